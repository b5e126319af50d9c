// Plain stand-in of net.minecraft.client.renderer.culling.Frustum, written from the mod's calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/**
 * What the camera sees: the stand-in's view is the box of the render distance around the camera
 * (it has no view direction to cull by).
 */
public class Frustum {
    private final double x, y, z, distance;

    public Frustum(double x, double y, double z, double distance) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.distance = distance;
    }

    public boolean m_113029_(AABB box) {
        return box.f_82291_ >= x - distance && box.f_82288_ <= x + distance
                && box.f_82292_ >= y - distance && box.f_82289_ <= y + distance
                && box.f_82293_ >= z - distance && box.f_82290_ <= z + distance;
    }
}
