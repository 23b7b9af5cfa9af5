// Stand-in for Minecraft's Player: a name, the id made from it, a game mode and chat.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    private final UUID uuid;
    private final Abilities abilities = new Abilities();
    public boolean spectator;

    public Player(String name) {
        this.name = name;
        // Derived from the bare name here; Minecraft takes the id from the player's game profile.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[" + name + "] " + message.text());
    }

    public static final class Abilities {
        public boolean instabuild;
    }
}
