/*
 * Animates a WorldEdit schematic on the client as a strip that scrolls forever along one
 * direction, drawn from vertex buffers and never placed as blocks. The load command reads the
 * file, bakes each kept block into 16-block sections keyed by its position relative to the anchor,
 * and uploads one buffer per render layer per section; the result lands in the shared static
 * STATE. Two world-render callbacks then draw the opaque and translucent layers each frame,
 * shifting every section by an offset from elapsed nanoTime, speed and loop length, wrapping it,
 * and culling by distance and frustum. The pause, resume, speed and rd commands edit STATE in
 * place, while stop and every new load release the buffers through RuntimeState.reset.
 */
package com.github.gartetro;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1723;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_776;
import net.minecraft.class_778;
import net.minecraft.class_7923;

public class MovingSchematicClient implements ClientModInitializer {
    /**
     * Fetched once at class load; methods read field_1724 and field_1687 from it, and
     * loadSchematic treats either being null as having no world or player.
     */
    private static final class_310 MC = class_310.method_1551();
    /**
     * Single mutable state read and written by both the command lambdas and the render callbacks,
     * with no locking between them.
     */
    private static final RuntimeState STATE = new RuntimeState();

    /**
     * Edge length of a baked section: logical block coordinates are floor-divided by it, so
     * section origins are multiples of 16 and local coordinates fall in 0..15.
     */
    private static final int SECTION_SIZE = 16;

    @Override
    public void onInitializeClient() {
        registerCommands();
        // Solid and cutout layers are drawn before entities, translucent and tripwire layers after
        // the world's translucent pass.
        WorldRenderEvents.BEFORE_ENTITIES.register(MovingSchematicClient::renderOpaque);
        WorldRenderEvents.AFTER_TRANSLUCENT.register(MovingSchematicClient::renderTranslucent);
    }

    private static void registerCommands() {
        // Every subcommand hangs off /moveschem; load only executes once all eight arguments x y z
        // file dir speed rd stack are given, in that order, so a shorter load line has no handler.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("moveschem")
                        .then(ClientCommandManager.literal("stop")
                                .executes(ctx -> {
                                    // Works even when nothing is loaded, because reset skips
                                    // buffer release when schematic is null.
                                    STATE.reset();
                                    feedback("moveschem: stopped");
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("pause")
                                .executes(ctx -> {
                                    // Same guard as in resume, speed and rd; returning 0 reports
                                    // the command as failed.
                                    if (!STATE.active || STATE.schematic == null) {
                                        feedback("moveschem: nothing loaded");
                                        return 0;
                                    }
                                    // The offset is captured only on the first pause, so repeating
                                    // pause leaves the frozen position alone; currentOffset
                                    // returns pauseOffset while paused.
                                    if (!STATE.paused) {
                                        STATE.pauseOffset = currentOffset();
                                        STATE.paused = true;
                                    }
                                    feedback("moveschem: paused at offset=" + format2(STATE.pauseOffset));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("resume")
                                .executes(ctx -> {
                                    if (!STATE.active || STATE.schematic == null) {
                                        feedback("moveschem: nothing loaded");
                                        return 0;
                                    }
                                    if (STATE.paused) {
                                        // Backdates startTimeNs so elapsed seconds times speed
                                        // equals pauseOffset again: pauseOffset 10 at speed 4
                                        // gives 2.5 s, so startTimeNs becomes now minus 2.5e9 and
                                        // motion continues from 10 instead of jumping.
                                        STATE.startTimeNs = System.nanoTime() - (long) ((STATE.pauseOffset / STATE.speed) * 1_000_000_000.0D);
                                        STATE.paused = false;
                                    }
                                    feedback("moveschem: resumed");
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("speed")
                                .then(ClientCommandManager.argument("value", DoubleArgumentType.doubleArg(0.001D))
                                        .executes(ctx -> {
                                            if (!STATE.active || STATE.schematic == null) {
                                                feedback("moveschem: nothing loaded");
                                                return 0;
                                            }
                                            // The offset is read before the speed changes and
                                            // startTimeNs is rebased for the new speed, keeping
                                            // position continuous: offset 6 at new speed 2 means
                                            // start is now minus 3 s. The 0.001 lower bound on the
                                            // argument keeps the division nonzero.
                                            double offset = currentOffset();
                                            STATE.speed = DoubleArgumentType.getDouble(ctx, "value");
                                            STATE.startTimeNs = System.nanoTime() - (long) ((offset / STATE.speed) * 1_000_000_000.0D);
                                            // While paused, currentOffset already returned
                                            // pauseOffset, so this writes the same value back and
                                            // a later resume rebases with the new speed.
                                            if (STATE.paused) {
                                                STATE.pauseOffset = offset;
                                            }
                                            feedback("moveschem: speed=" + STATE.speed);
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("rd")
                                .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            if (!STATE.active || STATE.schematic == null) {
                                                feedback("moveschem: nothing loaded");
                                                return 0;
                                            }
                                            // Radius in blocks added to each section's own
                                            // bounding radius in the distance cull in renderLayer.
                                            STATE.renderDistance = IntegerArgumentType.getInteger(ctx, "value");
                                            feedback("moveschem: rd=" + STATE.renderDistance);
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("status")
                                .executes(ctx -> {
                                    // Unlike the other subcommands, status reports success even
                                    // with nothing loaded.
                                    if (!STATE.active || STATE.schematic == null) {
                                        feedback("moveschem: inactive");
                                        return 1;
                                    }

                                    feedback(
                                            "moveschem: active=" + STATE.active +
                                            " paused=" + STATE.paused +
                                            " sections=" + STATE.schematic.sections().size() +
                                            " loop=" + STATE.schematic.loopLength() +
                                            " baseLoop=" + STATE.schematic.baseLoopLength() +
                                            " stack=" + STATE.schematic.stack() +
                                            " blocks=" + STATE.schematic.totalBlocks() +
                                            " skipped=" + STATE.schematic.skippedBlocks() +
                                            " dir=" + STATE.direction.method_10151() +
                                            " speed=" + STATE.speed +
                                            " rd=" + STATE.renderDistance +
                                            " offset=" + format2(currentOffset()) +
                                            " anchor=" + format2(STATE.anchor.field_1352) + " " + format2(STATE.anchor.field_1351) + " " + format2(STATE.anchor.field_1350)
                                    );
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("load")
                                .then(ClientCommandManager.argument("x", DoubleArgumentType.doubleArg())
                                        .then(ClientCommandManager.argument("y", DoubleArgumentType.doubleArg())
                                                .then(ClientCommandManager.argument("z", DoubleArgumentType.doubleArg())
                                                        .then(ClientCommandManager.argument("file", StringArgumentType.string())
                                                                .then(ClientCommandManager.argument("dir", StringArgumentType.word())
                                                                        .then(ClientCommandManager.argument("speed", DoubleArgumentType.doubleArg(0.001D))
                                                                                .then(ClientCommandManager.argument("rd", IntegerArgumentType.integer(1))
                                                                                        .then(ClientCommandManager.argument("stack", IntegerArgumentType.integer(1))
                                                                                                .executes(ctx -> loadSchematic(
                                                                                                        new class_243(
                                                                                                                DoubleArgumentType.getDouble(ctx, "x"),
                                                                                                                DoubleArgumentType.getDouble(ctx, "y"),
                                                                                                                DoubleArgumentType.getDouble(ctx, "z")
                                                                                                        ),
                                                                                                        StringArgumentType.getString(ctx, "file"),
                                                                                                        StringArgumentType.getString(ctx, "dir"),
                                                                                                        DoubleArgumentType.getDouble(ctx, "speed"),
                                                                                                        IntegerArgumentType.getInteger(ctx, "rd"),
                                                                                                        IntegerArgumentType.getInteger(ctx, "stack")
                                                                                                ))
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                ))
        ));
    }

    /**
     * Returns 1 on success and 0 on every rejection; the previous schematic is released before the
     * new file is read, so any failed load leaves STATE inactive with defaults.
     */
    private static int loadSchematic(class_243 anchor, String file, String dirText, double speed, int renderDistance, int stack) {
        if (MC.field_1724 == null || MC.field_1687 == null) {
            feedback("moveschem: no world/player");
            return 0;
        }

        // Accepts full names or single letters in any case; null means the text matched none of
        // them.
        class_2350 direction = parseDirection(dirText);
        if (direction == null) {
            feedback("moveschem: invalid dir (north/south/east/west/up/down)");
            return 0;
        }

        try {
            // Frees the previous schematic's buffers before the new ones are uploaded.
            STATE.reset();

            long t0 = System.nanoTime();
            File schematicFile = resolveFile(file);
            Clipboard clipboard = readClipboard(schematicFile);
            MovingSchematic schematic = bakeAndUpload(clipboard, direction, stack, anchor);

            // Empty when every block was air, failed conversion or failed the render-type check in
            // bakeAndUpload; STATE was already reset, so nothing draws.
            if (schematic.sections().isEmpty()) {
                feedback("moveschem: nothing renderable after filtering");
                return 0;
            }

            // STATE is filled only after a complete bake, so the render callbacks never see a
            // half-built schematic; startTimeNs is set last so the offset starts near zero.
            STATE.active = true;
            STATE.paused = false;
            STATE.pauseOffset = 0.0D;
            STATE.schematic = schematic;
            STATE.anchor = anchor;
            STATE.direction = direction;
            STATE.speed = speed;
            STATE.renderDistance = renderDistance;
            STATE.startTimeNs = System.nanoTime();

            // Load time in milliseconds covering file lookup, parsing, baking and buffer upload.
            long took = (System.nanoTime() - t0) / 1_000_000L;
            feedback(
                    "moveschem: loaded sections=" + schematic.sections().size() +
                    " blocks=" + schematic.totalBlocks() +
                    " skipped=" + schematic.skippedBlocks() +
                    " loop=" + schematic.loopLength() +
                    " baseLoop=" + schematic.baseLoopLength() +
                    " stack=" + schematic.stack() +
                    " dir=" + direction.method_10151() +
                    " speed=" + speed +
                    " rd=" + renderDistance +
                    " anchor=" + format2(anchor.field_1352) + " " + format2(anchor.field_1351) + " " + format2(anchor.field_1350) +
                    " loadMs=" + took
            );
            return 1;
        } catch (Exception e) {
            // Reports the exception's simple class name and message; a null message prints as
            // "null".
            STATE.reset();
            feedback("moveschem error: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return 0;
        }
    }

    /**
     * Skips when nothing is active, the world is null, or the context lacks a camera or matrix
     * stack; the offset is computed once so all three layers share one position.
     */
    private static void renderOpaque(WorldRenderContext context) {
        if (!STATE.active || STATE.schematic == null || MC.field_1687 == null) {
            return;
        }

        class_4184 camera = context.camera();
        class_4587 matrices = context.matrixStack();
        if (camera == null || matrices == null) {
            return;
        }

        class_4604 frustum = context.frustum();
        class_243 cam = camera.method_19326();

        double offset = currentOffset();
        double dx = STATE.direction.method_10148();
        double dy = STATE.direction.method_10164();
        double dz = STATE.direction.method_10165();

        // Depth test, depth writes and face culling are switched on before drawing so the baked
        // quads occlude and are occluded like terrain.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        MC.field_1773.method_22974().method_3316();

        // Each call pairs a layer object with the LayerKind that picks the matching per-section
        // buffer; shaderFor must recognise the same layer object or nothing is drawn for it.
        renderLayer(context, matrices, frustum, cam, offset, dx, dy, dz, class_1921.method_23577(), LayerKind.SOLID);
        renderLayer(context, matrices, frustum, cam, offset, dx, dy, dz, class_1921.method_23579(), LayerKind.CUTOUT_MIPPED);
        renderLayer(context, matrices, frustum, cam, offset, dx, dy, dz, class_1921.method_23581(), LayerKind.CUTOUT);
    }

    /**
     * Same preamble as renderOpaque, but the offset is recomputed, so unless paused it can differ
     * slightly from the opaque pass by the time elapsed between the two callbacks.
     */
    private static void renderTranslucent(WorldRenderContext context) {
        if (!STATE.active || STATE.schematic == null || MC.field_1687 == null) {
            return;
        }

        class_4184 camera = context.camera();
        class_4587 matrices = context.matrixStack();
        if (camera == null || matrices == null) {
            return;
        }

        class_4604 frustum = context.frustum();
        class_243 cam = camera.method_19326();

        double offset = currentOffset();
        double dx = STATE.direction.method_10148();
        double dy = STATE.direction.method_10164();
        double dz = STATE.direction.method_10165();

        RenderSystem.enableDepthTest();
        // Depth writes stay on for the translucent and tripwire layers as well.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        MC.field_1773.method_22974().method_3316();

        renderLayer(context, matrices, frustum, cam, offset, dx, dy, dz, class_1921.method_23583(), LayerKind.TRANSLUCENT);
        renderLayer(context, matrices, frustum, cam, offset, dx, dy, dz, class_1921.method_29997(), LayerKind.TRIPWIRE);
    }

    /**
     * Brackets drawing with method_23516 and method_23518 on the layer, and the null-shader exit
     * also makes the closing call. For each section holding a buffer of layerKind it computes the
     * base position, wraps it along the movement axis, culls by distance and frustum, translates
     * camera-relative and draws.
     */
    private static void renderLayer(
            WorldRenderContext context,
            class_4587 matrices,
            class_4604 frustum,
            class_243 cam,
            double offset,
            double dx,
            double dy,
            double dz,
            class_1921 renderLayer,
            LayerKind layerKind
    ) {
        renderLayer.method_23516();
        // Texture unit 0 is bound to class_1723.field_21668 before any buffer is drawn.
        RenderSystem.setShaderTexture(0, class_1723.field_21668);

        // Null for any layer other than the five shaderFor compares against; the layer is then
        // closed without drawing.
        class_5944 shader = shaderFor(renderLayer);
        if (shader == null) {
            renderLayer.method_23518();
            return;
        }
        RenderSystem.setShader(() -> shader);

        // Span in blocks that section positions wrap within: baseLoopLength times stack.
        int loopLength = STATE.schematic.loopLength();

        for (GpuSection section : STATE.schematic.sections()) {
            class_291 vertexBuffer = section.get(layerKind);
            if (vertexBuffer == null) {
                continue;
            }

            // Default base is anchor plus the section's logical origin; the switch below replaces
            // the coordinate on the movement axis and the other two keep this value.
            double baseX = STATE.anchor.field_1352 + section.baseStaticX();
            double baseY = STATE.anchor.field_1351 + section.baseStaticY();
            double baseZ = STATE.anchor.field_1350 + section.baseStaticZ();

            // Shift the section along the movement axis and wrap it within the looped length.
            switch (STATE.direction.method_10166()) {
                case field_11048 -> {
                    // The baked origin on this axis is dx times the distance along the direction,
                    // so multiplying by dx again gives that distance v as a positive number.
                    // Example east, dx 1, loop 32, origin 16, offset 20: s = (16 - 20) mod 32 =
                    // 28, so base is anchor.x + 28; west gives origin -16, the same s, and base
                    // anchor.x - 28. As offset grows s shrinks, so sections slide toward the
                    // anchor and reappear loopLength away when s wraps.
                    double v = section.baseStaticX() * dx;
                    double s = positiveModulo(v - offset, loopLength);
                    baseX = STATE.anchor.field_1352 + (dx * s);
                }
                case field_11052 -> {
                    // Same wrap as the X case, applied to the vertical axis with dy.
                    double v = section.baseStaticY() * dy;
                    double s = positiveModulo(v - offset, loopLength);
                    baseY = STATE.anchor.field_1351 + (dy * s);
                }
                case field_11051 -> {
                    // Same wrap as the X case, applied to the Z axis with dz.
                    double v = section.baseStaticZ() * dz;
                    double s = positiveModulo(v - offset, loopLength);
                    baseZ = STATE.anchor.field_1350 + (dz * s);
                }
            }

            // Centre and radius were precomputed relative to the section origin at bake time; the
            // sphere test compares squared distances, so with rd 64 and radius 10 a section is
            // skipped once its centre is farther than 74 blocks from the camera.
            double centerX = baseX + section.centerLocalX();
            double centerY = baseY + section.centerLocalY();
            double centerZ = baseZ + section.centerLocalZ();
            double dxToCam = centerX - cam.field_1352;
            double dyToCam = centerY - cam.field_1351;
            double dzToCam = centerZ - cam.field_1350;
            double renderRadius = STATE.renderDistance + section.radius();
            if ((dxToCam * dxToCam + dyToCam * dyToCam + dzToCam * dzToCam) > (renderRadius * renderRadius)) {
                continue;
            }

            // Box from the occupied block bounds at the wrapped base; a null frustum disables only
            // the frustum test, the distance test still applies.
            class_238 aabb = section.createAabb(baseX, baseY, baseZ);

            if (frustum != null && !frustum.method_23093(aabb)) {
                continue;
            }

            // Vertices are section-local, so translating by base minus camera places them; the
            // matching pop below keeps the shared matrix stack balanced for later renderers.
            matrices.method_22903();
            matrices.method_22904(baseX - cam.field_1352, baseY - cam.field_1351, baseZ - cam.field_1350);

            // Binds, draws with the current model-view matrix, the context projection and the
            // layer shader, then unbinds through the static method_1354.
            vertexBuffer.method_1353();
            vertexBuffer.method_34427(matrices.method_23760().method_23761(), context.projectionMatrix(), shader);

            class_291.method_1354();

            matrices.method_22909();
        }

        renderLayer.method_23518();
    }

    /**
     * Compares by identity against the five layer objects also used when baking, so every buffer
     * bakeAndUpload can produce has a shader here.
     */
    private static class_5944 shaderFor(class_1921 renderLayer) {
        if (renderLayer == class_1921.method_23577()) {
            return class_757.method_34495();
        }
        if (renderLayer == class_1921.method_23579()) {
            return class_757.method_34496();
        }
        if (renderLayer == class_1921.method_23581()) {
            return class_757.method_34497();
        }
        if (renderLayer == class_1921.method_23583()) {
            return class_757.method_34498();
        }
        if (renderLayer == class_1921.method_29997()) {
            return class_757.method_34532();
        }
        return null;
    }

    /**
     * Zero with no schematic, frozen while paused, otherwise elapsed seconds times speed wrapped
     * into 0..loopLength: speed 4 after 10 s with loop 32 gives 40 mod 32 = 8.
     */
    private static double currentOffset() {
        if (STATE.schematic == null) {
            return 0.0D;
        }
        if (STATE.paused) {
            return STATE.pauseOffset;
        }

        double elapsedSec = (System.nanoTime() - STATE.startTimeNs) / 1_000_000_000.0D;
        return positiveModulo(elapsedSec * STATE.speed, STATE.schematic.loopLength());
    }

    /**
     * Walks every clipboard block once per stack copy, shifting each copy by baseLoopLength along
     * the direction, keeps only blocks passing the air, conversion and render-type filters, and
     * groups them by 16-block section of their anchor-relative position. Each group is then
     * tessellated into per-layer buffers with bounds, centre and radius computed for culling.
     */
    private static MovingSchematic bakeAndUpload(Clipboard clipboard, class_2350 direction, int stack, class_243 anchor) {
        BlockVector3 min = clipboard.getMinimumPoint();
        BlockVector3 max = clipboard.getMaximumPoint();

        // Bounds are inclusive, so min equal to max gives a size of 1.
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        int sizeZ = max.getZ() - min.getZ() + 1;

        // Extent of the clipboard along the movement axis; a clipboard 10 long on X moving east
        // with stack 3 gives baseLoopLength 10 and loopLength 30.
        int baseLoopLength = switch (direction.method_10166()) {
            case field_11048 -> Math.max(1, sizeX);
            case field_11052 -> Math.max(1, sizeY);
            case field_11051 -> Math.max(1, sizeZ);
        };

        int loopLength = baseLoopLength * stack;

        Map<SectionKey, List<BakedBlock>> sectionsRaw = new HashMap<>();
        int totalBlocks = 0;
        int skippedBlocks = 0;

        // Anchor floored to block coordinates, so -0.5 becomes -1; it only feeds the world
        // positions used for model rendering and seeding, while logical positions stay
        // anchor-relative.
        int anchorBlockX = class_3532.method_15357(anchor.field_1352);
        int anchorBlockY = class_3532.method_15357(anchor.field_1351);
        int anchorBlockZ = class_3532.method_15357(anchor.field_1350);

        // Copy s starts s times baseLoopLength blocks farther along the direction: with base 10,
        // copies start at 0, 10 and 20.
        for (int s = 0; s < stack; s++) {
            int along = s * baseLoopLength;

            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    for (int x = min.getX(); x <= max.getX(); x++) {
                        BlockState weState = clipboard.getBlock(BlockVector3.at(x, y, z));
                        // Air ids are dropped without counting; every other dropped block
                        // increments skippedBlocks.
                        if (isAir(weState.getBlockType().getId())) {
                            continue;
                        }

                        class_2680 mcState = convertWorldEditState(weState);
                        if (mcState == null || mcState.method_26215()) {
                            skippedBlocks++;
                            continue;
                        }

                        // Only states whose method_26217 equals class_2464.field_11458 are baked;
                        // all others count as skipped.
                        if (mcState.method_26217() != class_2464.field_11458) {
                            skippedBlocks++;
                            continue;
                        }

                        // Coordinates relative to the clipboard minimum, in 0..size-1 on each
                        // axis.
                        int lx = x - min.getX();
                        int ly = y - min.getY();
                        int lz = z - min.getZ();

                        int axisLocal;
                        int staticX;
                        int staticY;
                        int staticZ;

                        // On the movement axis the local coordinate becomes axisLocal and the
                        // static part is zero; the other two axes keep their local coordinate. The
                        // default branch lets the compiler see all four variables assigned.
                        switch (direction.method_10166()) {
                            case field_11048 -> {
                                axisLocal = lx;
                                staticX = 0;
                                staticY = ly;
                                staticZ = lz;
                            }
                            case field_11052 -> {
                                axisLocal = ly;
                                staticX = lx;
                                staticY = 0;
                                staticZ = lz;
                            }
                            case field_11051 -> {
                                axisLocal = lz;
                                staticX = lx;
                                staticY = ly;
                                staticZ = 0;
                            }
                            default -> throw new IllegalStateException("Unexpected axis: " + direction.method_10166());
                        }

                        // Distance from the anchor along the direction, including the stack copy's
                        // shift.
                        int axisOffset = axisLocal + along;

                        // For a negative direction the clipboard's order on that axis is reversed:
                        // moving west, lx 0 lands at the anchor and lx 3 at anchor minus 3.
                        int worldX = anchorBlockX + staticX + direction.method_10148() * axisOffset;
                        int worldY = anchorBlockY + staticY + direction.method_10164() * axisOffset;
                        int worldZ = anchorBlockZ + staticZ + direction.method_10165() * axisOffset;

                        int logicalX = staticX + direction.method_10148() * axisOffset;
                        int logicalY = staticY + direction.method_10164() * axisOffset;
                        int logicalZ = staticZ + direction.method_10165() * axisOffset;

                        // Floor division puts negative coordinates in the section below: logical
                        // -5 goes to section -1 with local 11, where plain division would give
                        // section 0 and local -5.
                        int secX = floorDiv(logicalX, SECTION_SIZE);
                        int secY = floorDiv(logicalY, SECTION_SIZE);
                        int secZ = floorDiv(logicalZ, SECTION_SIZE);

                        int localX = logicalX - secX * SECTION_SIZE;
                        int localY = logicalY - secY * SECTION_SIZE;
                        int localZ = logicalZ - secZ * SECTION_SIZE;

                        SectionKey key = new SectionKey(secX, secY, secZ);
                        // Blocks from different stack copies that fall in the same section share
                        // one list and so one set of buffers.
                        sectionsRaw.computeIfAbsent(key, ignored -> new ArrayList<>())
                                .add(new BakedBlock(localX, localY, localZ, worldX, worldY, worldZ, mcState));

                        // Counts every baked copy, so stack multiplies it.
                        totalBlocks++;
                    }
                }
            }
        }

        List<GpuSection> sections = new ArrayList<>(sectionsRaw.size());

        // HashMap iteration order is unspecified, so section order, and with it drawing order
        // across sections, is too.
        for (var entry : sectionsRaw.entrySet()) {
            SectionKey key = entry.getKey();
            List<BakedBlock> blocks = entry.getValue();
            if (blocks.isEmpty()) {
                continue;
            }

            SectionBuffers buffers = buildSectionVertexBuffers(blocks);
            // Empty when the world was null during tessellation; such a section is dropped.
            if (buffers.isEmpty()) {
                continue;
            }

            // Bounds cover only occupied blocks, not the full 16-cube, so sparse sections get
            // tighter cull volumes.
            double minLocalX = Double.MAX_VALUE;
            double minLocalY = Double.MAX_VALUE;
            double minLocalZ = Double.MAX_VALUE;
            double maxLocalX = -Double.MAX_VALUE;
            double maxLocalY = -Double.MAX_VALUE;
            double maxLocalZ = -Double.MAX_VALUE;

            for (BakedBlock block : blocks) {
                if (block.localX() < minLocalX) minLocalX = block.localX();
                if (block.localY() < minLocalY) minLocalY = block.localY();
                if (block.localZ() < minLocalZ) minLocalZ = block.localZ();
                if (block.localX() > maxLocalX) maxLocalX = block.localX();
                if (block.localY() > maxLocalY) maxLocalY = block.localY();
                if (block.localZ() > maxLocalZ) maxLocalZ = block.localZ();
            }

            // Midpoint of the block-centre range: min 0 and max 15 give 7.5 + 0.5 = 8.0, halfway
            // between centres 0.5 and 15.5.
            double centerLocalX = ((minLocalX + maxLocalX) * 0.5D) + 0.5D;
            double centerLocalY = ((minLocalY + maxLocalY) * 0.5D) + 0.5D;
            double centerLocalZ = ((minLocalZ + maxLocalZ) * 0.5D) + 0.5D;

            // Largest distance from the centre to any block centre, each plus 0.90; a single-block
            // section gets radius 0.9.
            double radius = 0.0D;
            for (BakedBlock block : blocks) {
                double dx = (block.localX() + 0.5D) - centerLocalX;
                double dy = (block.localY() + 0.5D) - centerLocalY;
                double dz = (block.localZ() + 0.5D) - centerLocalZ;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz) + 0.90D;
                if (distance > radius) radius = distance;
            }

            // Origin is the section key times 16 in anchor-relative coordinates; max bounds get +1
            // so the box reaches the far side of the last block.
            sections.add(new GpuSection(
                    key.secX() * SECTION_SIZE,
                    key.secY() * SECTION_SIZE,
                    key.secZ() * SECTION_SIZE,
                    buffers.solid(),
                    buffers.cutoutMipped(),
                    buffers.cutout(),
                    buffers.translucent(),
                    buffers.tripwire(),
                    blocks.size(),
                    centerLocalX,
                    centerLocalY,
                    centerLocalZ,
                    radius,
                    minLocalX,
                    minLocalY,
                    minLocalZ,
                    maxLocalX + 1.0D,
                    maxLocalY + 1.0D,
                    maxLocalZ + 1.0D
            ));
        }

        // Returned even with no sections; loadSchematic checks for that.
        return new MovingSchematic(sections, baseLoopLength, loopLength, totalBlocks, skippedBlocks, stack);
    }

    /**
     * Tessellates each block's model into one builder per layer, created lazily so unused layers
     * get no buffer; blocks whose layer matches none of the five go to the cutout builder. Each
     * block is translated to its section-local position, matching the translation to the section
     * base in renderLayer. The random source is reseeded per block from its state and world
     * position, so model variants depend on where the block sits relative to the anchor, not on
     * its animated position.
     */
    private static SectionBuffers buildSectionVertexBuffers(List<BakedBlock> blocks) {
        if (MC.field_1687 == null || blocks.isEmpty()) {
            return SectionBuffers.empty();
        }

        class_776 dispatcher = MC.method_1541();
        class_778 modelRenderer = dispatcher.method_3350();

        class_287 solidBuilder = null;
        class_287 cutoutMippedBuilder = null;
        class_287 cutoutBuilder = null;
        class_287 translucentBuilder = null;
        class_287 tripwireBuilder = null;

        class_4587 modelStack = new class_4587();
        class_5819 random = class_5819.method_43047();

        for (BakedBlock block : blocks) {
            class_287 builder;
            class_1921 layer = class_4696.method_23679(block.state());

            // Every builder starts with the same class_293.class_5596.field_27382 mode and
            // class_290.field_1590 format, created only on a layer's first block.
            if (layer == class_1921.method_23577()) {
                if (solidBuilder == null) {
                    solidBuilder = new class_287(class_1921.method_23577().method_22722());
                    solidBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = solidBuilder;
            } else if (layer == class_1921.method_23579()) {
                if (cutoutMippedBuilder == null) {
                    cutoutMippedBuilder = new class_287(class_1921.method_23579().method_22722());
                    cutoutMippedBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = cutoutMippedBuilder;
            } else if (layer == class_1921.method_23581()) {
                if (cutoutBuilder == null) {
                    cutoutBuilder = new class_287(class_1921.method_23581().method_22722());
                    cutoutBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = cutoutBuilder;
            } else if (layer == class_1921.method_23583()) {
                if (translucentBuilder == null) {
                    translucentBuilder = new class_287(class_1921.method_23583().method_22722());
                    translucentBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = translucentBuilder;
            } else if (layer == class_1921.method_29997()) {
                if (tripwireBuilder == null) {
                    tripwireBuilder = new class_287(class_1921.method_29997().method_22722());
                    tripwireBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = tripwireBuilder;
            } else {
                if (cutoutBuilder == null) {
                    cutoutBuilder = new class_287(class_1921.method_23581().method_22722());
                    cutoutBuilder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
                }
                builder = cutoutBuilder;
            }

            // Push and pop per block keep translations from accumulating across blocks.
            modelStack.method_22903();
            modelStack.method_46416(block.localX(), block.localY(), block.localZ());

            class_2338 pos = new class_2338(block.worldX(), block.worldY(), block.worldZ());
            random.method_43052(block.state().method_26190(pos));
            modelRenderer.method_3374(
                    MC.field_1687,
                    dispatcher.method_3349(block.state()),
                    block.state(),
                    pos,
                    modelStack,
                    builder,
                    false,
                    random,
                    block.state().method_26190(pos),
                    class_4608.field_21444
            );

            modelStack.method_22909();
        }

        return new SectionBuffers(
                uploadBuffer(solidBuilder),
                uploadBuffer(cutoutMippedBuilder),
                uploadBuffer(cutoutBuilder),
                uploadBuffer(translucentBuilder),
                uploadBuffer(tripwireBuilder)
        );
    }

    /**
     * Null for a layer that received no blocks, which GpuSection.get then returns and renderLayer
     * skips. The finished builder is uploaded into a new buffer created with
     * class_291.class_8555.field_44793; the buffer belongs to its GpuSection until
     * RuntimeState.reset closes it.
     */
    private static class_291 uploadBuffer(class_287 builder) {
        if (builder == null) {
            return null;
        }

        class_287.class_7433 rendered = builder.method_1326();
        class_291 vertexBuffer = new class_291(class_291.class_8555.field_44793);
        vertexBuffer.method_1353();
        vertexBuffer.method_1352(rendered);
        class_291.method_1354();
        return vertexBuffer;
    }

    /**
     * Looks the block up by id in the registry, starts from its default state and overrides each
     * property whose name appears in WorldEdit's state string; null when the id fails to parse or
     * the registry has no such block.
     */
    private static class_2680 convertWorldEditState(BlockState weState) {
        class_2960 id = class_2960.method_12829(weState.getBlockType().getId());
        if (id == null) {
            return null;
        }

        class_2248 block = class_7923.field_41175.method_17966(id).orElse(null);
        if (block == null) {
            return null;
        }

        class_2680 mcState = block.method_9564();
        Map<String, String> props = parseProperties(weState.getAsString());

        for (class_2769<?> property : mcState.method_28501()) {
            String raw = props.get(property.method_11899());
            if (raw == null) {
                continue;
            }

            mcState = applyProperty(mcState, property, raw);
        }

        return mcState;
    }

    /**
     * Turns "minecraft:oak_stairs[facing=north,half=bottom]" into {facing=north, half=bottom};
     * text without brackets or with an empty body gives an empty map.
     */
    private static Map<String, String> parseProperties(String stateString) {
        Map<String, String> map = new HashMap<>();

        int start = stateString.indexOf('[');
        int end = stateString.lastIndexOf(']');
        if (start < 0 || end <= start) {
            return map;
        }

        String body = stateString.substring(start + 1, end).trim();
        if (body.isEmpty()) {
            return map;
        }

        // Pairs without '=' are dropped, a repeated key keeps its last value, and the limit of 2
        // leaves any further '=' inside the value.
        for (String pair : body.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                map.put(kv[0].trim(), kv[1].trim());
            }
        }

        return map;
    }

    /**
     * The raw cast binds the wildcard to a type variable so the parsed value's type matches the
     * property when the state is updated.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2680 applyProperty(
            class_2680 state,
            class_2769<?> property,
            String value
    ) {
        class_2769 rawProperty = property;
        return applyPropertyTyped(state, rawProperty, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Comparable<T>> class_2680 applyPropertyTyped(
            class_2680 state,
            class_2769<T> property,
            String value
    ) {
        // A value the property cannot parse leaves the state unchanged, so the default for that
        // property stays.
        return property.method_11900(value)
                .map(parsed -> state.method_11657(property, parsed))
                .orElse(state);
    }

    /**
     * The format is detected from the file; try-with-resources closes the reader and then the
     * stream, also when read throws.
     */
    private static Clipboard readClipboard(File schematicFile) throws Exception {
        ClipboardFormat format = ClipboardFormats.findByFile(schematicFile);
        if (format == null) {
            throw new RuntimeException("unknown schematic format: " + schematicFile.getName());
        }

        try (FileInputStream fis = new FileInputStream(schematicFile);
             ClipboardReader reader = format.getReader(fis)) {
            return reader.read();
        }
    }

    /**
     * Relative names resolve under "schematics/" inside MC.field_1697, absolute paths are used as
     * is; missing files and directories throw, and loadSchematic turns the message into chat
     * feedback.
     */
    private static File resolveFile(String file) {
        File schematicFile = new File(file);
        if (!schematicFile.isAbsolute()) {
            schematicFile = new File(MC.field_1697, "schematics/" + file);
        }

        if (!schematicFile.exists()) {
            throw new RuntimeException("file not found: " + schematicFile.getAbsolutePath());
        }

        if (!schematicFile.isFile()) {
            throw new RuntimeException("not a file: " + schematicFile.getAbsolutePath());
        }

        return schematicFile;
    }

    /**
     * Matched as strings before any conversion, so these three ids never reach the registry
     * lookup.
     */
    private static boolean isAir(String id) {
        return "minecraft:air".equals(id)
                || "minecraft:cave_air".equals(id)
                || "minecraft:void_air".equals(id);
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the user's locale, so "NORTH" matches
     * everywhere.
     */
    private static class_2350 parseDirection(String value) {
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "north", "n" -> class_2350.field_11043;
            case "south", "s" -> class_2350.field_11035;
            case "west", "w" -> class_2350.field_11039;
            case "east", "e" -> class_2350.field_11034;
            case "up", "u" -> class_2350.field_11036;
            case "down", "d" -> class_2350.field_11033;
            default -> null;
        };
    }

    /**
     * Rounds toward negative infinity: for -5 and 16 Java division gives 0, signs differ and 0
     * times 16 is not -5, so r becomes -1.
     */
    private static int floorDiv(int x, int y) {
        int r = x / y;
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    /**
     * Java's % keeps the dividend's sign, so -4 % 32 is -4 and the result becomes 28; for positive
     * mod the value lands in 0..mod.
     */
    private static double positiveModulo(double value, double mod) {
        double r = value % mod;
        return r < 0.0D ? r + mod : r;
    }

    /**
     * Two decimals with Locale.ROOT, so the decimal separator is always '.'.
     */
    private static String format2(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Messages are dropped silently when there is no player.
     */
    private static void feedback(String msg) {
        if (MC.field_1724 != null) {
            MC.field_1724.method_43496(class_2561.method_43470(msg));
        }
    }

    /**
     * Keys renderLayer passes to GpuSection.get to pick which of a section's five buffers to draw.
     */
    private enum LayerKind {
        SOLID,
        CUTOUT_MIPPED,
        CUTOUT,
        TRANSLUCENT,
        TRIPWIRE
    }

    /**
     * Defaults are south, speed 4, rd 64, anchor class_243.field_1353 and inactive; reset writes
     * the same values, so both places must change together.
     */
    private static final class RuntimeState {
        private boolean active = false;
        private boolean paused = false;
        private double pauseOffset = 0.0D;
        private MovingSchematic schematic = null;
        private class_243 anchor = class_243.field_1353;
        private class_2350 direction = class_2350.field_11035;
        private double speed = 4.0D;
        private int renderDistance = 64;
        private long startTimeNs = 0L;

        /**
         * Closes every section buffer before dropping the schematic; close swallows exceptions so
         * one failing buffer does not stop the rest.
         */
        private void reset() {
            if (schematic != null) {
                for (GpuSection section : schematic.sections()) {
                    close(section.solidBuffer());
                    close(section.cutoutMippedBuffer());
                    close(section.cutoutBuffer());
                    close(section.translucentBuffer());
                    close(section.tripwireBuffer());
                }
            }

            active = false;
            paused = false;
            pauseOffset = 0.0D;
            schematic = null;
            anchor = class_243.field_1353;
            direction = class_2350.field_11035;
            speed = 4.0D;
            renderDistance = 64;
            startTimeNs = 0L;
        }

        private void close(class_291 vb) {
            if (vb == null) {
                return;
            }
            try {
                vb.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Record equality and hashCode make it usable as the HashMap key grouping blocks by section.
     */
    private record SectionKey(int secX, int secY, int secZ) {
    }

    /**
     * Local coordinates place vertices inside the section; world coordinates, based on the floored
     * anchor, feed model rendering and the per-block random seed.
     */
    private record BakedBlock(
            int localX,
            int localY,
            int localZ,
            int worldX,
            int worldY,
            int worldZ,
            class_2680 state
    ) {
    }

    /**
     * A null entry means no block in that section used the layer.
     */
    private record SectionBuffers(
            class_291 solid,
            class_291 cutoutMipped,
            class_291 cutout,
            class_291 translucent,
            class_291 tripwire
    ) {
        static SectionBuffers empty() {
            return new SectionBuffers(null, null, null, null, null);
        }

        boolean isEmpty() {
            return solid == null
                    && cutoutMipped == null
                    && cutout == null
                    && translucent == null
                    && tripwire == null;
        }
    }

    /**
     * Base coordinates are the section origin relative to the anchor, while centre, radius and
     * min/max bounds are section-local; renderLayer adds the wrapped base to both.
     */
    private record GpuSection(
            double baseStaticX,
            double baseStaticY,
            double baseStaticZ,
            class_291 solidBuffer,
            class_291 cutoutMippedBuffer,
            class_291 cutoutBuffer,
            class_291 translucentBuffer,
            class_291 tripwireBuffer,
            int blockCount,
            double centerLocalX,
            double centerLocalY,
            double centerLocalZ,
            double radius,
            double minLocalX,
            double minLocalY,
            double minLocalZ,
            double maxLocalX,
            double maxLocalY,
            double maxLocalZ
    ) {
        /**
         * Exhaustive over LayerKind; returns null when the section has no blocks in that layer.
         */
        class_291 get(LayerKind kind) {
            return switch (kind) {
                case SOLID -> solidBuffer;
                case CUTOUT_MIPPED -> cutoutMippedBuffer;
                case CUTOUT -> cutoutBuffer;
                case TRANSLUCENT -> translucentBuffer;
                case TRIPWIRE -> tripwireBuffer;
            };
        }

        /**
         * Box of the occupied blocks, shifted to the section's wrapped base for the frustum test.
         */
        class_238 createAabb(double baseX, double baseY, double baseZ) {
            return new class_238(
                    baseX + minLocalX,
                    baseY + minLocalY,
                    baseZ + minLocalZ,
                    baseX + maxLocalX,
                    baseY + maxLocalY,
                    baseZ + maxLocalZ
            );
        }
    }

    /**
     * loopLength is baseLoopLength times stack; the counts are the ones reported by load and
     * status.
     */
    private record MovingSchematic(
            List<GpuSection> sections,
            int baseLoopLength,
            int loopLength,
            int totalBlocks,
            int skippedBlocks,
            int stack
    ) {
    }
}
