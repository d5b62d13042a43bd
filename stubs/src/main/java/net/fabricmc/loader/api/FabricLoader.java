// Stand-in for Fabric Loader (not the real loader): finds every fabric.mod.json on the class path,
// creates its entrypoints and tells mods where the game's config folder is.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("run");
    private final List<String> modIds = new ArrayList<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Set by the game before any mod class loads, since mods may read the config dir statically. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public List<String> getModIds() {
        return modIds;
    }

    /** Reads every fabric.mod.json on the class path and creates each of its entrypoints. */
    public void loadMods() throws IOException, ReflectiveOperationException {
        Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            modIds.add(mod.get("id").getAsString());
            if (!mod.has("entrypoints")) {
                continue;
            }
            for (Map.Entry<String, JsonElement> kind : mod.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement entry : kind.getValue().getAsJsonArray()) {
                    String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString()
                            : entry.getAsString();
                    Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
                    entrypoints.computeIfAbsent(kind.getKey(), k -> new ArrayList<>()).add(instance);
                }
            }
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object instance : entrypoints.getOrDefault(key, List.of())) {
            result.add(type.cast(instance));
        }
        return result;
    }
}
