// Plain stand-in of net.minecraft.client.renderer.LevelRenderer, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a frame of the level: each entity and block entity in view by its renderer, then the
 * particles, into counting buffers; it keeps what the last frame drew.
 */
public class LevelRenderer {
    /** Full block and sky light: the stand-in has no light engine. */
    private static final int LIGHT = 0xF000F0;

    private Frame last = new Frame(new TreeMap<>(), new TreeMap<>(), new TreeMap<>(), new TreeMap<>());

    public record Frame(Map<String, Integer> entities, Map<String, Integer> blockEntities,
                        Map<String, Integer> vertices, Map<String, Integer> particles) {}

    public Frame lastFrame() { return last; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderLevel(Minecraft mc, float partialTick) {
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;
        Camera camera = mc.camera();
        camera.setup(mc.f_91074_);
        mc.m_91290_().prepare(camera);
        Vec3 cam = camera.m_90583_();
        Frustum frustum = new Frustum(cam.f_82479_, cam.f_82480_, cam.f_82481_, mc.f_91066_.m_231984_().m_231551_() * 16.0);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Map<String, Integer> entities = new TreeMap<>();
        Map<String, Integer> blockEntities = new TreeMap<>();
        PoseStack pose = new PoseStack();

        for (Entity e : level.entities()) {
            // The player is always skipped here; the game draws it when the camera is detached
            // from it, as in third person.
            if (e.m_213877_() || e.m_20148_().equals(mc.f_91074_.m_20148_())) continue;
            EntityRenderer renderer = mc.m_91290_().m_114382_(e);
            if (renderer == null) {
                entities.merge("(no renderer) " + e.m_6095_(), 1, Integer::sum);
                continue;
            }
            if (!renderer.m_5523_(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
            pose.m_85836_();
            // The entity is placed at its current position and given its current yaw; the game
            // interpolates both from the last tick by partialTick.
            pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
            renderer.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, LIGHT);
            pose.m_85849_();
            entities.merge(renderer.getClass().getSimpleName(), 1, Integer::sum);
        }

        for (BlockEntity be : level.blockEntities()) {
            BlockEntityRenderer renderer = mc.m_167982_().m_112265_(be);
            if (renderer == null) continue;
            BlockPos p = be.m_58899_();
            double dx = p.m_123341_() + 0.5 - cam.f_82479_, dy = p.m_123342_() + 0.5 - cam.f_82480_, dz = p.m_123343_() + 0.5 - cam.f_82481_;
            double range = renderer.m_142163_();
            // Distance from the block's centre is the only cull here, and off-screen renderers
            // skip it; the game also leaves out block entities whose chunk is out of view.
            if (!renderer.m_5932_(be) && dx * dx + dy * dy + dz * dz > range * range) continue;
            pose.m_85836_();
            pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
            renderer.m_6922_(be, partialTick, pose, buffers, LIGHT, OverlayTexture.f_118083_);
            pose.m_85849_();
            blockEntities.merge(renderer.getClass().getSimpleName(), 1, Integer::sum);
        }

        mc.f_91061_.render(buffers, camera, partialTick);
        last = new Frame(entities, blockEntities, new TreeMap<>(buffers.vertices()), mc.f_91061_.liveByType());
    }

    /** What the last frame drew, as printed by the console's screenshot. */
    public String describe() {
        StringBuilder sb = new StringBuilder("[frame] entities:");
        if (last.entities().isEmpty()) sb.append(" none");
        last.entities().forEach((k, v) -> sb.append(' ').append(k).append(" x").append(v));
        sb.append("\n[frame] block entities:");
        if (last.blockEntities().isEmpty()) sb.append(" none");
        last.blockEntities().forEach((k, v) -> sb.append(' ').append(k).append(" x").append(v));
        sb.append("\n[frame] vertices:");
        if (last.vertices().isEmpty()) sb.append(" none");
        last.vertices().forEach((k, v) -> sb.append("\n  ").append(k).append(": ").append(v));
        int live = last.particles().values().stream().mapToInt(Integer::intValue).sum();
        sb.append("\n[frame] particles: ").append(live).append(" live");
        last.particles().forEach((k, v) -> sb.append("\n  ").append(k).append(": ").append(v));
        return sb.toString();
    }
}
