// Stand-in for Fabric API's BlockEvents: a block used with an item in hand, or bare-handed.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class BlockEvents {
    public static final Event<UseItemOn> USE_ITEM_ON = new Event<>(listeners -> (stack, state, level, pos, player, hand, hit) ->
            Event.firstDecision(listeners, listener -> listener.useItemOn(stack, state, level, pos, player, hand, hit)));
    public static final Event<UseWithoutItem> USE_WITHOUT_ITEM = new Event<>(listeners -> (state, level, pos, player, hit) ->
            Event.firstDecision(listeners, listener -> listener.useWithoutItem(state, level, pos, player, hit)));

    private BlockEvents() {
    }

    public interface UseItemOn {
        /**
         * The state, the hand and the hit are plain Object here, where the game passes a block
         * state, an interaction hand and a block hit result.
         */
        InteractionResult useItemOn(ItemStack stack, Object state, Level level, BlockPos pos, Player player, Object hand,
                                    Object hit);
    }

    public interface UseWithoutItem {
        InteractionResult useWithoutItem(Object state, Level level, BlockPos pos, Player player, Object hit);
    }
}
