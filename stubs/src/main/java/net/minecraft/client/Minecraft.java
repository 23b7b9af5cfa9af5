// Stand-in for Minecraft's client: its own player and the render target it draws into.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Player player;
    public final GameRenderer gameRenderer = new GameRenderer(new RenderTarget());

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The host has one thread, which is the client thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public record GameRenderer(RenderTarget mainRenderTarget) {
    }
}
