/*
 * Makes a machine-gun round fire the cryogenic bullet. Both the spawned projectile and the
 * property lookup use the same registered entity type, so the properties always match the entity
 * that is fired. The tooltip keeps the base round's lines and adds one of its own.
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
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunRoundItem;
import rbasamoyai.createbigcannons.munitions.autocannon.config.AutocannonProjectilePropertiesComponent;

/**
 * Item for the cryogenic machine-gun round; keeps the base round behaviour but fires this mod's
 * bullet. It is the only source of that bullet entity.
 */
public final class CryogenicMachineGunRoundItem extends MachineGunRoundItem {
    public CryogenicMachineGunRoundItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level) {
        // Makes a new bullet in the given level on every call. The stack is not read, so every
        // stack of this item fires the same bullet.
        return SporeCannonsEntityTypes.CRYOGENIC_MACHINE_GUN_BULLET.get().create(level);
    }

    @Override
    public EntityType<?> getEntityType(ItemStack stack) {
        return SporeCannonsEntityTypes.CRYOGENIC_MACHINE_GUN_BULLET.get();
    }

    /**
     * Properties are found through getEntityType rather than a separate constant, so changing the
     * bullet type there also changes which properties apply.
     */
    @Override
    public AutocannonProjectilePropertiesComponent getAutocannonProperties(ItemStack stack) {
        // The bullet's type is registered with the inert autocannon handler in common setup.
        return CBCMunitionPropertiesHandlers.INERT_AUTOCANNON_PROJECTILE
                .getPropertiesOf(getEntityType(stack)).autocannonProperties();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // The base round's tooltip lines come first, so the aqua line always sits below them.
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_machine_gun_round")
                .withStyle(ChatFormatting.AQUA));
    }
}
