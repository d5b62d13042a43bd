// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597), not the real game:
// one recording consumer per render layer, which counts vertices, line widths and colours. The game's
// line shader widens a line across the screen direction of its normal, so a line is drawn right only
// when its normal runs along it; the recorder counts those lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.joml.Vector3f;

public final class class_4597 {
    private final Map<class_1921, Recorder> layers = new LinkedHashMap<>();

    public class_4588 method_73477(class_1921 layer) {
        return layers.computeIfAbsent(layer, l -> new Recorder());
    }

    /** One line per layer: vertex count, line widths, lines along their normal, and colours, each with its count. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        layers.forEach((layer, recorder) -> lines.add(String.format(Locale.ROOT, "layer %s: %d vertices%s, colours %s",
                layer.name(), recorder.vertices, recorder.widths.isEmpty() ? "" : ", widths " + counts(recorder.widths)
                        + ", " + recorder.alongNormal + " of " + recorder.vertices / 2 + " lines along their normal",
                counts(recorder.colors))));
        return lines;
    }

    private static String counts(Map<String, Integer> values) {
        StringBuilder text = new StringBuilder();
        values.forEach((value, count) -> text.append(text.isEmpty() ? "" : " ").append(value).append(" x").append(count));
        return text.toString();
    }

    /** Records what is sent to one layer. */
    static final class Recorder implements class_4588 {
        int vertices;
        final Map<String, Integer> widths = new TreeMap<>();
        final Map<String, Integer> colors = new TreeMap<>();
        int alongNormal;
        private final Vector3f position = new Vector3f();
        private final Vector3f normal = new Vector3f();
        private Vector3f lineStart;

        @Override
        public class_4588 method_39415(int argb) {
            colors.merge(String.format("#%08X", argb), 1, Integer::sum);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return method_39415(alpha << 24 | red << 16 | green << 8 | blue);
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            vertices++;
            position.set(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            normal.set(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            widths.merge(String.format(Locale.ROOT, "%.1f", width), 1, Integer::sum);
            // A line vertex ends with its width: every second one closes a line from the one before.
            if (lineStart == null) {
                lineStart = new Vector3f(position);
            } else {
                Vector3f direction = position.sub(lineStart, new Vector3f()).normalize();
                if (direction.cross(normal).length() < 1.0E-3F) {
                    alongNormal++;
                }
                lineStart = null;
            }
            return this;
        }
    }
}
