/*
 * Keeps the server's claim table in one static map keyed by dimension and block position, and
 * every access to the map goes through a synchronized method. load reads a binary file under the
 * world folder, and save refuses to write unless the most recent load succeeded, which keeps an
 * unreadable file from being overwritten with an empty table. save writes a temporary file and
 * then moves it over the real one. sync sends the current snapshot to a single player as a
 * ClaimSyncPayload.
 */
package dev.velroto.fabric;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public final class Claims {
    // File header identifying the claim data format
    private static final int MAGIC = 0x53544331;
    /**
     * Upper bound on the count read from disk; load treats any larger or negative value as a
     * corrupt file.
     */
    private static final int MAX_SAVED_CLAIMS = 1_000_000;
    /**
     * The key holds only the location, so each position has at most one claim; the value repeats
     * the location and adds the owner.
     */
    private static final Map<Key, Claim> CLAIMS = new HashMap<>();
    /**
     * Set only when load finishes without error or finds no file, and cleared at the start of each
     * load; it starts false, so save before any load writes nothing.
     */
    private static boolean dataLoaded;

    private Claims() {
    }

    public static synchronized boolean isClaimed(Level level, BlockPos pos) {
        return CLAIMS.containsKey(key(level, pos));
    }

    public static synchronized Claim get(Level level, BlockPos pos) {
        return CLAIMS.get(key(level, pos));
    }

    /**
     * Returns an immutable copy, so callers can iterate it after the lock is released.
     */
    public static synchronized Collection<Claim> snapshot() {
        return List.copyOf(CLAIMS.values());
    }

    /**
     * Returns false and leaves the existing claim untouched when the position is already claimed,
     * whoever the owner is.
     */
    public static synchronized boolean claim(Level level, BlockPos pos, UUID owner) {
        Key key = key(level, pos);
        if (CLAIMS.containsKey(key)) {
            return false;
        }
        CLAIMS.put(key, new Claim(key.dimension, key.x, key.y, key.z, owner));
        return true;
    }

    /**
     * Removes whatever claim is at the position without checking its owner; nothing happens if
     * there is none.
     */
    public static synchronized void release(Level level, BlockPos pos) {
        CLAIMS.remove(key(level, pos));
    }

    public static synchronized boolean isOwnedBy(Level level, BlockPos pos, UUID owner) {
        Claim c = CLAIMS.get(key(level, pos));
        // The stored owner's equals is called, so a null owner argument simply yields false.
        return c != null && c.owner().equals(owner);
    }

    public static synchronized void load(MinecraftServer server) {
        // Clearing first means a failed or partial read never mixes with entries from an earlier
        // load.
        CLAIMS.clear();
        dataLoaded = false;
        Path file = dataFile(server);
        // A missing file counts as a successful load with no claims, so a later save may create
        // it.
        if (!Files.exists(file)) {
            dataLoaded = true;
            return;
        }

        try (DataInputStream input = new DataInputStream(Files.newInputStream(file))) {
            int magic = input.readInt();
            if (magic != MAGIC) {
                throw new IOException("Unknown Star Claim data format");
            }
            int count = input.readInt();
            if (count < 0 || count > MAX_SAVED_CLAIMS) {
                throw new IOException("Invalid Star Claim count: " + count);
            }
            for (int i = 0; i < count; i++) {
                String dimension = input.readUTF();
                int x = input.readInt();
                int y = input.readInt();
                int z = input.readInt();
                UUID owner = new UUID(input.readLong(), input.readLong());
                Claim claim = new Claim(dimension, x, y, z, owner);
                // A position repeated in the file keeps its later entry.
                CLAIMS.put(new Key(dimension, x, y, z), claim);
            }
            dataLoaded = true;
        } catch (IOException | RuntimeException e) {
            VelroToFabric.LOGGER.error("Could not load Star Claim data from {}", file, e);
            CLAIMS.clear();
        }
    }

    public static synchronized void save(MinecraftServer server) {
        // Never overwrite a data file that failed to load
        if (!dataLoaded) {
            VelroToFabric.LOGGER.error("Skipping Star Claim save because claim data did not load successfully");
            return;
        }

        Path file = dataFile(server);
        // The temporary file sits beside the target, for example claims.dat.tmp, so the move stays
        // within one directory.
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(temp))) {
                output.writeInt(MAGIC);
                // Field order here must match the reads in load: magic, count, then dimension, x,
                // y, z and the two UUID halves per claim.
                output.writeInt(CLAIMS.size());
                for (Claim claim : CLAIMS.values()) {
                    output.writeUTF(claim.dimension());
                    output.writeInt(claim.x());
                    output.writeInt(claim.y());
                    output.writeInt(claim.z());
                    output.writeLong(claim.owner().getMostSignificantBits());
                    output.writeLong(claim.owner().getLeastSignificantBits());
                }
            }
            try {
                // Tries an atomic replace first; if that throws any IOException, a plain replace
                // is attempted instead.
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicMoveUnsupported) {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            VelroToFabric.LOGGER.error("Could not save Star Claim data to {}", file, e);
        }
    }

    /**
     * Not synchronized itself; snapshot takes the lock, and the packet is sent after the lock is
     * released.
     */
    public static void sync(ServerPlayer player) {
        ServerPlayNetworking.send(player, new ClaimSyncPayload(new ArrayList<>(snapshot())));
    }

    private static Path dataFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("data/velroto/claims.dat");
    }

    private static Key key(Level level, BlockPos pos) {
        // The dimension is stored as its identifier string, the same form the client compares
        // against when filtering claims.
        return new Key(level.dimension().identifier().toString(), pos.getX(), pos.getY(), pos.getZ());
    }

    private record Key(String dimension, int x, int y, int z) {
    }
}
