// Stand-in for Fabric Loader's ClientModInitializer (not the real loader): the loader calls it
// once for each "client" entrypoint of a fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
