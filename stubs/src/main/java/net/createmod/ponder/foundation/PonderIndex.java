// Stand-in for Ponder's index: keeps the added plugins and, when registerAll runs, every
// storyboard by component id and every tag with its title, description, icon and members.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class PonderIndex {
    public record StoryBoardEntry(String namespace, String schematicPath, PonderStoryBoard storyBoard, List<ResourceLocation> tags) {
    }

    public static final class Tag {
        public String title;
        public String description;
        public ItemLike item;
        public boolean inIndex;
        public boolean registered;
        public final Set<ResourceLocation> members = new LinkedHashSet<>();
    }

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    public static final Map<ResourceLocation, List<StoryBoardEntry>> STORYBOARDS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, Tag> TAGS = new LinkedHashMap<>();

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** Runs every plugin's scene and tag registration, as Ponder does once the client has loaded. */
    public static void registerAll() {
        STORYBOARDS.clear();
        TAGS.clear();
        for (PonderPlugin plugin : PLUGINS) {
            String namespace = plugin.getModId();
            plugin.registerScenes(new PonderSceneRegistrationHelper<>() {
                @Override
                @SafeVarargs
                public final MultiSceneBuilder forComponents(ResourceLocation... components) {
                    return new MultiSceneBuilder() {
                        @Override
                        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard, ResourceLocation... tags) {
                            StoryBoardEntry entry = new StoryBoardEntry(namespace, schematicPath, storyBoard, List.of(tags));
                            for (ResourceLocation component : components)
                                STORYBOARDS.computeIfAbsent(component, id -> new ArrayList<>()).add(entry);
                            return this;
                        }
                    };
                }
            });
            plugin.registerTags(new PonderTagRegistrationHelper<>() {
                @Override
                public TagBuilder registerTag(ResourceLocation location) {
                    // Unlike Ponder, where a tag takes effect on register(), the tag enters TAGS
                    // here as soon as registerTag or addToTag names it; only its registered flag
                    // shows whether register() ran.
                    Tag tag = TAGS.computeIfAbsent(location, id -> new Tag());
                    return new TagBuilder() {
                        @Override
                        public TagBuilder title(String title) {
                            tag.title = title;
                            return this;
                        }

                        @Override
                        public TagBuilder description(String description) {
                            tag.description = description;
                            return this;
                        }

                        @Override
                        public TagBuilder item(ItemLike item) {
                            tag.item = item;
                            return this;
                        }

                        @Override
                        public TagBuilder addToIndex() {
                            tag.inIndex = true;
                            return this;
                        }

                        @Override
                        public void register() {
                            tag.registered = true;
                        }
                    };
                }

                @Override
                public TagAdder<ResourceLocation> addToTag(ResourceLocation location) {
                    Tag tag = TAGS.computeIfAbsent(location, id -> new Tag());
                    return new TagAdder<>() {
                        @Override
                        public TagAdder<ResourceLocation> add(ResourceLocation component) {
                            tag.members.add(component);
                            return this;
                        }
                    };
                }
            });
        }
    }
}
