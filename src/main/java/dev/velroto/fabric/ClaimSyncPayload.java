/*
 * Carries the whole claim list from server to client as one custom packet under a fixed type id.
 * The codec writes a VarInt count and then, for each claim, the dimension string (at most 256
 * characters), the three int coordinates and the owner UUID. Decode reads the fields back in
 * exactly that order, so encode and decode must be changed together or the client will misread
 * every claim after the first change.
 */
package dev.velroto.fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClaimSyncPayload(List<Claim> claims) implements CustomPacketPayload {
    public static final Type<ClaimSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("velroto", "claims"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClaimSyncPayload> CODEC = new StreamCodec<>() {
        @Override
        public ClaimSyncPayload decode(RegistryFriendlyByteBuf buffer) {
            int count = buffer.readVarInt();
            // Rejects negative or oversized counts before the list is allocated, so a malformed
            // count cannot make ArrayList preallocate a huge backing array.
            if (count < 0 || count > 1_000_000) {
                throw new IllegalArgumentException("Invalid claim sync count: " + count);
            }

            List<Claim> claims = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // The 256 limit must match the one used in encode; a longer string fails the read.
                String dimension = buffer.readUtf(256);
                int x = buffer.readInt();
                int y = buffer.readInt();
                int z = buffer.readInt();
                UUID owner = buffer.readUUID();
                claims.add(new Claim(dimension, x, y, z, owner));
            }
            return new ClaimSyncPayload(claims);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ClaimSyncPayload payload) {
            buffer.writeVarInt(payload.claims().size());
            for (Claim claim : payload.claims()) {
                buffer.writeUtf(claim.dimension(), 256);
                buffer.writeInt(claim.x());
                buffer.writeInt(claim.y());
                buffer.writeInt(claim.z());
                buffer.writeUUID(claim.owner());
            }
        }
    };

    /**
     * Copies the incoming list so later changes to the caller's list cannot alter a payload
     * already built; List.copyOf also throws on a null list or null elements.
     */
    public ClaimSyncPayload {
        claims = List.copyOf(claims);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
