// Stand-in for Minecraft's BlockState: plain replacement, see README.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StandInTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One state of a block. The level asks the state, the state asks its block.
 */
public class BlockState extends StateHolder<Block, BlockState> {
    private Boolean solid;
    private Boolean fullCube;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    private BlockBehaviour behaviour() {
        return owner;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(owner);
        return id != null && StandInTags.contains(tag, id);
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public FluidState getFluidState() {
        return behaviour().getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return behaviour().canBeReplaced(this, context);
    }

    /**
     * Solid when forced so, or when its collision box covers most of a cube.
     */
    public boolean isSolid() {
        if (solid == null) {
            if (owner.properties().forceSolidOn) {
                solid = true;
            } else if (owner.properties().forceSolidOff || !owner.properties().hasCollision) {
                solid = false;
            } else {
                VoxelShape shape = getCollisionShape(null, BlockPos.ZERO);
                if (shape.isEmpty()) {
                    solid = false;
                } else {
                    AABB box = shape.bounds();
                    double size = ((box.maxX - box.minX) + (box.maxY - box.minY) + (box.maxZ - box.minZ)) / 3.0;
                    solid = size >= 0.7291666666666666 || box.maxY - box.minY >= 1.0;
                }
            }
        }
        return solid;
    }

    public boolean blocksMotion() {
        // Minecraft also returns false for cobwebs and bamboo saplings whatever their shape, and
        // this stub has no such exception.
        return isSolid();
    }

    /**
     * True when the collision shape fills the whole cube.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        // The level and pos are ignored and the first answer is kept for the state, even for
        // blocks with dynamicShape, which Minecraft recomputes from the real position.
        if (fullCube == null) {
            VoxelShape shape = getCollisionShape(null, BlockPos.ZERO);
            if (shape.isEmpty()) {
                fullCube = false;
            } else {
                AABB box = shape.bounds();
                fullCube = box.minX <= 0 && box.minY <= 0 && box.minZ <= 0 && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1
                        && shape.toAabbs().size() == 1;
            }
        }
        return fullCube;
    }

    /**
     * The stand-in counts a face as sturdy when the collision shape is a full cube.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        // So a top slab, whose upper face Minecraft counts as sturdy, gives false here, and the
        // direction argument makes no difference.
        return isCollisionShapeFullBlock(level, pos);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return behaviour().getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return behaviour().getCollisionShape(this, level, pos, context);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return behaviour().canSurvive(this, level, pos);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return behaviour().updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        behaviour().onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        behaviour().onRemove(this, level, pos, newState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        behaviour().neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        behaviour().tick(this, level, pos, random);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return behaviour().useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return behaviour().useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos) {
        return behaviour().getAnalogOutputSignal(this, level, pos);
    }
}
