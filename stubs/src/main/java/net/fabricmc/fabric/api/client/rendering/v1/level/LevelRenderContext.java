// Stand-in for Fabric API's LevelRenderContext: the pose stack and the camera of a frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

public record LevelRenderContext(PoseStack poseStack, LevelState levelState) {
    public static final class LevelState {
        public final CameraState cameraRenderState;

        public LevelState(CameraState cameraRenderState) {
            this.cameraRenderState = cameraRenderState;
        }
    }

    public static final class CameraState {
        public final Vec3 pos;

        public CameraState(Vec3 pos) {
            this.pos = pos;
        }
    }
}
