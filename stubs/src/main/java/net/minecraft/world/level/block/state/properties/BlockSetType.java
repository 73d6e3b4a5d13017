// Stand-in for Minecraft's BlockSetType: plain replacement, see README.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.world.level.block.SoundType;

/**
 * A door/trapdoor material: whether hands may open it and which sound group it uses. Sounds do
 * nothing in the stand-in.
 */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge,
                           boolean canButtonBeActivatedByArrows, SoundType soundType) {
    public static final BlockSetType COPPER = new BlockSetType("copper", true, true, false, SoundType.METAL);
}
