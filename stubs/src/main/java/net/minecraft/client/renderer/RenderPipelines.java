// Stand-in for Minecraft's RenderPipelines: the game's pipelines and snippets.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET =
            new RenderPipeline.Snippet(VertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS);
    public static final RenderPipeline LINES_TRANSLUCENT = register(RenderPipeline.builder(
                    new RenderPipeline.Snippet(VertexFormat.POSITION_COLOR_NORMAL_LINE_WIDTH, PrimitiveTopology.LINES))
            .withLocation("minecraft/pipeline/lines_translucent")
            .build());

    private RenderPipelines() {
    }

    /** The stand-in compiles nothing, so a registered pipeline is ready as it is. */
    public static RenderPipeline register(RenderPipeline pipeline) {
        return pipeline;
    }
}
