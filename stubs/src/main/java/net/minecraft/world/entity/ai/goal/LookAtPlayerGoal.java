// Plain stand-in of net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then (2% a tick) looks at the nearest entity of a kind within range for 2 to 4 seconds. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float distance;
    @Nullable private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) {
        this.mob = mob;
        this.type = type;
        this.distance = distance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        List<? extends LivingEntity> near = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82377_(distance, 3.0, distance),
                e -> e != mob && e.m_20270_(mob) <= distance);
        lookAt = null;
        for (LivingEntity e : near) if (lookAt == null || e.m_20280_(mob) < lookAt.m_20280_(mob)) lookAt = e;
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && lookAt.m_20270_(mob) <= distance && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        // Turns the body in one step through Mob.lookAt, where Minecraft aims the head at the
        // entity's eyes through the look control.
        if (lookAt != null) mob.lookAt(lookAt);
        lookTime--;
    }
}
