// Stand-in for Ponder's tag registration helper.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public interface PonderTagRegistrationHelper<T> {
    TagBuilder registerTag(ResourceLocation location);

    TagAdder<T> addToTag(ResourceLocation tag);

    interface TagBuilder {
        TagBuilder title(String title);

        TagBuilder description(String description);

        TagBuilder item(ItemLike item);

        TagBuilder addToIndex();

        void register();
    }

    interface TagAdder<T> {
        TagAdder<T> add(T component);
    }
}
