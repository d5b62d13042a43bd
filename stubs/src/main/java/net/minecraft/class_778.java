// Stand-in for Minecraft's BlockModelRenderer (intermediary class_778), not the real game: every
// corner of every quad goes through the consumer, one call per attribute, so a wrapping consumer
// sees each of them.
package net.minecraft;

public final class class_778 {
    private static final float[][] UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

    private class_778() {
    }

    public static void method_3367(class_4587.class_4665 entry, class_4588 consumer, class_1087 model,
                                   float red, float green, float blue, int light, int overlay) {
        for (float[] quad : model.quads()) {
            for (int corner = 0; corner < 4; corner++) {
                consumer.method_56824(entry, quad[corner * 3], quad[corner * 3 + 1], quad[corner * 3 + 2]);
                consumer.method_1336((int) (red * 255), (int) (green * 255), (int) (blue * 255), 255);
                consumer.method_22913(UV[corner][0], UV[corner][1]);
                consumer.method_60796(overlay & 0xFFFF, overlay >>> 16);
                consumer.method_22921(light & 0xFFFF, light >>> 16);
                consumer.method_60831(entry, quad[12], quad[13], quad[14]);
            }
        }
    }
}
