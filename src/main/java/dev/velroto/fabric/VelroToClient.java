package dev.velroto.fabric;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Receives claim lists from the server and draws a blue outline around each claimed block that the
 * local player owns in the current dimension. Each sync packet replaces the whole list on the
 * client thread. During extraction the list is filtered into an immutable set of positions held in
 * a volatile field, and at the end of the main render pass that field is read, geometry is built
 * into a staged vertex buffer, uploaded and drawn with one indexed draw. When Iris is loaded the
 * geometry is line pairs in a stock line pipeline; otherwise each edge is a thin filled box in a
 * registered pipeline built with no depth-stencil state.
 */
public final class VelroToClient implements ClientModInitializer {
    /**
     * Copy-on-write, so extraction can iterate a consistent snapshot while a sync task replaces
     * the contents.
     */
    private static final List<Claim> CLAIMS = new CopyOnWriteArrayList<>();
    private static final boolean IRIS_LOADED = FabricLoader.getInstance().isModLoaded("iris");
    // With Iris present, draw plain lines instead of a custom filled pipeline
    private static final RenderPipeline OUTLINE_PIPELINE = IRIS_LOADED
            ? RenderPipelines.LINES_TRANSLUCENT
            : RenderPipelines.register(RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
            .withLocation("velroto/pipeline/claim_outline")
            .withDepthStencilState(Optional.empty())
            .build());
    /**
     * One buffer reused every frame; renderClaims appends a single draw to it, uploads it, and
     * ends the frame on it after drawing.
     */
    private static final StagedVertexBuffer BUFFER =
            new StagedVertexBuffer(() -> "Star Claim outlines", 786432);
    /**
     * Identity colour modulator, zero model offset and identity texture matrix, so the transform
     * uniform leaves vertex colours and positions unchanged apart from the model-view matrix.
     */
    private static final Vector4f COLOR_MODULATOR = new Vector4f(1.0f, 1.0f, 1.0f, 1.0f);
    private static final Vector3f MODEL_OFFSET = new Vector3f();
    private static final Matrix4f TEXTURE_MATRIX = new Matrix4f();
    /**
     * Written by extractClaims and read by renderClaims; it is always replaced with a whole
     * immutable list, never modified in place.
     */
    private static volatile List<ClaimRenderState> visibleClaims = List.of();

    @Override
    public void onInitializeClient() {
        // The receiver hands the update to the client thread through execute; each packet replaces
        // every claim rather than merging with the old ones.
        ClientPlayNetworking.registerGlobalReceiver(ClaimSyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    CLAIMS.clear();
                    CLAIMS.addAll(payload.claims());
                }));
        LevelExtractionEvents.END_EXTRACTION.register(VelroToClient::extractClaims);
        LevelRenderEvents.END_MAIN.register(VelroToClient::renderClaims);
    }

    private static void extractClaims(LevelExtractionContext context) {
        Minecraft client = Minecraft.getInstance();
        // Without a player or level there is no owner or dimension to filter by, so nothing is
        // drawn.
        if (client.player == null || context.level() == null) {
            visibleClaims = List.of();
            return;
        }

        UUID localPlayer = client.player.getUUID();
        String dimension = context.level().dimension().identifier().toString();
        List<ClaimRenderState> result = new ArrayList<>();
        for (Claim claim : CLAIMS) {
            // Only the local player's own claims in the current dimension are kept; claims of
            // other players are received but not drawn.
            if (claim.owner().equals(localPlayer) && claim.dimension().equals(dimension)) {
                result.add(new ClaimRenderState(claim.x(), claim.y(), claim.z()));
            }
        }
        visibleClaims = List.copyOf(result);
    }

    private static void renderClaims(LevelRenderContext context) {
        // The volatile field is read once, so the whole frame works on the same list even if
        // extraction swaps it meanwhile.
        List<ClaimRenderState> claims = visibleClaims;
        if (claims.isEmpty()) {
            return;
        }

        // When the pipeline has no vertex format at binding 0, drawing is skipped before anything
        // is appended to the buffer.
        VertexFormat format = OUTLINE_PIPELINE.getVertexFormatBinding(0);
        if (format == null) {
            return;
        }

        PrimitiveTopology topology = OUTLINE_PIPELINE.getPrimitiveTopology();
        // Quad topology, used for the filled boxes, gets a vertex sorting from the current
        // projection type; any other topology, such as the Iris lines, passes null.
        StagedVertexBuffer.Draw draw = BUFFER.appendDraw(format, topology,
                topology == PrimitiveTopology.QUADS ? RenderSystem.getProjectionType().vertexSorting() : null);
        renderClaimBoxes(context, draw, claims);
        // Upload has to follow vertex building and come before getExecuteInfo, which returns the
        // buffers and index range for this draw.
        BUFFER.upload();

        StagedVertexBuffer.ExecuteInfo info = BUFFER.getExecuteInfo(draw);
        // A null info skips the draw, but endFrame below still runs.
        if (info != null) {
            draw(Minecraft.getInstance(), info);
        }
        BUFFER.endFrame();
    }

    private static void renderClaimBoxes(LevelRenderContext context, StagedVertexBuffer.Draw draw, List<ClaimRenderState> claims) {
        PoseStack poses = context.poseStack();
        // Claim positions are world block coordinates; translating by the negated camera position
        // makes them camera-relative, for example block x 100 with camera x 98.5 ends up at 1.5.
        Vec3 camera = context.levelState().cameraRenderState.pos;
        poses.pushPose();
        poses.translate(-camera.x, -camera.y, -camera.z);

        VertexConsumer vertices = BUFFER.getVertexBuilder(draw);
        for (ClaimRenderState claim : claims) {
            addOutline(vertices, poses.last().pose(), claim.x(), claim.y(), claim.z());
        }
        // Pops the translation so the shared pose stack is back to its earlier state.
        poses.popPose();
    }

    private static void addOutline(VertexConsumer vertices, Matrix4fc matrix,
                                   int x, int y, int z) {
        if (IRIS_LOADED) {
            addLineOutline(vertices, matrix, x, y, z);
        } else {
            addFilledOutline(vertices, matrix, x, y, z);
        }
    }

    private static void addFilledOutline(VertexConsumer vertices, Matrix4fc matrix,
                                         int x, int y, int z) {
        // The box extends 0.025 past each face of the block, so block x 10 spans 9.975 to 11.025
        // and the outline sits just outside the block's surfaces.
        float minX = x - 0.025f;
        float minY = y - 0.025f;
        float minZ = z - 0.025f;
        float maxX = x + 1.025f;
        float maxY = y + 1.025f;
        float maxZ = z + 1.025f;
        // Each edge becomes a square bar of this width, set inside the enlarged box.
        float thickness = 0.045f;

        // Four vertical corner bars come first, then four bottom bars and four top bars; the bars
        // overlap where they meet at the corners.
        addBox(vertices, matrix, minX, minY, minZ, minX + thickness, maxY, minZ + thickness);
        addBox(vertices, matrix, maxX - thickness, minY, minZ, maxX, maxY, minZ + thickness);
        addBox(vertices, matrix, minX, minY, maxZ - thickness, minX + thickness, maxY, maxZ);
        addBox(vertices, matrix, maxX - thickness, minY, maxZ - thickness, maxX, maxY, maxZ);

        addBox(vertices, matrix, minX, minY, minZ, maxX, minY + thickness, minZ + thickness);
        addBox(vertices, matrix, minX, minY, maxZ - thickness, maxX, minY + thickness, maxZ);
        addBox(vertices, matrix, minX, minY, minZ, minX + thickness, minY + thickness, maxZ);
        addBox(vertices, matrix, maxX - thickness, minY, minZ, maxX, minY + thickness, maxZ);

        addBox(vertices, matrix, minX, maxY - thickness, minZ, maxX, maxY, minZ + thickness);
        addBox(vertices, matrix, minX, maxY - thickness, maxZ - thickness, maxX, maxY, maxZ);
        addBox(vertices, matrix, minX, maxY - thickness, minZ, minX + thickness, maxY, maxZ);
        addBox(vertices, matrix, maxX - thickness, maxY - thickness, minZ, maxX, maxY, maxZ);
    }

    private static void addLineOutline(VertexConsumer vertices, Matrix4fc matrix,
                                       int x, int y, int z) {
        // Lines use a smaller margin of 0.015, so block y 64 spans 63.985 to 65.015.
        float x0 = x - 0.015f;
        float y0 = y - 0.015f;
        float z0 = z - 0.015f;
        float x1 = x + 1.015f;
        float y1 = y + 1.015f;
        float z1 = z + 1.015f;

        // Four edges along x, then four along z, then four along y make up the twelve edges of the
        // box.
        addLine(vertices, matrix, x0, y0, z0, x1, y0, z0);
        addLine(vertices, matrix, x0, y0, z1, x1, y0, z1);
        addLine(vertices, matrix, x0, y1, z0, x1, y1, z0);
        addLine(vertices, matrix, x0, y1, z1, x1, y1, z1);

        addLine(vertices, matrix, x0, y0, z0, x0, y0, z1);
        addLine(vertices, matrix, x1, y0, z0, x1, y0, z1);
        addLine(vertices, matrix, x0, y1, z0, x0, y1, z1);
        addLine(vertices, matrix, x1, y1, z0, x1, y1, z1);

        addLine(vertices, matrix, x0, y0, z0, x0, y1, z0);
        addLine(vertices, matrix, x1, y0, z0, x1, y1, z0);
        addLine(vertices, matrix, x0, y0, z1, x0, y1, z1);
        addLine(vertices, matrix, x1, y0, z1, x1, y1, z1);
    }

    private static void addLine(VertexConsumer vertices, Matrix4fc matrix,
                                float x0, float y0, float z0, float x1, float y1, float z1) {
        // Each segment is two vertices with the same opaque blue, an upward normal and a line
        // width of 4.0.
        vertices.addVertex(matrix, x0, y0, z0).setColor(0.08f, 0.32f, 1.0f, 1.0f).setNormal(0.0f, 1.0f, 0.0f).setLineWidth(4.0f);
        vertices.addVertex(matrix, x1, y1, z1).setColor(0.08f, 0.32f, 1.0f, 1.0f).setNormal(0.0f, 1.0f, 0.0f).setLineWidth(4.0f);
    }

    private static void addBox(VertexConsumer v, Matrix4fc m,
                               float x0, float y0, float z0, float x1, float y1, float z1) {
        // Six quads, one per face of the bar, in the order +z, -z, -x, +x, +y, -y, each listing
        // its four corners in sequence.
        face(v, m, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(v, m, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        face(v, m, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        face(v, m, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
        face(v, m, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
        face(v, m, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
    }

    private static void face(VertexConsumer v, Matrix4fc m,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        vertex(v, m, ax, ay, az);
        vertex(v, m, bx, by, bz);
        vertex(v, m, cx, cy, cz);
        vertex(v, m, dx, dy, dz);
    }

    private static void vertex(VertexConsumer v, Matrix4fc m,
                               float x, float y, float z) {
        // Filled vertices carry only position and colour; alpha 0.92 leaves the bars slightly
        // translucent.
        v.addVertex(m, x, y, z).setColor(0.08f, 0.32f, 1.0f, 0.92f);
    }

    private static void draw(Minecraft client, StagedVertexBuffer.ExecuteInfo info) {
        // Builds the per-draw transform uniform from a copy of the current model-view matrix and
        // the fixed identity values above.
        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms()
                .writeTransform(RenderSystem.getModelViewMatrixCopy(), COLOR_MODULATOR, MODEL_OFFSET, TEXTURE_MATRIX);

        RenderTarget target = client.gameRenderer.mainRenderTarget();
        GpuTextureView color = target.getColorTextureView();
        // Without a colour view there is nothing to draw into, so the method returns before a pass
        // is opened.
        if (color == null) {
            return;
        }

        // Draws into the main colour target with its depth view attached; the empty clear values
        // leave the existing frame contents in place.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Star Claim outline pass",
                color,
                Optional.empty(),
                target.getDepthTextureView(),
                OptionalDouble.empty()
        )) {
            pass.setPipeline(RenderSystem.getCompiledPipeline(OUTLINE_PIPELINE));
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", dynamicTransforms);
            pass.setVertexBuffer(0, info.vertexBuffer().slice());
            pass.setIndexBuffer(info.indexBuffer(), info.indexType());
            // Draws this draw's index range as a single instance, starting at its first index and
            // offset by its base vertex.
            pass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
        }
    }

    /**
     * Only the position is kept per frame, because owner and dimension were already filtered
     * during extraction.
     */
    private record ClaimRenderState(int x, int y, int z) {
    }
}
