// Stand-in for Fabric API's UseBlockCallback (not the real API).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_3965;
import net.minecraft.class_746;

@FunctionalInterface
public interface UseBlockCallback {
    /** The first answer other than PASS wins and stops the game's own handling. */
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hit) -> {
        for (UseBlockCallback listener : listeners) {
            class_1269 result = listener.interact(player, world, hand, hit);
            if (result != class_1269.field_5811) {
                return result;
            }
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_746 player, class_1937 world, class_1268 hand, class_3965 hitResult);
}
