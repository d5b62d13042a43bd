// Stand-in for Minecraft's BlockRenderManager (intermediary class_776), not the real game: the
// torch model is a 2x10x2 px stick (four sides and a top); the wall torch's stick leans back
// against the block it hangs from.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_776 {
    private static final float PX = 1f / 16f;

    public class_1087 method_3349(class_2680 state) {
        float dx = 0;
        float dz = 0;
        float dy = 0;
        if (state.method_27852(class_2246.field_10099)) {
            class_2350 back = state.method_11654(class_2555.field_11731).method_10153();
            dx = back.method_10148() * 5 * PX;
            dz = back.method_10165() * 5 * PX;
            dy = 3 * PX;
        }
        float x1 = 7 * PX + dx;
        float x2 = 9 * PX + dx;
        float z1 = 7 * PX + dz;
        float z2 = 9 * PX + dz;
        float y1 = dy;
        float y2 = 10 * PX + dy;
        List<float[]> quads = new ArrayList<>();
        quads.add(new float[] {x1, y1, z1, x2, y1, z1, x2, y2, z1, x1, y2, z1, 0, 0, -1});
        quads.add(new float[] {x2, y1, z2, x1, y1, z2, x1, y2, z2, x2, y2, z2, 0, 0, 1});
        quads.add(new float[] {x1, y1, z2, x1, y1, z1, x1, y2, z1, x1, y2, z2, -1, 0, 0});
        quads.add(new float[] {x2, y1, z1, x2, y1, z2, x2, y2, z2, x2, y2, z1, 1, 0, 0});
        quads.add(new float[] {x1, y2, z1, x2, y2, z1, x2, y2, z2, x1, y2, z2, 0, 1, 0});
        return new class_1087(quads);
    }
}
