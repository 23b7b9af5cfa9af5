// Stand-in for Fabric API's ServerPlayConnectionEvents: a player has joined.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, server) ->
            listeners.forEach(listener -> listener.onPlayReady(handler, sender, server)));

    private ServerPlayConnectionEvents() {
    }

    public interface Join {
        /**
         * Handler stands in for the game's packet listener, and the sender is plain Object instead
         * of a PacketSender.
         */
        void onPlayReady(Handler handler, Object sender, MinecraftServer server);
    }

    /** The joining player's connection. */
    public static final class Handler {
        public final ServerPlayer player;

        public Handler(ServerPlayer player) {
            this.player = player;
        }
    }
}
