// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636), not the real
// game: slot swaps and using a block, which with torches in hand places one.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public final class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    /** SWAP exchanges inventory slot {@code slot} with hotbar slot {@code button}. */
    public void method_2906(int syncId, int slot, int button, class_1713 action, class_746 player) {
        // Ignores syncId and action and swaps the two slots directly, while the game runs the
        // click through the open screen handler and sends it to the server.
        class_1661 inventory = player.method_31548();
        class_1799 moved = inventory.method_5438(slot);
        inventory.method_5447(slot, inventory.method_5438(button));
        inventory.method_5447(button, moved);
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_638 world = client.field_1687;
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (result != class_1269.field_5811) {
            return result;
        }
        class_1799 stack = player.method_5998(hand);
        class_2350 side = hit.method_17780();
        if (!stack.method_31574(class_1802.field_8810) || side == class_2350.field_11033) {
            return class_1269.field_5811;
        }
        class_2338 pos = hit.method_17777().method_10093(side);
        class_2680 torch = side == class_2350.field_11036 ? class_2246.field_10336.method_9564()
                : class_2246.field_10099.method_9564().method_11657(class_2555.field_11731, side);
        if (!world.method_8320(pos).method_45474() || !torch.method_26184(world, pos)) {
            return class_1269.field_5811;
        }
        world.method_8501(pos, torch);
        if (!player.method_68878()) {
            stack.decrement();
        }
        return class_1269.field_5814;
    }
}
