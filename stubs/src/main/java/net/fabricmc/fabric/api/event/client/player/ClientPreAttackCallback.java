// Stand-in for Fabric API's ClientPreAttackCallback (not the real API).
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_746;

@FunctionalInterface
public interface ClientPreAttackCallback {
    /** The first listener that returns true consumes the attack presses of this tick. */
    Event<ClientPreAttackCallback> EVENT = new Event<>(listeners -> (client, player, clicks) -> {
        for (ClientPreAttackCallback listener : listeners) {
            if (listener.onClientPlayerPreAttack(client, player, clicks)) {
                return true;
            }
        }
        return false;
    });

    boolean onClientPlayerPreAttack(class_310 client, class_746 player, int clickCount);
}
