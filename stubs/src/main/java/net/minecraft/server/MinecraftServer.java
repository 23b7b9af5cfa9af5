// Stand-in for Minecraft's MinecraftServer: a world folder and the players online.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path world;
    private final PlayerList playerList = new PlayerList(new ArrayList<>());

    public MinecraftServer(Path world) {
        this.world = world;
    }

    public Path getWorldPath(LevelResource resource) {
        return world.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * This is only a record around a list of players, while Minecraft's PlayerList is a full
     * class.
     */
    public record PlayerList(List<ServerPlayer> getPlayers) {
    }
}
