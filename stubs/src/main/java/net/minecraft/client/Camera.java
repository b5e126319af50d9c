// Plain stand-in of net.minecraft.client.Camera, written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** The viewpoint of a frame: at the watched entity's eyes, turned by its yaw and pitch. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    /**
     * No partial-tick smoothing or third-person pull-back, unlike Minecraft.
     */
    public void setup(Entity entity) {
        position = entity.m_146892_();
        rotation.rotationYXZ(-entity.m_146908_() * ((float) Math.PI / 180F), entity.m_146909_() * ((float) Math.PI / 180F), 0.0F);
    }

    public Vec3 m_90583_() { return position; }

    public Quaternionf m_253121_() { return rotation; }
}
