// Plain stand-in of com.mojang.blaze3d.vertex.DefaultVertexFormat, written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}

    public static final VertexFormat f_85815_ = new VertexFormat(List.of("Position", "Color"));
    public static final VertexFormat f_85812_ = new VertexFormat(List.of("Position", "Color", "UV0", "Overlay", "UV2", "Normal"));
}
