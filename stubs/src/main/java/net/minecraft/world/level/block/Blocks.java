// Stand-in for Minecraft's Blocks: plain replacement, see README.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The vanilla blocks the mod and the other stand-ins name, registered under "minecraft".
 */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block VOID_AIR = register("void_air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(stone(2.0F, 6.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of()
            .mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of()
            .mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(state -> 15)
            .pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    /**
     * Plain blocks in this stub, so sand, red sand and gravel never fall, unlike Minecraft, where
     * they are falling blocks.
     */
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block BRICKS = register("bricks", new Block(stone(2.0F, 6.0F).mapColor(MapColor.COLOR_RED)));
    public static final Block OBSIDIAN = register("obsidian", new Block(stone(50.0F, 1200.0F).mapColor(MapColor.COLOR_BLACK)));
    public static final Block SNOW = register("snow", new SnowLayerBlock(BlockBehaviour.Properties.of().mapColor(MapColor.SNOW).replaceable()
            .forceSolidOff().randomTicks().strength(0.1F).requiresCorrectToolForDrops().sound(SoundType.SNOW).pushReaction(PushReaction.DESTROY)));
    /**
     * Ice never melts in this stub; Minecraft's ice is an IceBlock that turns to water.
     */
    public static final Block ICE = register("ice", new HalfTransparentBlock(BlockBehaviour.Properties.of().mapColor(MapColor.ICE).friction(0.98F)
            .randomTicks().strength(0.5F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block CLAY = register("clay", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.CLAY).strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block NETHERRACK = register("netherrack", new Block(stone(0.4F, 0.4F).mapColor(MapColor.NETHER).sound(SoundType.NETHERRACK)));
    /**
     * A plain block here, without the lower collision box and bubble columns of Minecraft's soul
     * sand.
     */
    public static final Block SOUL_SAND = register("soul_sand", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).speedFactor(0.4F).sound(SoundType.SOUL_SAND)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(stone(1.5F, 6.0F)));
    /**
     * Random ticks do nothing for this plain block, so mycelium never spreads as it does in
     * Minecraft.
     */
    public static final Block MYCELIUM = register("mycelium", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block END_STONE = register("end_stone", new Block(stone(3.0F, 9.0F).mapColor(MapColor.SAND)));
    public static final Block BARRIER = register("barrier", new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.8F).noLootTable().noOcclusion()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(BlockBehaviour.Properties.of().mapColor(MapColor.ICE).friction(0.98F).strength(0.5F).sound(SoundType.GLASS)));
    public static final Block BLUE_ICE = register("blue_ice", new HalfTransparentBlock(BlockBehaviour.Properties.of().mapColor(MapColor.ICE).strength(2.8F).friction(0.989F).sound(SoundType.GLASS)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(3.0F, 6.0F).mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE)));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(stone(3.5F, 6.0F).mapColor(MapColor.DEEPSLATE).sound(SoundType.DEEPSLATE)));

    /**
     * Unlike Minecraft's stone-type blocks, these properties set no note block instrument.
     */
    private static BlockBehaviour.Properties stone(float hardness, float resistance) {
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(hardness, resistance);
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
