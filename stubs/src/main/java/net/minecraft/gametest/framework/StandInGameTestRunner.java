// Stand-in for Minecraft's game test server (no such class in the game): plain replacement, see README.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Runs the @GameTest methods of one holder class together, as one batch: each gets its own area
 * of the level, 128 blocks apart, and the server is ticked until every test has succeeded,
 * failed or passed its timeout.
 */
public final class StandInGameTestRunner {
    private static final int SPACING = 128;
    private static int nextArea;

    public record Result(String name, boolean passed, String message) {
    }

    public static synchronized List<Result> run(Class<?> holder, ServerLevel level) {
        GameTestHolder holderInfo = holder.getAnnotation(GameTestHolder.class);
        String namespace = holderInfo == null || holderInfo.value().isEmpty() ? "minecraft" : holderInfo.value();
        PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
        boolean prefixTemplate = prefix == null || prefix.value();
        List<Method> methods = Arrays.stream(holder.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers()))
                .sorted(Comparator.comparing(Method::getName))
                .toList();

        List<Running> running = new ArrayList<>();
        for (Method method : methods) {
            // Of this annotation only timeoutTicks and template are read. Rotation, setup ticks,
            // batch, attempts, required successes and the other settings have no effect here,
            // while Minecraft's runner honours them.
            GameTest test = method.getAnnotation(GameTest.class);
            String name = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + method.getName().toLowerCase(Locale.ROOT);
            String template = test.template().isEmpty() ? method.getName().toLowerCase(Locale.ROOT) : test.template();
            if (prefixTemplate) {
                template = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
            }
            ResourceLocation templateId = template.contains(":") ? ResourceLocation.parse(template)
                    : ResourceLocation.fromNamespaceAndPath(namespace, template);
            // Only looks the template up here, unlike Minecraft, which places the template's
            // blocks in the test area before the test runs. Each area therefore starts with
            // whatever the level already holds at that spot.
            level.getStructureManager().getOrCreate(templateId);
            BlockPos origin = new BlockPos(10_000 + SPACING * nextArea++, 64, 10_000);
            GameTestHelper helper = new GameTestHelper(level, origin);
            running.add(new Running(name, test.timeoutTicks(), helper));
            helper.guard(() -> {
                try {
                    method.setAccessible(true);
                    method.invoke(null, helper);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                    if (e.getCause() instanceof Error error) throw error;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        while (running.stream().anyMatch(test -> !test.helper.isDone())) {
            try {
                level.getServer().tickServer();
            } catch (RuntimeException | Error e) {
                running.forEach(test -> test.helper.markFailed("Server tick failed: " + e));
                break;
            }
            for (Running test : running) {
                if (test.helper.isDone()) continue;
                test.helper.tick();
                if (!test.helper.isDone() && test.helper.getTick() >= test.timeoutTicks) {
                    test.helper.markFailed("Didn't succeed or fail within " + test.timeoutTicks + " ticks");
                }
            }
        }

        List<Result> results = new ArrayList<>();
        for (Running test : running) {
            results.add(new Result(test.name, test.helper.succeeded(),
                    test.helper.succeeded() ? "" : test.helper.failure()));
        }
        return results;
    }

    private record Running(String name, int timeoutTicks, GameTestHelper helper) {
    }
}
