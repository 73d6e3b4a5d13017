// Stand-in for Minecraft's BlockSetType: plain replacement, see README.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/**
 * A door/trapdoor material: whether hands may open it and which sound group it uses. Sounds do
 * nothing in the stand-in.
 */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge,
                           boolean canButtonBeActivatedByArrows, SoundType soundType) {
    public static final BlockSetType IRON = new BlockSetType("iron", false, false, false, SoundType.METAL);
    public static final BlockSetType COPPER = new BlockSetType("copper", true, true, false, SoundType.METAL);
    public static final BlockSetType OAK = new BlockSetType("oak", true, true, true, SoundType.WOOD);
    public static final BlockSetType STONE = new BlockSetType("stone", true, true, false, SoundType.STONE);

    public BlockSetType(String name) {
        this(name, true, true, true, SoundType.WOOD);
    }
}
