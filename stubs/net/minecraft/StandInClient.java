// Stand-in for the Minecraft client and Fabric Loader (hosts, not rebuilt): starts the mods that
// fabric.mod.json names in a client whose player stands at 0 0 0, then runs typed lines: one
// starting with / as a client command, "frame" as one rendered frame.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Matrix4f;

public class StandInClient {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };

    /**
     * Takes --gameDir DIR, the run directory, which is the current folder without it.
     */
    public static void main(String[] args) throws Exception {
        start(new File(args.length == 2 && args[0].equals("--gameDir") ? args[1] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            run(line);
        }
    }

    /**
     * Fabric Loader's part: each entrypoint is created and called, the main ones first. Then
     * Minecraft's: the player, the world and the run directory, and the client commands.
     */
    public static void start(File gameDir) throws Exception {
        JsonObject entrypoints;
        try (Reader json = new InputStreamReader(StandInClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }

        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746(class_243.field_1353);
        client.field_1687 = new class_638();
        client.field_1697 = gameDir;
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /**
     * Other lines are ignored.
     */
    public static void run(String line) {
        if (line.startsWith("/")) {
            try {
                DISPATCHER.execute(line.substring(1), SOURCE);
            } catch (CommandSyntaxException e) {
                System.out.println("error: " + e.getMessage());
            }
        } else if (line.equals("frame")) {
            frame();
        }
    }

    /**
     * The camera stands where the player does. Each event gets a fresh matrix stack, an identity
     * projection and a frustum that lets every box through.
     */
    private static void frame() {
        class_310 client = class_310.method_1551();
        class_4184 camera = new class_4184(client.field_1724.pos);
        client.field_1773.camera = camera;
        WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(new Frame(camera, new class_4587(), new class_4604(), new Matrix4f()));
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new Frame(camera, new class_4587(), new class_4604(), new Matrix4f()));
    }

    private record Frame(class_4184 camera, class_4587 matrixStack, class_4604 frustum, Matrix4f projectionMatrix)
            implements WorldRenderContext {
    }
}
