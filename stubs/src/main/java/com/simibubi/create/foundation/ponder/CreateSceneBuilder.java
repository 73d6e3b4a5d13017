// Stand-in for Create's Ponder scene builder: wraps a scene to add Create's instructions, recorded
// like the others; nothing moves or is drawn.
package com.simibubi.create.foundation.ponder;

import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder baseSceneBuilder) {
        super(baseSceneBuilder);
    }

    @Override
    public WorldInstructions world() {
        return new WorldInstructions();
    }

    @Override
    public EffectInstructions effects() {
        return new EffectInstructions();
    }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        public void setKineticSpeed(Selection selection, float speed) {
            // Drops the selection and records no position, while Create sets the speed of each
            // selected block.
            record("setKineticSpeed", null, speed);
        }

        public void createItemOnBeltLike(BlockPos location, Direction insertionSide, ItemStack stack) {
            record("createItemOnBeltLike", location, stack);
        }

        public void removeItemsFromBelt(BlockPos location) {
            record("removeItemsFromBelt", location, null);
        }

        /**
         * Held item and targeted point are dropped here; Create passes them to the arm.
         */
        public void instructArm(BlockPos armLocation, ArmBlockEntity.Phase phase, ItemStack heldItem, int targetedPoint) {
            record("instructArm", armLocation, phase);
        }
    }

    public class EffectInstructions extends SceneBuilder.EffectInstructions {
        public void rotationSpeedIndicator(BlockPos location) {
            record("rotationSpeedIndicator", location, null);
        }

        public void rotationDirectionIndicator(BlockPos location) {
            record("rotationDirectionIndicator", location, null);
        }
    }
}
