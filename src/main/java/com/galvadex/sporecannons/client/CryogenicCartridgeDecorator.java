/*
 * Draws a small badge over the top-left corner of an autocannon cartridge stack in the GUI when
 * the projectile inside that cartridge is one of the two cryogenic autocannon rounds, with a
 * separate texture for each; every other stack gets no badge.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonCartridgeItem;

final class CryogenicCartridgeDecorator implements IItemDecorator {
    static final CryogenicCartridgeDecorator INSTANCE = new CryogenicCartridgeDecorator();
    private static final ResourceLocation AP_BADGE =
            ResourceLocation.fromNamespaceAndPath("sporecannons", "textures/gui/cryogenic_ap_cartridge_badge.png");
    private static final ResourceLocation FLAK_BADGE =
            ResourceLocation.fromNamespaceAndPath("sporecannons", "textures/gui/cryogenic_flak_cartridge_badge.png");

    private CryogenicCartridgeDecorator() {}

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        ItemStack projectile = AutocannonCartridgeItem.getProjectileStack(stack);
        // Any other projectile, including an empty projectile stack, yields null, and the method
        // returns before touching the pose.
        ResourceLocation badge = projectile.is(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get()) ? AP_BADGE
                : projectile.is(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get()) ? FLAK_BADGE : null;
        if (badge == null) return false;
        graphics.pose().pushPose();
        // Moving the badge forward in depth keeps it in front of the item icon drawn at this spot;
        // popPose then restores the transform for whatever renders next.
        graphics.pose().translate(0.0f, 0.0f, 210.0f);
        graphics.blit(badge, x, y, 0.0f, 0.0f, 7, 7, 7, 7);
        graphics.pose().popPose();
        return false;
    }
}
