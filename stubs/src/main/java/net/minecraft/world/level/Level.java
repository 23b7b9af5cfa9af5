// Stand-in for Minecraft's Level: one dimension, on the server or, with no server, on the client.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public class Level {
    private final DimensionKey dimension;
    private final MinecraftServer server;

    public Level(Identifier dimension, MinecraftServer server) {
        this.dimension = new DimensionKey(dimension);
        this.server = server;
    }

    public DimensionKey dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return server == null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public record DimensionKey(Identifier identifier) {
    }
}
