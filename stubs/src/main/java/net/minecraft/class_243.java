// Stand-in for Minecraft's Vec3d (intermediary class_243), not the real game.
package net.minecraft;

public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public static class_243 method_24953(class_2382 vec) {
        return new class_243(vec.method_10263() + 0.5, vec.method_10264() + 0.5, vec.method_10260() + 0.5);
    }

    public static class_243 method_24954(class_2382 vec) {
        return new class_243(vec.method_10263(), vec.method_10264(), vec.method_10260());
    }

    public class_243 method_1031(double dx, double dy, double dz) {
        return new class_243(field_1352 + dx, field_1351 + dy, field_1350 + dz);
    }

    public class_243 method_1019(class_243 other) {
        return method_1031(other.field_1352, other.field_1351, other.field_1350);
    }

    public class_243 method_1020(class_243 other) {
        return method_1031(-other.field_1352, -other.field_1351, -other.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor);
    }

    /** A zero vector stays zero. */
    public class_243 method_1029() {
        double length = Math.sqrt(method_1026(this));
        // A near-zero vector gives a new zero vector in this stub, where Minecraft's normalize
        // returns its shared ZERO constant.
        return length < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1.0 / length);
    }

    public double method_1026(class_243 other) {
        return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
    }

    public double method_1025(class_243 other) {
        class_243 d = method_1020(other);
        return d.method_1026(d);
    }
}
