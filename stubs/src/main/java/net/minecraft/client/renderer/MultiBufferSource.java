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
     * by render type.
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
    }

    final class Counter implements VertexConsumer {
        int vertices;

        @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }

        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

        @Override public VertexConsumer m_7421_(float u, float v) { return this; }

        @Override public VertexConsumer m_7122_(int u, int v) { return this; }

        @Override public VertexConsumer m_7120_(int u, int v) { return this; }

        @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

        @Override public void m_5752_() { vertices++; }
    }
}
