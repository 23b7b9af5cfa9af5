// Stand-in for the renderer's RenderPipeline: a location, a vertex format and a topology.
package com.mojang.renderpearl.api.pipeline;

import java.util.Optional;

import com.mojang.renderpearl.api.vertex.VertexFormat;

public final class RenderPipeline {
    private final String location;
    private final Snippet snippet;

    private RenderPipeline(String location, Snippet snippet) {
        this.location = location;
        this.snippet = snippet;
    }

    public static Builder builder(Snippet snippet) {
        return new Builder(snippet);
    }

    public String getLocation() {
        return location;
    }

    public VertexFormat getVertexFormatBinding(int binding) {
        return binding == 0 ? snippet.format() : null;
    }

    public PrimitiveTopology getPrimitiveTopology() {
        return snippet.topology();
    }

    public record Snippet(VertexFormat format, PrimitiveTopology topology) {
    }

    public static final class Builder {
        private final Snippet snippet;
        private String location;

        private Builder(Snippet snippet) {
            this.snippet = snippet;
        }

        public Builder withLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * The depth-stencil state is dropped here; the real builder keeps it in the pipeline it
         * builds.
         */
        public Builder withDepthStencilState(Optional<?> state) {
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(location, snippet);
        }
    }
}
