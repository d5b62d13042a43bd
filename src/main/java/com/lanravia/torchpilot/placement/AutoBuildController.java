/*
 * Tries at most one torch placement per client tick, at the nearest usable spot of a plan, using
 * the player's own torches. tick keeps VALID or RETRYABLE candidates inside buildRadius, and also
 * roughly ahead of the view when requireLook is set. It sorts them nearest first and asks
 * PlacementValidator about each, sending rejected ones through fail. The first accepted spot goes
 * to placeWithOwnTorch, which brings a torch into hand and calls interact to send the use and
 * complete or fail the candidate. The shared cooldown field spaces these attempts.
 */
package com.lanravia.torchpilot.placement;

import com.lanravia.torchpilot.config.ModConfig;
import com.lanravia.torchpilot.grid.CandidateState;
import com.lanravia.torchpilot.grid.TorchCandidate;
import com.lanravia.torchpilot.grid.TorchPlan;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class AutoBuildController {
    private final PlacementValidator validator = new PlacementValidator();
    private int cooldown;
    private long lastNoTorchWarning;

    public void tick(class_310 client, TorchPlan plan, ModConfig config) {
        if (!config.autoBuild || !config.enabled || client.field_1724 == null || client.field_1687 == null
                || client.field_1761 == null || plan == null) return;
        class_746 player = client.field_1724;
        // && binds tighter than ||, so sprinting blocks only when allowSprint is off and sneaking
        // only when allowSneak is off; returns up to here leave cooldown untouched.
        if (!config.allowSprint && player.method_5624() || !config.allowSneak && player.method_5715()) return;
        // The post-decrement means a cooldown of 3 skips three ticks and lets the fourth through,
        // leaving cooldown below zero until a placement raises it.
        if (cooldown-- > 0) return;

        // Distances are compared squared, which avoids a square root; a radius of 5 allows squared
        // distances up to 25, and 0 or less is lifted to 1.
        double maxDistance = Math.max(1, config.buildRadius);
        class_243 playerPos = player.method_73189();
        List<TorchCandidate> inRange = new ArrayList<>();
        for (TorchCandidate candidate : plan.candidates()) {
            if ((candidate.state() != CandidateState.VALID && candidate.state() != CandidateState.RETRYABLE)
                    || candidate.placement() == null) continue;
            if (playerPos.method_1025(class_243.method_24953(candidate.placement())) > maxDistance * maxDistance) continue;
            if (config.requireLook) {
                class_243 look = player.method_5828(1.0F);
                // Against a unit-length look vector, this dot product is the cosine of the angle
                // to the spot, so 0.65 admits spots within about 49 degrees of the view.
                double dot = look.method_1026(class_243.method_24953(candidate.placement())
                        .method_1020(player.method_33571()).method_1029());
                if (dot < 0.65) continue;
            }
            inRange.add(candidate);
        }
        if (inRange.isEmpty()) return;
        inRange.sort((a, b) -> Double.compare(
                playerPos.method_1025(class_243.method_24953(a.placement())),
                playerPos.method_1025(class_243.method_24953(b.placement()))));

        for (TorchCandidate candidate : inRange) {
            // A failed check marks the candidate for retry (or gives it up) and moves to the next
            // nearest in the same tick.
            if (!validator.canPlace(client.field_1687, player, candidate, config)) {
                fail(candidate, config);
                continue;
            }
            placeWithOwnTorch(client, player, candidate, config);
            // Keep a longer back-off set while placing (e.g. when out of torches).
            cooldown = Math.max(cooldown, Math.max(Math.max(1, config.placementDelayTicks),
                    Math.max(1, 20 / Math.max(1, config.placementsPerSecond))));
            // Only one placement per tick; e.g. placementDelayTicks 2 and placementsPerSecond 4
            // give max(2, 20/4) = 5 ticks before the next.
            return;
        }
    }

    private void placeWithOwnTorch(class_310 client, class_746 player, TorchCandidate candidate, ModConfig config) {
        class_1661 inventory = player.method_31548();
        int hotbar = findTorch(inventory, 0, 9);
        if (hotbar >= 0) {
            int selected = inventory.method_67532();
            inventory.method_61496(hotbar);
            interact(client, player, candidate, config);
            inventory.method_61496(selected);
            return;
        }
        // Only main-inventory slots 9-35 share their index with the player screen's slot id used
        // below; the armour and offhand slots from 36 on would name hotbar slots there.
        int inventorySlot = findTorch(inventory, 9, 36);
        // The click uses the player's own handler sync id, so it is sent only while that handler
        // is the open one; nothing is moved back afterwards.
        if (inventorySlot >= 0 && player.field_7512 == player.field_7498) {
            client.field_1761.method_2906(player.field_7498.field_7763, inventorySlot,
                    inventory.method_67532(), class_1713.field_7791, player);
            interact(client, player, candidate, config);
            return;
        }
        // A missing torch does not count as an attempt on the candidate; the 20-tick back-off
        // outlasts the shorter placement delay, because tick takes the max.
        warnNoTorches(client);
        cooldown = 20;
    }

    private void interact(class_310 client, class_746 player, TorchCandidate candidate, ModConfig config) {
        class_1269 result = client.field_1761.method_2896(player, class_1268.field_5808,
                hitResult(candidate.placement(), candidate.wallFace()));
        // Any result other than success counts as a failed attempt.
        if (result.method_23665()) candidate.complete();
        else fail(candidate, config);
    }

    /** Marks a failed spot for retry, or gives it up (invalid) once it has failed Max attempts times. */
    private void fail(TorchCandidate candidate, ModConfig config) {
        candidate.retry();
        if (candidate.attempts() >= config.maxAttempts) candidate.invalidate();
    }

    private class_3965 hitResult(class_2338 placement, class_2350 wallFace) {
        if (wallFace == null) {
            class_2338 support = placement.method_10074();
            return new class_3965(class_243.method_24953(support).method_1031(0.0, 0.5, 0.0), class_2350.field_11036,
                    support, false);
        }
        // The support is the neighbour opposite wallFace, and the hit point is its center moved
        // half a block along wallFace, onto the shared face.
        class_2338 support = placement.method_10093(wallFace.method_10153());
        class_243 hit = class_243.method_24953(support)
                .method_1019(class_243.method_24954(wallFace.method_62675()).method_1021(0.5));
        return new class_3965(hit, wallFace, support, false);
    }

    private int findTorch(class_1661 inventory, int from, int to) {
        for (int i = from; i < to; i++) {
            // The lowest matching index in [from, to) wins; -1 means no slot matched.
            if (inventory.method_5438(i).method_31574(class_1802.field_8810)) return i;
        }
        return -1;
    }

    private void warnNoTorches(class_310 client) {
        // Warns only when field_6012 differs from the stored value by more than 100 in either
        // direction; while that value is still 0, the first warning needs the counter above 100.
        if (client.field_1724 != null && Math.abs(client.field_1724.field_6012 - lastNoTorchWarning) > 100) {
            lastNoTorchWarning = client.field_1724.field_6012;
            client.field_1724.method_7353(class_2561.method_43470("TorchPilot: no torches left in your inventory"), true);
        }
    }
}
