// Stand-in for Minecraft's ClientWorld (intermediary class_638), not the real game. Chunks within
// 8 of the player's chunk count as loaded.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key, Store store) {
        super(key, store);
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return false;
        }
        class_243 pos = player.method_73189();
        return Math.abs(chunkX - ((int) Math.floor(pos.field_1352) >> 4)) <= 8
                && Math.abs(chunkZ - ((int) Math.floor(pos.field_1350) >> 4)) <= 8;
    }
}
