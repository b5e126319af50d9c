/*
 * Boots that, while ThaumSetup is armed, help the wearer while walking. On the client side they
 * raise step height and later lower it again, and on both sides they give a small forward push
 * each tick. The push depends on whether the wearer is on the ground and whether they are in
 * water.
 */
package com.prirevo.exthaum.infusion.content;

import com.prirevo.exthaum.ThaumSetup;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TravellerBootsItem extends ArmorItem {
    private static final float STEP_ON = 1.0f;
    private static final float STEP_OFF = 0.6f;

    public TravellerBootsItem() {
        super(InfusionMaterials.SPECIAL, ArmorItem.Type.BOOTS,
                new Item.Properties().m_41503_(350).m_41497_(Rarity.RARE));
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        // Accepts that one vanilla item as repair material, in addition to whatever the armor
        // material's own repair rule allows.
        return repairCandidate.m_150930_(Items.f_42454_) || super.m_6832_(stack, repairCandidate);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        if (!ThaumSetup.armed()) return;
        boolean walking = !player.m_150110_().f_35935_ && player.f_20902_ > 0;
        if (level.f_46443_) {
            if (walking && !player.m_6144_()) {
                if (player.m_274421_() < STEP_ON) {
                    player.m_274367_(STEP_ON);
                }
            } else if (player.m_274421_() == STEP_ON) {
                player.m_274367_(STEP_OFF);
            }
        }
        if (!walking) return;
        if (player.m_20096_()) {
            // On the ground the push is 0.05, or 0.0125 when also in water. Off the ground it is
            // 0.025 in water and zero otherwise.
            float bonus = player.m_20069_() ? 0.0125f : 0.05f;
            // The vector (0, 0, 1) is relative to the player's facing, so the push is straight
            // ahead.
            player.m_19920_(bonus, new Vec3(0.0, 0.0, 1.0));
        } else if (player.m_20069_()) {
            player.m_19920_(0.025f, new Vec3(0.0, 0.0, 1.0));
        }
    }
}
