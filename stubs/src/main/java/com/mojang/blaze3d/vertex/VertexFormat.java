// Plain stand-in of com.mojang.blaze3d.vertex.VertexFormat, written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The elements each vertex of a format carries, by name. */
public class VertexFormat {
    private final List<String> elements;

    public VertexFormat(List<String> elements) { this.elements = elements; }

    @Override public String toString() { return String.join("+", elements); }

    public enum Mode { LINES, TRIANGLES, QUADS }
}
