// Plain stand-in of net.minecraft.world.entity.ai.sensing.Sensing, written from the mod's calls.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** What a mob sees, remembered for the tick. */
public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) { this.mob = mob; }

    public void tick() { seen.clear(); }

    /** hasLineOfSight, once per tick per entity. */
    public boolean m_148306_(Entity e) { return seen.computeIfAbsent(e, mob::m_142582_); }
}
