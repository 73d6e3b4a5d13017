/*
 * Ammunition item for the cryogenic flak round. It creates the cryogenic flak projectile entity,
 * copies the stack's fuze onto it, and reports that entity type to the cannon. It also looks up
 * ballistic properties through the flak handler keyed by that type and adds a cyan tooltip line
 * beneath the parent's tooltip.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.config.AutocannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonRoundItem;

public final class CryogenicFlakRoundItem extends FlakAutocannonRoundItem {
    public CryogenicFlakRoundItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level) {
        // Entity creation can return null, and in that case null is returned with no fuze set.
        CryogenicFlakProjectile projectile = SporeCannonsEntityTypes.CRYOGENIC_FLAK_AUTOCANNON.get().create(level);
        // A fuze is copied only when the stack carries the fuze component; copyOne gives a copy of
        // the first contained item, so the projectile does not share the stack's item.
        if (projectile != null && stack.has(CBCDataComponents.FUZE)) {
            ItemContainerContents contents = stack.getOrDefault(CBCDataComponents.FUZE, ItemContainerContents.EMPTY);
            projectile.setFuze(contents.copyOne());
        }
        return projectile;
    }

    @Override public EntityType<?> getEntityType(ItemStack stack) { return SporeCannonsEntityTypes.CRYOGENIC_FLAK_AUTOCANNON.get(); }

    @Override
    public AutocannonProjectilePropertiesComponent getAutocannonProperties(ItemStack stack) {
        // Properties come from the flak handler but are keyed by this round's own entity type, so
        // data registered for the cryogenic type applies rather than the plain flak type's.
        return CBCMunitionPropertiesHandlers.FLAK_AUTOCANNON.getPropertiesOf(getEntityType(stack)).autocannonProperties();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Added after the parent's lines, so the cryogenic description appears below the standard
        // flak tooltip.
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_flak_autocannon_round").withStyle(ChatFormatting.AQUA));
    }
}
