// Stand-in for Minecraft's StagedVertexBuffer: the vertices of each draw in one frame.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class StagedVertexBuffer {
    private final List<Draw> draws = new ArrayList<>();

    /**
     * The label and the capacity are ignored, so no size limit is kept and each draw's list grows
     * with every vertex added.
     */
    public StagedVertexBuffer(Supplier<String> label, int capacity) {
    }

    /** Vertices stay in the order they were added: sorting is not applied. */
    public Draw appendDraw(VertexFormat format, PrimitiveTopology topology, Comparator<Vector3fc> sorting) {
        Draw draw = new Draw(topology);
        draws.add(draw);
        return draw;
    }

    public VertexConsumer getVertexBuilder(Draw draw) {
        return new VertexConsumer(draw.vertices);
    }

    /** The vertices already sit in lists. */
    public void upload() {
    }

    /** Null for a draw with no vertices; quads are indexed as two triangles each. */
    public ExecuteInfo getExecuteInfo(Draw draw) {
        int count = draw.vertices.size();
        if (count == 0) {
            return null;
        }
        List<Integer> indices = new ArrayList<>();
        if (draw.topology == PrimitiveTopology.QUADS) {
            for (int quad = 0; quad + 3 < count; quad += 4) {
                indices.addAll(List.of(quad, quad + 1, quad + 2, quad + 2, quad + 3, quad));
            }
        } else {
            for (int vertex = 0; vertex < count; vertex++) {
                indices.add(vertex);
            }
        }
        VertexFormat.IndexType type = count > 65536 ? VertexFormat.IndexType.INT : VertexFormat.IndexType.SHORT;
        return new ExecuteInfo(new GpuBufferSlice(List.copyOf(draw.vertices)), new GpuBufferSlice(indices), type, indices.size(), 0, 0);
    }

    public void endFrame() {
        draws.forEach(draw -> draw.vertices.clear());
        draws.clear();
    }

    public static final class Draw {
        private final PrimitiveTopology topology;
        private final List<Vector3f> vertices = new ArrayList<>();

        private Draw(PrimitiveTopology topology) {
            this.topology = topology;
        }
    }

    public record ExecuteInfo(GpuBufferSlice vertexBuffer, GpuBufferSlice indexBuffer, VertexFormat.IndexType indexType,
                              int indexCount, int firstIndex, int baseVertex) {
    }
}
