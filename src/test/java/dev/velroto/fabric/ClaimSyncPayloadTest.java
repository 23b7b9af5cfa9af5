/*
 * Checks the claim sync payload's codec: claims come back equal after an encode and a decode, and
 * a negative count or a dimension id past 256 characters makes it throw IllegalArgumentException.
 */
package dev.velroto.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class ClaimSyncPayloadTest {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer());
    }

    @Test
    void decodesTheClaimsThatWereEncoded() {
        // Negative and large coordinates, two dimensions and both owners are covered, so any field
        // written with too narrow a type or out of order would break the equality.
        ClaimSyncPayload payload = new ClaimSyncPayload(List.of(
                new Claim("minecraft:overworld", 10, 64, -10, ALICE),
                new Claim("minecraft:the_nether", -300, -64, 7, BOB),
                new Claim("minecraft:overworld", -1, 0, 2_000_000, BOB)));
        RegistryFriendlyByteBuf buffer = buffer();
        ClaimSyncPayload.CODEC.encode(buffer, payload);
        assertEquals(payload, ClaimSyncPayload.CODEC.decode(buffer));
    }

    @Test
    void refusesANegativeCount() {
        // A count of -1 with no claims after it, so decode has to throw before it reads any
        // claims.
        RegistryFriendlyByteBuf buffer = buffer().writeVarInt(-1);
        assertThrows(IllegalArgumentException.class, () -> ClaimSyncPayload.CODEC.decode(buffer));
    }

    @Test
    void refusesADimensionIdOver256Characters() {
        // The 10 characters of the namespace plus 247 make 257, one past the limit.
        String dimension = "minecraft:" + "x".repeat(247);
        ClaimSyncPayload payload = new ClaimSyncPayload(List.of(new Claim(dimension, 0, 0, 0, ALICE)));
        assertThrows(IllegalArgumentException.class, () -> ClaimSyncPayload.CODEC.encode(buffer(), payload));

        // Built by hand with a cap of 300, since encode already refuses this id.
        RegistryFriendlyByteBuf written = buffer().writeVarInt(1).writeUtf(dimension, 300);
        assertThrows(IllegalArgumentException.class, () -> ClaimSyncPayload.CODEC.decode(written));
    }
}
