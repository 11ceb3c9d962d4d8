// Stand-in for Fabric API's WorldRenderEvents: the two events the mod draws in.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<BeforeEntities> BEFORE_ENTITIES = new Event<>(handlers -> context ->
            handlers.forEach(handler -> handler.beforeEntities(context)));
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>(handlers -> context ->
            handlers.forEach(handler -> handler.afterTranslucent(context)));

    public interface BeforeEntities {
        void beforeEntities(WorldRenderContext context);
    }

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
