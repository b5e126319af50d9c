// Plain stand-in of net.minecraft.world.entity.monster.Zombie, written from the mod's calls.
package net.minecraft.world.entity.monster;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A zombie: a monster that drops rotten flesh. */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /**
     * Fixed loot; the game's comes from a loot table.
     */
    @Override
    protected List<ItemStack> deathLoot() { return List.of(new ItemStack(Items.f_42583_)); }
}
