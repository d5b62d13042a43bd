// Stand-in for Fabric API's ClientPlayConnectionEvents (not the real API). The stand-in has no
// network, so the handler and packet sender are plain placeholders.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    /** Fired once the world and player of a joined game are set. */
    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) -> {
        for (Join listener : listeners) {
            listener.onPlayReady(handler, sender, client);
        }
    });

    /** Fired on leaving a game, before the world and player are dropped. */
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) -> {
        for (Disconnect listener : listeners) {
            listener.onPlayDisconnect(handler, client);
        }
    });

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Join {
        void onPlayReady(Object handler, Object sender, class_310 client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(Object handler, class_310 client);
    }
}
