// Stand-in for Create's ArmBlockEntity: plain replacement, see README.
package com.simibubi.create.content.kinetics.mechanicalArm;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The mechanical arm. The stand-in keeps its interaction points and phase but moves no items.
 */
public class ArmBlockEntity extends KineticBlockEntity {
    /**
     * Points stay raw tags here and are never turned into targets, unlike Create, which reads each
     * into an interaction point.
     */
    private ListTag interactionPoints = new ListTag();
    private Phase phase = Phase.SEARCH_INPUTS;

    public ArmBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("InteractionPoints", interactionPoints.copy());
        tag.putString("Phase", phase.name());
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        interactionPoints = tag.getList("InteractionPoints", Tag.TAG_COMPOUND).copy();
        try {
            phase = Phase.valueOf(tag.getString("Phase"));
        } catch (IllegalArgumentException ignored) {
            phase = Phase.SEARCH_INPUTS;
        }
    }

    public enum Phase {
        SEARCH_INPUTS, MOVE_TO_INPUT, SEARCH_OUTPUTS, MOVE_TO_OUTPUT
    }
}
