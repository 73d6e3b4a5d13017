// Stand-in for the NeoForge loader: does the host's part of starting a mod and no more. It finds
// the @Mod class on the class path and constructs it with a mod bus and a ModContainer, registers
// the @EventBusSubscriber classes, posts the registry, setup, payload, capability and client
// events, hands JEI and Ponder plugins their registrations, creates a server with an overworld,
// nether and end, and (from main) runs the @GameTestHolder tests, printing each result.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.StandInJei;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.StandInGameTestRunner;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    private static MinecraftServer server;
    private static IEventBus modBus;
    private static final List<Object> MODS = new ArrayList<>();
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static StandInJei jei;

    public static void main(String[] args) {
        boot();
        printRegistrations();
        ServerPlayer player = login("Dev");
        System.out.println("Player " + player.getGameProfile().getName() + " logged in to the overworld");
        int failed = 0;
        int passed = 0;
        for (Class<?> holder : annotated(GameTestHolder.class)) {
            for (StandInGameTestRunner.Result result : StandInGameTestRunner.run(holder, server.overworld())) {
                System.out.println("Game test " + result.name() + ": " + (result.passed() ? "PASSED" : "FAILED " + result.message()));
                if (result.passed()) passed++; else failed++;
            }
        }
        System.out.println("Game tests: " + passed + " passed, " + failed + " failed");
    }

    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        CLASSES.addAll(modClasses());
        modBus = BusBuilder.builder().build();
        // Unlike FML, every @Mod class is constructed whatever its dist() says, and all mods share
        // this one modBus instead of each getting its own bus.
        for (Class<?> modClass : annotated(Mod.class)) {
            String modId = modClass.getAnnotation(Mod.class).value();
            MODS.add(construct(modClass, new ModContainer(modId, modBus)));
        }
        // The subscriber's value() sides and modid() are ignored here, unlike FML, which registers
        // a class only on its listed sides and for its own mod.
        for (Class<?> subscriber : annotated(EventBusSubscriber.class)) {
            EventBusSubscriber.Bus bus = subscriber.getAnnotation(EventBusSubscriber.class).bus();
            (bus == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        // The host's own mods that this one builds on register their entries on the same bus.
        com.Harbinger.Spore.core.Sblocks.BLOCKS.register(modBus);
        com.Harbinger.Spore.core.Sitems.ITEMS.register(modBus);
        com.Harbinger.Spore.core.Sfluids.FLUIDS.register(modBus);
        com.Harbinger.Spore.core.Seffects.EFFECTS.register(modBus);
        com.Harbinger.Spore.core.Sentities.ENTITIES.register(modBus);
        com.simibubi.create.AllBlocks.BLOCKS.register(modBus);
        com.simibubi.create.AllBlocks.ITEMS.register(modBus);
        com.simibubi.create.AllBlockEntityTypes.REGISTER.register(modBus);
        rbasamoyai.createbigcannons.index.CBCBlocks.BLOCKS.register(modBus);
        rbasamoyai.createbigcannons.index.CBCBlocks.ITEMS.register(modBus);
        rbasamoyai.createbigcannons.index.CBCItems.ITEMS.register(modBus);
        rbasamoyai.createbigcannons.index.CBCDataComponents.REGISTER.register(modBus);
        // Blocks before items (item suppliers read blocks), then every other registry.
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) if (!order.contains(registry)) order.add(registry);
        for (Registry<?> registry : order) modBus.post(new RegisterEvent(registry.key(), registry));
        // FML posts a setup event per mod container; this stub posts a single one with no
        // container on the shared bus, then runs its enqueued work.
        post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        // The client runs in this process too: its setup and registration events, then JEI and Ponder.
        post(new FMLClientSetupEvent(null));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterItemDecorationsEvent());
        for (Class<?> pluginClass : annotated(JeiPlugin.class)) jei = StandInJei.load((IModPlugin) construct(pluginClass));
        PonderIndex.registerAll();
        server = new MinecraftServer();
        Minecraft.getInstance();
        return server;
    }

    /** The JEI runtime the @JeiPlugin classes registered into. */
    public static StandInJei jei() {
        return jei;
    }

    /** A player joins the overworld; the client in this process plays as them. */
    public static ServerPlayer login(String name) {
        ServerPlayer player = boot().getPlayerList().login(name);
        Minecraft.getInstance().joinServerPlayer(player);
        return player;
    }

    private static void post(Event event) {
        modBus.post(event);
        if (event instanceof FMLCommonSetupEvent setup) setup.runEnqueuedWork();
        if (event instanceof FMLClientSetupEvent setup) setup.runEnqueuedWork();
    }

    private static void printRegistrations() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            long count = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).count();
            if (count > 0) System.out.println("Registered " + count + " in " + registry.key().location());
        }
        if (jei != null) System.out.println("JEI: " + jei.categories.size() + " categories, " + jei.infos.size() + " info pages");
        System.out.println("Ponder: " + PonderIndex.STORYBOARDS.size() + " components with storyboards, " + PonderIndex.TAGS.size() + " tags");
    }

    private static Object construct(Class<?> type, Object... available) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Object[] args = new Object[constructor.getParameterCount()];
                boolean fits = true;
                for (int i = 0; i < args.length && fits; i++) {
                    Class<?> parameter = constructor.getParameterTypes()[i];
                    if (parameter == IEventBus.class) args[i] = modBus;
                    else {
                        args[i] = Stream.of(available).filter(parameter::isInstance).findFirst().orElse(null);
                        fits = args[i] != null;
                    }
                }
                if (fits) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + type.getName(), e);
        }
        throw new IllegalStateException("No constructor of " + type.getName() + " fits");
    }

    private static List<Class<?>> annotated(Class<? extends java.lang.annotation.Annotation> annotation) {
        return CLASSES.stream().filter(type -> type.isAnnotationPresent(annotation)).toList();
    }

    /** Every class of every mod on the class path: the roots that hold META-INF/neoforge.mods.toml. */
    private static List<Class<?>> modClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(entry -> entry.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(f -> f.toString().endsWith(".class"))
                                .forEach(f -> names.add(root.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                if (name.contains("module-info")) continue;
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the mods on the class path", e);
        }
    }
}
