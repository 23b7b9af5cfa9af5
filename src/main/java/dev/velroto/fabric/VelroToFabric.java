/*
 * Guards single blocks claimed with a nether star. Using the star on a block records the player as
 * its owner, and event handlers then stop other players from placing into, using or breaking that
 * position. Claims are loaded when the server starts and saved when it stops, after each new claim
 * and after each release. Joining players get the full claim list, and every online player gets it
 * again after each change. All claim state lives in Claims, which the handlers query by level and
 * position.
 */
package dev.velroto.fabric;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.BlockEvents;
import net.fabricmc.fabric.api.event.player.ItemEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VelroToFabric implements ModInitializer {
    public static final String MOD_ID = "velroto";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The payload type is registered during initialisation so it exists before any join or
        // change tries to send it.
        PayloadTypeRegistry.clientboundPlay().register(ClaimSyncPayload.TYPE, ClaimSyncPayload.CODEC);
        ServerLifecycleEvents.SERVER_STARTED.register(Claims::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(Claims::save);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> Claims.sync(handler.player));

        // A null result leaves the decision to other handlers.
        ItemEvents.USE_ON.register(context -> {
            // Items other than the star only go through a placement check here.
            if (!context.getItemInHand().is(Items.NETHER_STAR)) {
                if (context.getPlayer() != null && context.getItemInHand().getItem() instanceof BlockItem) {
                    // A block item places its block next to the clicked face. Clicking the top
                    // face of a block at y=64 targets y=65, so the claim check uses that
                    // neighbouring position rather than the clicked block.
                    BlockPos target = context.getClickedPos().relative(context.getClickedFace());
                    Player player = context.getPlayer();
                    if (!context.getLevel().isClientSide() && Claims.isClaimed(context.getLevel(), target)
                            && !Claims.isOwnedBy(context.getLevel(), target, player.getUUID())) {
                        player.sendSystemMessage(Component.literal("That space is protected by Star Claim."));
                        return InteractionResult.FAIL;
                    }
                }
                return null;
            }
            // The client returns SUCCESS without touching claims, and all claim changes happen in
            // the server-side call.
            if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
            Player player = context.getPlayer();
            Level level = context.getLevel();
            BlockPos pos = context.getClickedPos();
            // A position holds at most one claim, so using a second star on it is refused even for
            // the owner.
            Claim existing = Claims.get(level, pos);
            if (existing != null) {
                player.sendSystemMessage(Component.literal("This block is already protected by Star Claim."));
                return InteractionResult.FAIL;
            }
            // If the claim is rejected, the result is FAIL and the star is not used up.
            if (Claims.claim(level, pos, player.getUUID())) {
                // Players who can build instantly, such as those in creative mode, keep their
                // star.
                if (!player.getAbilities().instabuild) context.getItemInHand().shrink(1);
                Claims.save(level.getServer());
                player.sendSystemMessage(Component.literal("Block protected. Break it to remove the claim."));
                syncAll(level);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.FAIL;
        });

        // Returning null lets other handlers decide. Client-side calls and spectators are never
        // blocked.
        BlockEvents.USE_ITEM_ON.register((stack, state, level, pos, player, hand, hit) -> {
            if (level.isClientSide() || player.isSpectator()) return null;
            if (Claims.isClaimed(level, pos) && !Claims.isOwnedBy(level, pos, player.getUUID())) {
                player.sendSystemMessage(Component.literal("That block is protected by Star Claim."));
                return InteractionResult.FAIL;
            }
            return null;
        });

        BlockEvents.USE_WITHOUT_ITEM.register((state, level, pos, player, hit) -> {
            if (level.isClientSide() || player.isSpectator()) return null;
            if (Claims.isClaimed(level, pos) && !Claims.isOwnedBy(level, pos, player.getUUID())) {
                player.sendSystemMessage(Component.literal("That block is protected by Star Claim."));
                return InteractionResult.FAIL;
            }
            return null;
        });

        // Returning false cancels the break. It is allowed for unclaimed blocks, spectators and
        // the owner.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
            if (level.isClientSide() || player.isSpectator()) return true;
            Claim claim = Claims.get(level, pos);
            if (claim == null) return true;
            if (claim.owner().equals(player.getUUID())) return true;
            player.sendSystemMessage(Component.literal("That block is protected by Star Claim."));
            return false;
        });

        // Only a break by the owner releases a claim. Other players' breaks of claimed blocks are
        // already cancelled before they happen, so they never reach this point.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (Claims.isOwnedBy(level, pos, player.getUUID())) {
                Claims.release(level, pos);
                // The save and sync both need the server, so both are skipped when there is none.
                if (level.getServer() != null) {
                    Claims.save(level.getServer());
                    syncAll(level);
                }
            }
        });
    }

    private static void syncAll(Level level) {
        MinecraftServer server = level.getServer();
        if (server == null) return;
        // One payload is built from the current snapshot and sent to every player.
        ClaimSyncPayload payload = new ClaimSyncPayload(List.copyOf(Claims.snapshot()));
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
