// Stand-in for Fabric API's LevelExtractionContext: the level a frame is taken from.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.world.level.Level;

public record LevelExtractionContext(Level level) {
}
