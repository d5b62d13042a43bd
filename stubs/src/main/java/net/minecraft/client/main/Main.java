// Stand-in for Minecraft's client main (not the real game): a console game. It opens the GLFW
// window, loads every mod the way Fabric does, joins a single-player world, then runs one command
// a line from standard input and prints what the game shows. Input verbs press real keys and
// buttons with java.awt.Robot on the window's X display; the game reads them back through GLFW.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final StringBuilder OUTPUT = new StringBuilder();

    private static class_310 client;
    private static Robot robot;
    private static List<ModMenuApi> modMenus;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Only a bare first argument is read here, taken as the game directory (or "run" if none
        // is given). Minecraft's own client main instead parses named options such as --gameDir
        // and --username.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Minecraft's client runs its own render loop until the window closes. This stub instead
        // reads one console command per line from standard input, and stops at end of input or on
        // a line that is just "quit".
        while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
            run(line);
        }
        GLFW.glfwTerminate();
        System.exit(0);
    }

    /** Boots the game in gameDir: window, mods, options, then a single-player world. */
    public static void start(Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        client = new class_310(gameDir);
        robot = new Robot();
        // The pointer starts in the window's middle, as the game holds it there while playing, so
        // clicks reach the window.
        move(client.method_22683().method_4486() / 2, client.method_22683().method_4502() / 2);
        loader.loadMods();
        for (String id : loader.getModIds()) {
            loadLanguage(id);
        }
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        modMenus = loader.getEntrypoints("modmenu", ModMenuApi.class);
        client.field_1690.load();
        print("[game] Loaded mods: " + String.join(", ", loader.getModIds()));
        // Minecraft's client opens its title screen after loading unless it is given a quick-play
        // option. This stub always joins a world straight away.
        client.join(true);
    }

    private static void loadLanguage(String namespace) throws Exception {
        Enumeration<URL> files = Main.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                        .forEach(e -> class_5250.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }

    /** Prints a line the game shows; run() returns the lines of its command. */
    public static void print(String line) {
        System.out.println(line);
        OUTPUT.append(line).append('\n');
    }

    /** Runs one console command and returns what it printed. */
    public static String run(String line) {
        OUTPUT.setLength(0);
        String[] words = line.trim().split("\\s+");
        try {
            command(words, line.trim());
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            print("[error] " + e.getMessage());
        }
        return OUTPUT.toString();
    }

    private static void command(String[] w, String line) {
        switch (w[0]) {
            case "" -> {
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    client.tick();
                }
            }
            case "key" -> {
                String[] names = w[1].split("\\+");
                int[] codes = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    codes[i] = keyCode(names[i]);
                    press(codes[i], true);
                }
                client.tick();
                for (int i = codes.length - 1; i >= 0; i--) {
                    press(codes[i], false);
                }
                client.tick();
            }
            case "type" -> {
                for (char c : line.substring(4).trim().toCharArray()) {
                    boolean upper = Character.isUpperCase(c);
                    int code = Character.toUpperCase(c);
                    if (upper) {
                        press(GLFW.GLFW_KEY_LEFT_SHIFT, true);
                    }
                    press(code, true);
                    press(code, false);
                    if (upper) {
                        press(GLFW.GLFW_KEY_LEFT_SHIFT, false);
                    }
                }
                client.tick();
            }
            case "mousemove" -> {
                move(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                client.tick();
            }
            case "mousedown", "mouseup" -> {
                button(w.length > 1 ? w[1] : "left", w[0].equals("mousedown"));
                client.tick();
            }
            case "click" -> {
                boolean named = w.length == 2 || w.length == 4;
                if (w.length >= 3) {
                    move(Integer.parseInt(w[named ? 2 : 1]), Integer.parseInt(w[named ? 3 : 2]));
                }
                String name = named ? w[1] : "left";
                button(name, true);
                client.tick();
                button(name, false);
                client.tick();
            }
            case "scroll" -> {
                move(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                int amount = Integer.parseInt(w[3]);
                double before = client.scrolled;
                robot.mouseWheel(-amount);
                waitFor(() -> Math.abs(client.scrolled - before) >= Math.abs(amount));
                client.tick();
            }
            case "fill" -> {
                class_2680 state = class_2246.byId(w[7]).method_9564();
                int[] c = ints(w, 1, 6);
                for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
                    for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                        for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                            world().method_8501(new class_2338(x, y, z), state);
                        }
                    }
                }
            }
            case "setblock" -> {
                class_2680 state = class_2246.byId(w[4]).method_9564();
                if (w.length > 5) {
                    state = state.method_11657(class_2555.field_11731, class_2350.byId(w[5]));
                }
                world().method_8501(pos(w, 1), state);
            }
            case "block" -> print("[block] " + pos(w, 1).method_23854() + ": " + world().method_8320(pos(w, 1)));
            case "give" -> {
                int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                int slot = w.length > 3 ? Integer.parseInt(w[3]) : -1;
                for (int i = 0; slot < 0 && i < 36; i++) {
                    if (player().method_31548().method_5438(i).method_7947() == 0) {
                        slot = i;
                    }
                }
                if (slot < 0) {
                    throw new IllegalStateException("The inventory is full");
                }
                player().method_31548().method_5447(slot, new class_1799(class_1802.byId(w[1]), count));
            }
            case "slot" -> player().method_31548().method_61496(Integer.parseInt(w[1]));
            case "clearinv" -> {
                for (int i = 0; i < 36; i++) {
                    player().method_31548().method_5447(i, class_1799.EMPTY);
                }
            }
            case "tp" -> {
                player().setPosition(new class_243(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                client.updateTarget();
            }
            case "look" -> {
                player().lookAt(pos(w, 1));
                client.updateTarget();
            }
            case "sneak" -> player().setSneaking(onOff(w[1]));
            case "sprint" -> player().setSprinting(onOff(w[1]));
            case "gamemode" -> player().setCreative(w[1].equals("creative"));
            case "dimension" -> {
                player();
                client.changeDimension(w[1]);
            }
            case "disconnect" -> {
                player();
                client.disconnect();
            }
            case "join" -> client.join(w.length < 2 || !w[1].equals("server"));
            case "hud" -> printAll("[hud] ", client.drawHud().drawn());
            case "render" -> printAll("[render] ", client.drawWorld().describe());
            case "screen" -> screen();
            case "modmenu" -> client.method_1507(new ModsScreen(modMenus));
            case "quit" -> {
            }
            default -> throw new IllegalArgumentException("Unknown command: " + w[0]);
        }
    }

    private static void printAll(String prefix, List<String> lines) {
        lines.forEach(line -> print(prefix + line));
        if (lines.isEmpty()) {
            print(prefix + "nothing drawn");
        }
    }

    private static void screen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("[screen] none");
            return;
        }
        print("[screen] " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (String op : client.drawScreen().drawn()) {
            if (!op.startsWith("fill")) {
                print("[screen] " + op);
            }
        }
        int scale = client.method_22683().method_4495();
        double x = client.field_1729.method_1603() / scale;
        double y = client.field_1729.method_1604() / scale;
        for (class_339 widget : screen.children()) {
            if (widget.isMouseOver(x, y) && widget.tooltip() != null) {
                print("[screen] tooltip: " + widget.tooltip().text().getString().replace("\n", " / "));
            }
        }
    }

    // --- Real input through Robot -------------------------------------------------------------

    /** Presses or releases a key and waits (at most a second) until GLFW reports it. */
    private static void press(int glfwCode, boolean down) {
        if (down) {
            robot.keyPress(awtKey(glfwCode));
        } else {
            robot.keyRelease(awtKey(glfwCode));
        }
        long handle = client.method_22683().method_4490();
        waitFor(() -> (GLFW.glfwGetKey(handle, glfwCode) == GLFW.GLFW_PRESS) == down);
    }

    private static void button(String name, boolean down) {
        int glfw = switch (name) {
            case "left" -> GLFW.GLFW_MOUSE_BUTTON_LEFT;
            case "right" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT;
            case "middle" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
            default -> throw new IllegalArgumentException("Unknown mouse button: " + name);
        };
        int mask = InputEvent.getMaskForButton(glfw == GLFW.GLFW_MOUSE_BUTTON_LEFT ? 1 : glfw == GLFW.GLFW_MOUSE_BUTTON_MIDDLE ? 2 : 3);
        if (down) {
            robot.mousePress(mask);
        } else {
            robot.mouseRelease(mask);
        }
        long handle = client.method_22683().method_4490();
        waitFor(() -> (GLFW.glfwGetMouseButton(handle, glfw) == GLFW.GLFW_PRESS) == down);
    }

    /** Moves the cursor to GUI coordinates (the window sits at 0,0 of the display). */
    private static void move(int guiX, int guiY) {
        int scale = client.method_22683().method_4495();
        robot.mouseMove(guiX * scale, guiY * scale);
        waitFor(() -> client.field_1729.method_1603() == guiX * scale && client.field_1729.method_1604() == guiY * scale);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 1_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            GLFW.glfwPollEvents();
            robot.delay(2);
        }
    }

    private static int keyCode(String name) {
        Integer code = class_3675.codeOf(name);
        if (code == null) {
            throw new IllegalArgumentException("Unknown key: " + name);
        }
        return code;
    }

    /** AWT's codes equal GLFW's for letters, digits and space; the few others are mapped. */
    private static int awtKey(int glfw) {
        if (glfw >= 'A' && glfw <= 'Z' || glfw >= '0' && glfw <= '9' || glfw == ' ') {
            return glfw;
        }
        if (glfw >= GLFW.GLFW_KEY_F1 && glfw <= GLFW.GLFW_KEY_F12) {
            return KeyEvent.VK_F1 + glfw - GLFW.GLFW_KEY_F1;
        }
        return switch (glfw) {
            case GLFW.GLFW_KEY_ESCAPE -> KeyEvent.VK_ESCAPE;
            case GLFW.GLFW_KEY_ENTER -> KeyEvent.VK_ENTER;
            case GLFW.GLFW_KEY_BACKSPACE -> KeyEvent.VK_BACK_SPACE;
            case GLFW.GLFW_KEY_TAB -> KeyEvent.VK_TAB;
            case GLFW.GLFW_KEY_RIGHT -> KeyEvent.VK_RIGHT;
            case GLFW.GLFW_KEY_LEFT -> KeyEvent.VK_LEFT;
            case GLFW.GLFW_KEY_DOWN -> KeyEvent.VK_DOWN;
            case GLFW.GLFW_KEY_UP -> KeyEvent.VK_UP;
            case GLFW.GLFW_KEY_LEFT_SHIFT -> KeyEvent.VK_SHIFT;
            case GLFW.GLFW_KEY_LEFT_CONTROL -> KeyEvent.VK_CONTROL;
            case GLFW.GLFW_KEY_LEFT_ALT -> KeyEvent.VK_ALT;
            case GLFW.GLFW_KEY_LEFT_SUPER -> KeyEvent.VK_WINDOWS;
            default -> throw new IllegalArgumentException("No key on the console for GLFW code " + glfw);
        };
    }

    // --- Arguments ----------------------------------------------------------------------------

    private static class_638 world() {
        if (client.field_1687 == null) {
            throw new IllegalStateException("Not in a world (join first)");
        }
        return client.field_1687;
    }

    private static class_746 player() {
        if (client.field_1724 == null) {
            throw new IllegalStateException("Not in a world (join first)");
        }
        return client.field_1724;
    }

    private static int[] ints(String[] w, int from, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = Integer.parseInt(w[from + i]);
        }
        return values;
    }

    private static class_2338 pos(String[] w, int from) {
        int[] c = ints(w, from, 3);
        return new class_2338(c[0], c[1], c[2]);
    }

    private static boolean onOff(String value) {
        return value.equals("on");
    }
}
