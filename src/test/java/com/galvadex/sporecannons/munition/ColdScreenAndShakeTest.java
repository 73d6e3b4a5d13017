/*
 * Fires one tier III freeze shell among six players set at chosen distances, facings, cover and
 * armour, then compares the ColdScreenPayloads and screen-shake packets each received. The player
 * helper places everyone near column X at height 65; cold and shake read back what was sent.
 * Firing, ticking and clearing come from FreezeShellDetonationTest, with clearAll run before and
 * after so other detonations don't mix in. The blast lands at X, 0: near stands 10 blocks south,
 * far 60, beyond 100, all looking north at it.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.network.ColdScreenPayload;
import com.galvadex.sporecannons.registry.SporeCannonsEnchantments;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import rbasamoyai.ritchiesprojectilelib.network.ClientboundShakeScreenPacket;
import rbasamoyai.ritchiesprojectilelib.network.RPLNetwork;

/** The cold screen and the screen shake a tier III detonation sends to the players around it. */
class ColdScreenAndShakeTest {
    /**
     * Column of the impact and of every player placed around it.
     */
    static final int X = 740_000;

    /** A player standing at X + dx, 65, dz, turned to the given yaw (180 looks north, 90 west). */
    static ServerPlayer player(String name, double dx, double dz, float yaw) {
        // Logs the player in and teleports them with pitch 0, so only yaw sets where they look.
        ServerPlayer player = StandInLauncher.login(name);
        player.teleportTo(player.serverLevel(), X + 0.5 + dx, 65, 0.5 + dz, yaw, 0);
        return player;
    }

    /**
     * Every cold-screen payload sent to the player, in send order; empty when none came.
     */
    static List<ColdScreenPayload> cold(ServerPlayer player) {
        return PacketDistributor.sent(player).stream()
                .filter(ColdScreenPayload.class::isInstance).map(ColdScreenPayload.class::cast).toList();
    }

    /**
     * Magnitude of the first shake packet, or 0 when the player got none.
     */
    static float shake(ServerPlayer player) {
        List<ClientboundShakeScreenPacket> shakes = RPLNetwork.sent(player, ClientboundShakeScreenPacket.class);
        return shakes.isEmpty() ? 0.0F : shakes.get(0).effect().magnitude();
    }

    @Test
    void nearPlayersGetColdScreenAndShakeByDistanceCoverAndInsulation() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        FreezeShellDetonationTest.clearAll(level);
        ServerPlayer near = player("ColdNear", 0, 10, 180);
        ServerPlayer far = player("ColdFar", 0, 60, 180);
        // Covered stands 10 blocks north looking south at the blast, with the stone column at z -5
        // between them.
        ServerPlayer covered = player("ColdCovered", 0, -10, 0);
        // Insulated and away both stand 10 blocks out and look west: one toward the impact from
        // the east, the other away from it on the west side.
        ServerPlayer insulated = player("ColdInsulated", 10, 0, 90);
        ServerPlayer away = player("ColdLookingAway", -10, 0, 90);
        ServerPlayer beyond = player("ColdBeyond", 0, 100, 180);
        // Two stacked stone blocks at heights 65 and 66 form the cover in front of the covered
        // player.
        level.setBlockAndUpdate(new BlockPos(X, 65, -5), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(X, 66, -5), Blocks.STONE.defaultBlockState());
        Holder<Enchantment> insulation = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(SporeCannonsEnchantments.CRYOGENIC_INSULATION);
        // Four iron pieces at level 4 each add up to the sixteen insulation levels checked below.
        Item[] armor = {Items.IRON_BOOTS, Items.IRON_LEGGINGS, Items.IRON_CHESTPLATE, Items.IRON_HELMET};
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        for (int i = 0; i < 4; i++) {
            ItemStack piece = new ItemStack(armor[i]);
            piece.enchant(insulation, 4);
            insulated.setItemSlot(slots[i], piece);
        }

        FreezeShellDetonationTest.fire(level, FreezeShellTier.III, near, X, 0);
        FreezeShellDetonationTest.tick(server, 40);

        ColdScreenPayload nearScreen = cold(near).get(0);
        ColdScreenPayload farScreen = cold(far).get(0);
        ColdScreenPayload coveredScreen = cold(covered).get(0);
        ColdScreenPayload insulatedScreen = cold(insulated).get(0);
        // Sixty blocks instead of ten gives a weaker screen that arrives later and ends sooner.
        assertTrue(farScreen.intensity() < nearScreen.intensity() && farScreen.delayTicks() > nearScreen.delayTicks());
        assertTrue(farScreen.durationTicks() < nearScreen.durationTicks());
        // Cover at 10 blocks cuts the screen below that of the open player at 60.
        assertTrue(coveredScreen.intensity() < farScreen.intensity(), coveredScreen + " vs " + farScreen);
        // Sixteen insulation levels leave 36 % of the strength and duration.
        assertEquals(nearScreen.intensity() * 0.36F, insulatedScreen.intensity(), 1.0E-4F);
        // Durations are whole ticks, so the 36 % value is checked within one tick of the rounded
        // product.
        assertEquals(Math.round(nearScreen.durationTicks() * 0.36F), insulatedScreen.durationTicks(), 1);
        // The player looking away at 10 blocks and the one at 100 blocks get no cold screen.
        assertTrue(cold(away).isEmpty() && cold(beyond).isEmpty());

        // Shake still drops with distance and reaches the player looking away, but not the one at
        // 100 blocks.
        assertTrue(shake(near) > shake(far) && shake(far) > 0.0F);
        assertTrue(shake(away) > 0.0F && shake(beyond) == 0.0F);
        FreezeShellDetonationTest.clearAll(level);
    }
}
