// Stand-in for Minecraft's RenderSystem: the device, uniforms and compiled pipelines the mod asks for.
package com.mojang.blaze3d.systems;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static DynamicUniforms getDynamicUniforms() {
        return new DynamicUniforms();
    }

    /**
     * Gives an identity matrix, unlike Minecraft, which copies the current model-view matrix.
     */
    public static Matrix4f getModelViewMatrixCopy() {
        return new Matrix4f();
    }

    public static ProjectionType getProjectionType() {
        return ProjectionType.PERSPECTIVE;
    }

    public static Device getDevice() {
        return new Device();
    }

    public static RenderPipeline getCompiledPipeline(RenderPipeline pipeline) {
        return pipeline;
    }

    /**
     * Sets no uniforms in this stub, unlike Minecraft, which binds its default uniform buffers to
     * the pass.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    public enum ProjectionType {
        PERSPECTIVE;

        public Comparator<Vector3fc> vertexSorting() {
            return Comparator.comparingDouble(vertex -> -vertex.lengthSquared());
        }
    }

    public static final class DynamicUniforms {
        public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset,
                                             Matrix4fc textureMatrix) {
            return new GpuBufferSlice(List.of(modelView, colorModulator, modelOffset, textureMatrix));
        }
    }

    public static final class Device {
        public CommandEncoder createCommandEncoder() {
            return new CommandEncoder();
        }
    }

    public static final class CommandEncoder {
        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<?> clearColor,
                                           GpuTextureView depth, OptionalDouble clearDepth) {
            return new RenderPass();
        }
    }
}
