/*
 * Boots a server, builds the Cryogenic Arsenal tab with default feature flags and operator items
 * enabled, and checks where each item lands in the display list. The list starts with the cryogel
 * and has the communication module at index 4. Then come one CDU core per tier, one freeze shell
 * per tier and the field scanner. Each cryogenic autocannon round is followed by a cartridge
 * loaded with it, and the last stack is an enchanted book.
 */
package com.galvadex.sporecannons.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.munition.FreezeShellTier;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonCartridgeItem;

/** The Cryogenic Arsenal creative tab as the host builds it. */
class CryogenicArsenalTabTest {
    /**
     * Finds the round's first index and expects a loaded autocannon cartridge right after it. If
     * the round is missing, indexOf gives -1, index 0 is checked, and the cartridge assertion
     * fails.
     */
    static void assertLoadedAfter(List<ItemStack> items, Item round) {
        int index = items.stream().map(ItemStack::getItem).toList().indexOf(round);
        ItemStack cartridge = items.get(index + 1);
        assertTrue(cartridge.is(CBCItems.AUTOCANNON_CARTRIDGE.get()));
        assertTrue(AutocannonCartridgeItem.getProjectileStack(cartridge).is(round));
    }

    @Test
    void tabListsTheArsenalInOrderWithLoadedCartridgesAndTheInsulationBook() {
        MinecraftServer server = StandInLauncher.boot();
        CreativeModeTab tab = SporeCannonsCreativeModeTabs.CRYOGENIC_ARSENAL.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, server.registryAccess()));
        List<ItemStack> items = List.copyOf(tab.getDisplayItems());

        assertEquals(SporeCannonsItems.STABILIZED_CRYOGEL.get(), items.get(0).getItem());
        assertEquals(SporeCannonsItems.COMMUNICATION_MODULE.get(), items.get(4).getItem());
        FreezeShellTier[] tiers = FreezeShellTier.values();
        for (int i = 0; i < tiers.length; i++) {
            // With n tiers, cores sit at 5 to 4+n and shells at 5+n to 4+2n. For three tiers that
            // is 5-7 and 8-10, which puts the scanner at 11.
            assertEquals(SporeCannonsItems.CDU_CORES.get(tiers[i]).get(), items.get(5 + i).getItem());
            assertEquals(SporeCannonsItems.FREEZE_SHELLS.get(tiers[i]).get(), items.get(5 + tiers.length + i).getItem());
        }
        assertEquals(SporeCannonsItems.CDU_FIELD_SCANNER.get(), items.get(5 + 2 * tiers.length).getItem());
        assertLoadedAfter(items, SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get());
        assertLoadedAfter(items, SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get());

        ItemStack book = items.get(items.size() - 1);
        assertTrue(book.is(Items.ENCHANTED_BOOK));
        assertEquals(4, book.get(DataComponents.STORED_ENCHANTMENTS).getLevel(server.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(SporeCannonsEnchantments.CRYOGENIC_INSULATION)));
    }
}
