// Stand-in for Fabric API's LevelRenderEvents: the level's main pass has been drawn.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<Consumer<LevelRenderContext>> END_MAIN = Event.each();

    private LevelRenderEvents() {
    }
}
