// Stand-in for Fabric API's WorldRenderEvents (not the real API).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    /** Fired after the world's main pass of every frame. */
    public static final Event<EndMain> END_MAIN = new Event<>(listeners -> context -> {
        for (EndMain listener : listeners) {
            listener.endMain(context);
        }
    });

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface EndMain {
        void endMain(WorldRenderContext context);
    }
}
