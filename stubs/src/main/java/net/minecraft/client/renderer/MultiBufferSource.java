// Plain stand-in of net.minecraft.client.renderer.MultiBufferSource, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /**
     * The stand-in's buffers: nothing reaches a GPU; each buffer counts the vertices drawn into it,
     * by render type, and keeps the box they span.
     */
    final class BufferSource implements MultiBufferSource {
        private final Map<String, Counter> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return named(type.toString()); }

        /** The buffer counted under a name (particle render types are not render types). */
        public VertexConsumer named(String name) { return buffers.computeIfAbsent(name, k -> new Counter()); }

        /** Vertices drawn so far, by render type name. */
        public Map<String, Integer> vertices() {
            Map<String, Integer> out = new LinkedHashMap<>();
            buffers.forEach((k, c) -> { if (c.vertices > 0) out.put(k, c.vertices); });
            return out;
        }

        public int total() {
            int n = 0;
            for (Counter c : buffers.values()) n += c.vertices;
            return n;
        }

        /** The box {minX, minY, minZ, maxX, maxY, maxZ} the drawn vertices span, or null if none. */
        public double[] bounds() {
            double[] b = null;
            for (Counter c : buffers.values()) {
                if (c.vertices == 0) continue;
                if (b == null) b = c.bounds.clone();
                else for (int i = 0; i < 3; i++) { b[i] = Math.min(b[i], c.bounds[i]); b[i + 3] = Math.max(b[i + 3], c.bounds[i + 3]); }
            }
            return b;
        }

        public void clear() { buffers.clear(); }
    }

    final class Counter implements VertexConsumer {
        int vertices;
        final double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        private double x, y, z;

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

        @Override public VertexConsumer m_7421_(float u, float v) { return this; }

        @Override public VertexConsumer m_7122_(int u, int v) { return this; }

        @Override public VertexConsumer m_7120_(int u, int v) { return this; }

        @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

        @Override
        public void m_5752_() {
            vertices++;
            bounds[0] = Math.min(bounds[0], x); bounds[1] = Math.min(bounds[1], y); bounds[2] = Math.min(bounds[2], z);
            bounds[3] = Math.max(bounds[3], x); bounds[4] = Math.max(bounds[4], y); bounds[5] = Math.max(bounds[5], z);
        }
    }
}
