/*
 * Fires an impact-fuzed cryogenic flak round at a parasite between two players, each standing 5
 * blocks to one side. One player is bare; the other wears iron armour with Cryogenic Insulation IV
 * on all four pieces. The test compares freeze ticks, lost health and the intensity of the first
 * cold-screen payload each player received. The insulated player is expected to get 36 percent of
 * the bare player's damage and screen pulse and about a quarter of the freeze time.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galvadex.sporecannons.network.ColdScreenPayload;
import com.galvadex.sporecannons.registry.SporeCannonsEnchantments;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCItems;

/** A full set of Cryogenic Insulation IV armour lowers a flak burst's cold damage, freeze time and screen pulse. */
class CryoInsulationTest {
    @Test
    void insulatedArmourSoftensAFlakBurst() {
        ServerPlayer bare = StandInLauncher.login("CryoBare");
        ServerPlayer insulated = StandInLauncher.login("CryoInsulated");
        bare.setPos(72000, 80, 5);
        insulated.setPos(72000, 80, -5);
        // The enchantment is looked up as a registry holder, which is the form ItemStack.enchant
        // takes.
        Holder<Enchantment> insulation = insulated.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(SporeCannonsEnchantments.CRYOGENIC_INSULATION);
        Item[] armour = {Items.IRON_BOOTS, Items.IRON_LEGGINGS, Items.IRON_CHESTPLATE, Items.IRON_HELMET};
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        // Four pieces at level IV give the 16 levels that the expected values are worked from.
        for (int i = 0; i < 4; i++) {
            ItemStack piece = new ItemStack(armour[i]);
            piece.enchant(insulation, 4);
            insulated.setItemSlot(slots[i], piece);
        }
        // Clears each player's sent-packet log so that screen() finds the burst's payload, not one
        // sent at login or while equipping.
        PacketDistributor.sent(bare).clear();
        PacketDistributor.sent(insulated).clear();

        ItemStack flak = new ItemStack(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get());
        // The impact fuze makes the flak burst on the target instead of flying past it.
        flak.set(CBCDataComponents.FUZE, ItemContainerContents.fromItems(List.of(new ItemStack(CBCItems.IMPACT_FUZE.get()))));
        Zombie target = CryoRoundsTest.parasite(72000);
        CryoRoundsTest.fire(flak, target, bare);

        // 5 blocks from the burst: falloff 1 - .65 * 5 / 6; 16 levels cut damage and screen by .64, freezing by .75.
        assertEquals(73, bare.getTicksFrozen(), 2);
        // 73 × .25 ≈ 18; the tolerance of 2 ticks absorbs the rounding.
        assertEquals(18, insulated.getTicksFrozen(), 2);
        // .36 is what remains after a .64 cut, applied to the health each player lost from 20.
        assertEquals(.36F * (20F - bare.getHealth()), 20F - insulated.getHealth(), 1e-3);
        assertEquals(.36F * screen(bare), screen(insulated), 1e-4);
    }

    /**
     * Returns the intensity of the first cold-screen payload sent to the player, and throws if
     * none was sent.
     */
    private static float screen(ServerPlayer player) {
        return PacketDistributor.sent(player).stream().filter(ColdScreenPayload.class::isInstance)
                .map(ColdScreenPayload.class::cast).findFirst().orElseThrow().intensity();
    }
}
