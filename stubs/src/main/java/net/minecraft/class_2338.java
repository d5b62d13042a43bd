// Stand-in for Minecraft's BlockPos (intermediary class_2338), not the real game: an immutable
// block position.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Already immutable. */
    public class_2338 method_10062() {
        return this;
    }

    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(method_10263() + direction.method_10148(), method_10264() + direction.method_10164(),
                method_10260() + direction.method_10165());
    }

    public long method_10063() {
        return method_10064(method_10263(), method_10264(), method_10260());
    }

    /** Packs x and z in 26 bits each and y in 12, so distinct in-world positions get distinct keys. */
    public static long method_10064(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    /** Every position in the box around center, nearest (Manhattan) first. */
    public static Iterable<class_2338> method_25996(class_2338 center, int rx, int ry, int rz) {
        // Unlike Minecraft, which walks this box lazily and hands out one reused mutable position,
        // this stub builds the whole box up front as separate immutable positions.
        List<class_2338> box = new ArrayList<>();
        for (int dx = -rx; dx <= rx; dx++) {
            for (int dy = -ry; dy <= ry; dy++) {
                for (int dz = -rz; dz <= rz; dz++) {
                    box.add(new class_2338(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz));
                }
            }
        }
        box.sort(Comparator.comparingInt(p -> Math.abs(p.method_10263() - center.method_10263())
                + Math.abs(p.method_10264() - center.method_10264()) + Math.abs(p.method_10260() - center.method_10260())));
        return box;
    }

    public String method_23854() {
        return method_10263() + ", " + method_10264() + ", " + method_10260();
    }

    public double method_19770(class_243 point) {
        double dx = method_10263() - point.field_1352;
        double dy = method_10264() - point.field_1351;
        double dz = method_10260() - point.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
}
