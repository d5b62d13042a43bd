// Stand-in for Minecraft's VertexConsumer (intermediary class_4588), not the real game: the eight
// per-vertex calls, and the two that go through a matrix entry first.
package net.minecraft;

import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_39415(int argb);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22912(float x, float y, float z);

    class_4588 method_22913(float u, float v);

    class_4588 method_60796(int u, int v);

    class_4588 method_22921(int u, int v);

    class_4588 method_22914(float x, float y, float z);

    class_4588 method_75298(float width);

    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f pos = entry.position.transformPosition(x, y, z, new Vector3f());
        return method_22912(pos.x, pos.y, pos.z);
    }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f normal = entry.position.transformDirection(x, y, z, new Vector3f()).normalize();
        return method_22914(normal.x, normal.y, normal.z);
    }
}
