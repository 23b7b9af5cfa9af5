// Stand-in for the renderer's VertexFormat: known by name; the stand-in keeps only positions.
package com.mojang.renderpearl.api.vertex;

public record VertexFormat(String name) {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_COLOR_NORMAL_LINE_WIDTH = new VertexFormat("position_color_normal_line_width");

    public enum IndexType {
        SHORT, INT
    }
}
