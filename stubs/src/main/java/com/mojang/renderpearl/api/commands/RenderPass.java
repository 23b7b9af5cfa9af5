// Stand-in for the renderer's RenderPass: each draw prints what it was given instead of drawing it.
package com.mojang.renderpearl.api.commands;

import java.util.List;
import java.util.Locale;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import org.joml.Vector3f;

public final class RenderPass implements AutoCloseable {
    /** How many draws all passes have made; the host reads it to tell a frame that drew nothing. */
    public static int drawCalls;
    private RenderPipeline pipeline;
    private List<?> vertices;
    private List<?> indices;

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * The uniform is dropped here; a real render pass binds it for the shader.
     */
    public void setUniform(String name, GpuBufferSlice value) {
    }

    public void setVertexBuffer(int slot, GpuBufferSlice vertices) {
        this.vertices = vertices.contents();
    }

    public void setIndexBuffer(GpuBufferSlice indices, VertexFormat.IndexType type) {
        this.indices = indices.contents();
    }

    /**
     * The instance count and the first instance are ignored.
     */
    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
        Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
        for (Object index : indices.subList(firstIndex, firstIndex + indexCount)) {
            Vector3f vertex = (Vector3f) vertices.get(baseVertex + (Integer) index);
            min.min(vertex);
            max.max(vertex);
        }
        drawCalls++;
        System.out.println(String.format(Locale.ROOT, "draw: %s %s, %d vertices, %d indices, %.3f %.3f %.3f to %.3f %.3f %.3f",
                pipeline.getLocation(), pipeline.getPrimitiveTopology(), vertices.size(), indexCount,
                min.x, min.y, min.z, max.x, max.y, max.z));
    }

    @Override
    public void close() {
    }
}
