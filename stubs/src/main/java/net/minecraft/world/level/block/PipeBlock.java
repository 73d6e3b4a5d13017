// Stand-in for Minecraft's PipeBlock: plain replacement, see README.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A core cube with an arm towards every side whose property is true.
 */
public abstract class PipeBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION;

    static {
        Map<Direction, BooleanProperty> map = new EnumMap<>(Direction.class);
        map.put(Direction.NORTH, NORTH);
        map.put(Direction.EAST, EAST);
        map.put(Direction.SOUTH, SOUTH);
        map.put(Direction.WEST, WEST);
        map.put(Direction.UP, UP);
        map.put(Direction.DOWN, DOWN);
        PROPERTY_BY_DIRECTION = java.util.Collections.unmodifiableMap(map);
    }

    private final float apothem;

    protected PipeBlock(float apothem, BlockBehaviour.Properties properties) {
        super(properties);
        this.apothem = apothem;
    }

    @Override
    protected abstract MapCodec<? extends PipeBlock> codec();

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape is rebuilt on every call instead of being taken from a per-state table as in
        // Minecraft, though the resulting shape is the same.
        double min = 0.5 - apothem;
        double max = 0.5 + apothem;
        VoxelShape shape = Shapes.box(min, min, min, max, max, max);
        for (Map.Entry<Direction, BooleanProperty> entry : PROPERTY_BY_DIRECTION.entrySet()) {
            if (!state.hasProperty(entry.getValue()) || !state.getValue(entry.getValue())) continue;
            VoxelShape arm = switch (entry.getKey()) {
                case NORTH -> Shapes.box(min, min, 0.0, max, max, min);
                case SOUTH -> Shapes.box(min, min, max, max, max, 1.0);
                case WEST -> Shapes.box(0.0, min, min, min, max, max);
                case EAST -> Shapes.box(max, min, min, 1.0, max, max);
                case DOWN -> Shapes.box(min, 0.0, min, max, min, max);
                case UP -> Shapes.box(min, max, min, max, 1.0, max);
            };
            shape = Shapes.or(shape, arm);
        }
        return shape;
    }
}
