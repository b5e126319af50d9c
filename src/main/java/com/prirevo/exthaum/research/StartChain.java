package com.prirevo.exthaum.research;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.item.CrystalEssenceItem;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The casual start chain.
 *
 * <p><b>Crystals.</b> The first {@link CrystalEssenceItem} a player picks up
 * grants the {@link #KEY_CRYSTALS} research key.
 *
 * <p><b>Dream.</b> The first wake-up after that grants the {@link #KEY_DREAM}
 * research key and gives the dream journal, a written book signed with the
 * player's name. With {@code noSleep} configured, the journal comes with the
 * crystal pickup instead.
 *
 * <p>Completion always runs through {@link ResearchManager#completeByKey}.
 */
public final class StartChain {

    public static final StartChain INSTANCE = new StartChain();

    /** The virtual research key granted on first crystal pickup. */
    public static final String KEY_CRYSTALS = "!gotcrystals";
    /** The virtual research key granted with the dream journal. */
    public static final String KEY_DREAM = "!gotdream";

    /** The dream journal's written-book generation (tattered). */
    private static final int GENERATION_TATTERED = 3;
    /** The dream journal's page count. */
    private static final int PAGE_COUNT = 3;

    private StartChain() {}

    // ---- Crystal pickup: the once-only key grant -------------------------

    @SubscribeEvent
    public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getStack();
        if (stack == null || stack.m_41619_()) return;
        if (!(stack.m_41720_() instanceof CrystalEssenceItem)) return;
        if (!ResearchConfig.get().enabled) return;

        PlayerKnowledge knowledge = PlayerKnowledge.of(player);
        // Checked before completing, so a failed completeByKey leaves the grant to be retried on
        // the next crystal pickup.
        if (ResearchKeys.matches(knowledge, KEY_CRYSTALS, false)) return; // already granted — runs once

        // No message or journal unless the key was completed by this call.
        if (!ResearchManager.completeByKey(player, KEY_CRYSTALS)) return;

        player.m_213846_(Component.m_237115_("got.crystals")
            .m_130940_(ChatFormatting.DARK_PURPLE));

        ThaumMod.LOGGER.debug("[THAUM/RESEARCH] {} picked up a crystal -> {}",
            player.m_36316_().getName(), KEY_CRYSTALS);

        // With noSleep configured, the journal comes with the crystal instead of after sleeping.
        if (ResearchConfig.get().noSleep
            && !ResearchKeys.matches(knowledge, KEY_DREAM, false)) {
            giveDreamJournal(player);
        }
    }

    // ---- First wake-up after the crystals: the dream --------------------

    @SubscribeEvent
    public void onWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ResearchConfig.get().enabled) return;

        PlayerKnowledge knowledge = PlayerKnowledge.of(player);
        // No crystal yet, no dream.
        if (!ResearchKeys.matches(knowledge, KEY_CRYSTALS, false)) return;
        // The journal is given once; later sleeps do nothing.
        if (ResearchKeys.matches(knowledge, KEY_DREAM, false)) return;

        giveDreamJournal(player);
    }

    // ---- The writing -----------------------------------------------------

    /**
     * Grants the {@link #KEY_DREAM} research key if not yet held and gives the
     * player a dream journal.
     */
    public static void giveDreamJournal(ServerPlayer player) {
        PlayerKnowledge knowledge = PlayerKnowledge.of(player);
        // The key is granted before the book is handed out.
        if (!ResearchKeys.matches(knowledge, KEY_DREAM, false)) {
            // The result is ignored: the journal is handed out even if completion fails, and
            // onWakeUp will then give another on the next wake-up.
            ResearchManager.completeByKey(player, KEY_DREAM);
        }
        ItemStack book = makeDreamJournal(player);
        // add returns false when the book did not fit; it is then dropped at the player's feet
        // rather than lost.
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false); // full inventory: drop the journal instead
        }
        player.m_213846_(Component.m_237115_("got.dream")
            .m_130940_(ChatFormatting.DARK_PURPLE));
        ThaumMod.LOGGER.debug("[THAUM/RESEARCH] {} received the dream journal -> {}",
            player.m_36316_().getName(), KEY_DREAM);
    }

    /** Builds the dream journal: a written book (generation tattered) with the
     *  configured title, signed by the player. */
    public static ItemStack makeDreamJournal(ServerPlayer player) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        // Pages are written as serialized JSON text components because written books read their
        // pages as JSON.
        tag.m_128405_("generation", GENERATION_TATTERED);
        tag.m_128359_("title", ResearchConfig.get().dreamJournalTitle);
        tag.m_128359_("author", player.m_36316_().getName());

        ListTag pages = new ListTag();
        // Pages use the translation keys book.start.1 to book.start.3 and are resolved on the
        // reader's client.
        for (int i = 1; i <= PAGE_COUNT; i++) {
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237115_("book.start." + i))));
        }
        tag.m_128365_("pages", pages);
        return book;
    }
}
