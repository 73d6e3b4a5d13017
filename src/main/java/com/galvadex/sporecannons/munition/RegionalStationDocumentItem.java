package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.client.RegionalStationDocumentScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A document found in a regional station. Using it opens it as a book on the client. Page n reads
 * the translation key "book.sporecannons.regional_station.<recordId>.page.<n>", counted from 1.
 */
public final class RegionalStationDocumentItem extends Item {
    private final String recordId;
    private final int pages;

    public RegionalStationDocumentItem(Item.Properties properties, String recordId, int pages) {
        super(properties);
        this.recordId = recordId;
        this.pages = pages;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screen class is client-only. It is reached only on the client side, so a dedicated
        // server never loads it.
        if (level.isClientSide) {
            RegionalStationDocumentScreen.open(pages());
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    private List<Component> pages() {
        List<Component> result = new ArrayList<>(pages);
        for (int page = 1; page <= pages; page++) {
            result.add(Component.translatable("book.sporecannons.regional_station." + recordId + ".page." + page));
        }
        return result;
    }
}
