// Stand-in for Fabric API's LevelExtractionEvents: the frame's state has been taken from the level.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;

public final class LevelExtractionEvents {
    public static final Event<Consumer<LevelExtractionContext>> END_EXTRACTION = Event.each();

    private LevelExtractionEvents() {
    }
}
