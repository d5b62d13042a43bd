// Stand-in for Minecraft's IntegratedServer (intermediary class_1132), not the real game: it runs
// its tasks on the one game thread, in the same queue as the client's, and its worlds share the
// client's block stores.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1132 {
    private final class_310 client;
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();

    public class_1132(class_310 client) {
        this.client = client;
    }

    public void execute(Runnable task) {
        client.execute(task);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, k -> new class_3218(k, client.store(k)));
    }
}
