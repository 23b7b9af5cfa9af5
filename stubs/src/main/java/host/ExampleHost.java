// Example host: plays Fabric Loader's and Minecraft's part for the mods on the class path, one command a line.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.BlockEvents;
import net.fabricmc.fabric.api.event.player.ItemEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ExampleHost {
    private final MinecraftServer server;
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Map<String, ItemStack> stacks = new HashMap<>();

    private ExampleHost(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ExampleHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        mods.forEach(mod -> FabricLoader.getInstance().addMod(mod.get("id").getAsString()));
        for (int i = 1; i < args.length; i++) {
            FabricLoader.getInstance().addMod(args[i]);
        }
        for (ModInitializer mod : entrypoints(mods, "main", ModInitializer.class)) {
            mod.onInitialize();
        }
        for (ClientModInitializer mod : entrypoints(mods, "client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }

        ExampleHost host = new ExampleHost(new MinecraftServer(Path.of(args[0])));
        // Fires SERVER_STARTED without the SERVER_STARTING event that Fabric API fires before it.
        ServerLifecycleEvents.SERVER_STARTED.invoker().accept(host.server);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                if (!line.isBlank()) {
                    host.run(line.trim().split("\\s+"));
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // Fires only SERVER_STOPPING, also when input runs out, whereas Fabric API follows it with
        // SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().accept(host.server);
    }

    private static <T> List<T> entrypoints(List<JsonObject> mods, String key, Class<T> type) throws ReflectiveOperationException {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(key)) {
                for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                    // Takes each entrypoint as a plain class name, whereas Fabric Loader also
                    // accepts objects with an adapter and a value, which fail here.
                    result.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                }
            }
        }
        return result;
    }

    private void run(String[] words) {
        switch (words[0]) {
            case "join" -> {
                ServerPlayer player = new ServerPlayer(words[1]);
                players.put(words[1], player);
                server.getPlayerList().getPlayers().add(player);
                // The first player to join also serves as the client's player, where Minecraft
                // keeps a separate local player.
                if (Minecraft.getInstance().player == null) {
                    Minecraft.getInstance().player = player;
                }
                // The packet sender argument is null here, unlike Fabric API, which passes one.
                ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerPlayConnectionEvents.Handler(player), null, server);
            }
            case "mode" -> {
                ServerPlayer player = player(words[1]);
                player.getAbilities().instabuild = words[2].equals("creative");
                player.spectator = words[2].equals("spectator");
            }
            case "use" -> {
                ServerPlayer player = player(words[1]);
                ItemStack stack = stacks.computeIfAbsent(words[1] + " " + words[2], key -> new ItemStack(item(words[2]), 64));
                Level level = level(words[3], server);
                BlockPos pos = pos(words, 4);
                Direction face = words.length > 7 ? Direction.valueOf(words[7].toUpperCase(Locale.ROOT)) : Direction.UP;
                InteractionResult result = BlockEvents.USE_ITEM_ON.invoker().useItemOn(stack, null, level, pos, player, null, null);
                if (result == InteractionResult.PASS) {
                    result = ItemEvents.USE_ON.invoker().useOn(new ItemEvents.UseOnContext(player, level, pos, face, stack));
                }
                System.out.println("use: " + result + ", " + words[1] + " holds " + stack.getCount() + " " + words[2]);
            }
            case "interact" -> System.out.println("interact: "
                    + BlockEvents.USE_WITHOUT_ITEM.invoker().useWithoutItem(null, level(words[2], server), pos(words, 3), player(words[1]), null));
            case "break" -> {
                ServerPlayer player = player(words[1]);
                Level level = level(words[2], server);
                BlockPos pos = pos(words, 3);
                boolean broken = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, null, null);
                if (broken) {
                    // A refused break fires no CANCELED event, unlike Fabric API.
                    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, null, null);
                }
                System.out.println("break: " + (broken ? "broken" : "refused"));
            }
            case "frame" -> {
                int drawCalls = RenderPass.drawCalls;
                LevelExtractionEvents.END_EXTRACTION.invoker().accept(new LevelExtractionContext(level(words[1], null)));
                Vec3 camera = new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                LevelRenderEvents.END_MAIN.invoker().accept(new LevelRenderContext(new PoseStack(),
                        new LevelRenderContext.LevelState(new LevelRenderContext.CameraState(camera))));
                if (RenderPass.drawCalls == drawCalls) {
                    System.out.println("frame: nothing drawn");
                }
            }
            default -> System.out.println("error: unknown command " + words[0]);
        }
    }

    private ServerPlayer player(String name) {
        return Objects.requireNonNull(players.get(name), () -> name + " has not joined");
    }

    private static Level level(String dimension, MinecraftServer server) {
        String[] id = dimension.split(":", 2);
        return new Level(Identifier.fromNamespaceAndPath(id[0], id[1]), server);
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static Item item(String name) {
        return switch (name) {
            case "nether_star" -> Items.NETHER_STAR;
            case "stone", "dirt" -> new BlockItem();
            default -> new Item();
        };
    }
}
