// Stand-in for Fabric API's PlayerBlockBreakEvents: before a player breaks a block, and after.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class PlayerBlockBreakEvents {
    /** Any listener that returns false stops the break. */
    public static final Event<Before> BEFORE = new Event<>(listeners -> (level, player, pos, state, blockEntity) ->
            listeners.stream().allMatch(listener -> listener.beforeBlockBreak(level, player, pos, state, blockEntity)));
    public static final Event<After> AFTER = new Event<>(listeners -> (level, player, pos, state, blockEntity) ->
            listeners.forEach(listener -> listener.afterBlockBreak(level, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    public interface Before {
        /**
         * The state and the block entity are plain Object here, where Fabric API passes a
         * BlockState and a BlockEntity.
         */
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, Object state, Object blockEntity);
    }

    public interface After {
        void afterBlockBreak(Level level, Player player, BlockPos pos, Object state, Object blockEntity);
    }
}
