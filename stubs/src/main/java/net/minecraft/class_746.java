// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746), not the real game: a
// position, a look target, sneak/sprint/creative flags, an inventory and an age.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_746 {
    private static final double EYE_HEIGHT = 1.62;

    public final class_1703 field_7498 = new class_1703(0);
    public class_1703 field_7512 = field_7498;
    public int field_6012;

    private final class_1661 inventory = new class_1661();
    private class_243 pos = new class_243(0.5, 64, 0.5);
    private class_2338 lookTarget;
    private boolean sneaking;
    private boolean sprinting;
    private boolean creative;

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.method_67532());
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6047();
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_68878() {
        return creative;
    }

    public class_243 method_73189() {
        return pos;
    }

    public class_243 method_33571() {
        return pos.method_1031(0, EYE_HEIGHT, 0);
    }

    /** Toward the looked-at block's centre; south (+z) before the first look. */
    public class_243 method_5828(float tickDelta) {
        return lookTarget == null ? new class_243(0, 0, 1)
                : class_243.method_24953(lookTarget).method_1020(method_33571()).method_1029();
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        Main.print((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    /**
     * The crosshair target: the looked-at block while its centre is within 5 blocks of the eye,
     * hit on the face that points most toward the eye among those not covered by a solid block.
     */
    public class_3965 target(class_1937 world) {
        if (lookTarget == null) {
            return null;
        }
        class_243 center = class_243.method_24953(lookTarget);
        class_243 toEye = method_33571().method_1020(center);
        if (toEye.method_1026(toEye) > 25) {
            return null;
        }
        class_2350 face = null;
        double best = 0;
        for (boolean exposedOnly : new boolean[] {true, false}) {
            for (class_2350 direction : class_2350.values()) {
                double along = toEye.method_1026(class_243.method_24954(direction.method_62675()));
                boolean exposed = !world.method_8320(lookTarget.method_10093(direction)).block().solid;
                if (along > best && (exposed || !exposedOnly)) {
                    best = along;
                    face = direction;
                }
            }
            if (face != null) {
                break;
            }
        }
        if (face == null) {
            face = class_2350.field_11036;
        }
        return new class_3965(center.method_1019(class_243.method_24954(face.method_62675()).method_1021(0.5)), face,
                lookTarget, false);
    }

    public void setPosition(class_243 pos) {
        this.pos = pos;
    }

    public void lookAt(class_2338 target) {
        this.lookTarget = target;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }
}
