package com.prirevo.exthaum.start;

import com.prirevo.exthaum.ThaumMod;
import com.prirevo.exthaum.research.PlayerKnowledge;
import com.prirevo.exthaum.research.ResearchManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Thaumonomicon. Right-clicking plays a page sound and opens the codex on the client; on
 * the server it completes the unknown siblings of every known research entry, or, for the
 * cheat copy while the config key {@code allowCheatSheet} is on, every entry.
 */
public class ThaumonomiconItem extends Item {

    /**
     * Fixed per registered item: the plain copy passes false and the cheat copy passes true.
     */
    private final boolean cheat;

    public ThaumonomiconItem(boolean cheat) {
        // Stack size 1.
        super(new Properties().m_41487_(1));
        this.cheat = cheat;
    }

    public boolean isCheat() {
        return cheat;
    }

    @Override
    public net.minecraft.world.item.Rarity m_41460_(ItemStack stack) {
        return cheat ? net.minecraft.world.item.Rarity.EPIC
                     : net.minecraft.world.item.Rarity.UNCOMMON;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The switch is not armed: inert, no research written, nothing played.
        if (!com.prirevo.exthaum.ThaumSetup.armed()) {
            // Unarmed, the item passes the use on, with no sound, no codex and no research.
            return InteractionResultHolder.m_19098_(stack);
        }
        // The server writes research and the client plays the sound and opens the screen, so
        // neither side does both.
        if (!level.f_46443_) {
            if (player instanceof ServerPlayer sp) {
                // The cheat copy falls back to sibling completion when allowCheatSheet is off.
                if (cheat && com.prirevo.exthaum.research.ResearchConfig.get().allowCheatSheet) {
                    grantEverything(sp);
                } else {
                    completeSiblings(sp);
                }
                // Marked dirty after every server use, even when nothing was granted.
                ResearchManager.markDirty(sp);
            }
        } else {
            level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    com.prirevo.exthaum.sound.ThaumSoundRegistry.PAGE.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            // Open the codex on the client.
            net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> com.prirevo.exthaum.client.ThaumonomiconOpener.open());
        }
        // Counts as success on both sides; the client flag lets the hand swing.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * For every entry the player knows, completes each of its siblings the player does not
     * know yet.
     *
     * @return entries granted
     */
    static int completeSiblings(ServerPlayer player) {
        PlayerKnowledge k = PlayerKnowledge.of(player);
        int granted = 0;
        for (com.prirevo.exthaum.research.ResearchEntry entry
                : com.prirevo.exthaum.research.ResearchLoader.entries()) {
            // Entries with a null sibling list are skipped. Siblings completed during this loop
            // count as known only for entries visited later, so the result depends on the order of
            // entries().
            if (!k.isKnown(entry.key) || entry.siblings == null) continue;
            for (String sib : entry.siblings) {
                // Already-known siblings are skipped without calling completeByKey.
                if (k.isKnown(sib)) continue;
                if (com.prirevo.exthaum.research.ResearchManager.completeByKey(player, sib)) {
                    granted++;
                }
            }
        }
        return granted;
    }

    /**
     * The cheat sheet: completes every loaded research entry.
     *
     * @return entries granted
     */
    static int grantEverything(ServerPlayer player) {
        int granted = 0;
        for (com.prirevo.exthaum.research.ResearchEntry entry
                : com.prirevo.exthaum.research.ResearchLoader.entries()) {
            // The count is what completeByKey reports as newly completed, so a second use grants
            // 0.
            if (com.prirevo.exthaum.research.ResearchManager.completeByKey(player, entry.key)) {
                granted++;
            }
        }
        ThaumMod.LOGGER.info("[THAUM/START] cheat Thaumonomicon: {} granted everything ({} entries)",
                player.m_36316_().getName(), granted);
        return granted;
    }
}
