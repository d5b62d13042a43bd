// Stand-in for Fabric Loader's EnvType (not the real loader): a marker of the side code runs on.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
