// Stand-in for Minecraft's VertexConsumer: keeps each vertex's transformed position; colour, normal and width are not kept.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class VertexConsumer {
    private final List<Vector3f> positions;

    /**
     * Vertices go into the caller's list instead of a GPU buffer, and this is a final class where
     * Minecraft's VertexConsumer is an interface.
     */
    public VertexConsumer(List<Vector3f> positions) {
        this.positions = positions;
    }

    public VertexConsumer addVertex(Matrix4fc matrix, float x, float y, float z) {
        positions.add(matrix.transformPosition(x, y, z, new Vector3f()));
        return this;
    }

    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public VertexConsumer setLineWidth(float width) {
        return this;
    }
}
