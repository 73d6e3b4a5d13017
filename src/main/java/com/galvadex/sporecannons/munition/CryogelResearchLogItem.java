package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.client.CryogelResearchLogScreen;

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
 * Using the research log opens it as a book on the client. Page n reads the translation key
 * "book.sporecannons.cryogel_research_log.page.<n>", counted from 1.
 */
public final class CryogelResearchLogItem extends Item {
    private static final String PAGE_KEY = "book.sporecannons.cryogel_research_log.page.";
    private static final int PAGES = 5;

    public CryogelResearchLogItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screen class is client-only. It is reached only on the client side, so a dedicated
        // server never loads it.
        if (level.isClientSide) {
            CryogelResearchLogScreen.open();
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    public static List<Component> pages() {
        List<Component> pages = new ArrayList<>(PAGES);
        for (int page = 1; page <= PAGES; page++) {
            pages.add(Component.translatable(PAGE_KEY + page));
        }
        return pages;
    }
}
