// Stand-in for Minecraft's GameOptions (intermediary class_315), not the real game: the F1 flag
// and options.txt, which holds one "key_<binding>:<key>" line per key binding.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class class_315 {
    public boolean field_1842;

    private final Path file;

    public class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
    }

    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 binding : class_304.ALL) {
            lines.add("key_" + binding.getTranslationKey() + ":" + binding.method_1428());
        }
        try {
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Read after the mods registered their bindings; unreadable key names are skipped. */
    public void load() throws IOException {
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                for (class_304 binding : class_304.ALL) {
                    if (colon > 0 && line.substring(0, colon).equals("key_" + binding.getTranslationKey())) {
                        try {
                            binding.method_1422(class_3675.method_15981(line.substring(colon + 1)));
                        } catch (IllegalArgumentException ignored) {
                            // Keeps the binding's current key.
                        }
                    }
                }
            }
        }
        class_304.method_1426();
    }
}
