// Stand-in for Minecraft's RenderPipelines: the game's pipelines and the registered ones.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

public final class RenderPipelines {
    private static final List<RenderPipeline> REGISTERED = new ArrayList<>();
    public static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET =
            new RenderPipeline.Snippet(VertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS);
    public static final RenderPipeline LINES_TRANSLUCENT = register(RenderPipeline.builder(
                    new RenderPipeline.Snippet(VertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH, PrimitiveTopology.LINES))
            .withLocation("minecraft/pipeline/lines_translucent")
            .build());

    private RenderPipelines() {
    }

    public static RenderPipeline register(RenderPipeline pipeline) {
        REGISTERED.add(pipeline);
        return pipeline;
    }

    public static boolean isRegistered(RenderPipeline pipeline) {
        return REGISTERED.contains(pipeline);
    }
}
