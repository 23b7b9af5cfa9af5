/*
 * Immutable record of one claimed block: its dimension id, integer block coordinates and owning
 * player's UUID.
 */
package dev.velroto.fabric;

import java.util.UUID;

public record Claim(String dimension, int x, int y, int z, UUID owner) {
}
