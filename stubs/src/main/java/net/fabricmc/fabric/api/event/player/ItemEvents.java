// Stand-in for Fabric API's ItemEvents: an item used on a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ItemEvents {
    public static final Event<UseOn> USE_ON = new Event<>(listeners -> context ->
            Event.firstDecision(listeners, listener -> listener.useOn(context)));

    private ItemEvents() {
    }

    public interface UseOn {
        InteractionResult useOn(UseOnContext context);
    }

    /**
     * This is a plain record built from its five values; Minecraft's UseOnContext is a class of
     * its own, built from a hit result.
     */
    public record UseOnContext(Player getPlayer, Level getLevel, BlockPos getClickedPos, Direction getClickedFace,
                               ItemStack getItemInHand) {
    }
}
