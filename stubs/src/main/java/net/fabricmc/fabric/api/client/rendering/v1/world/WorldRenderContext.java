// Stand-in for Fabric API's WorldRenderContext (not the real API): what one world frame hands to
// its listeners. The world state carries only the camera, whose position is the player's eye.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public record WorldRenderContext(class_4587 matrices, class_4597 consumers, WorldState worldState) {

    /** The world render state; only its camera is read. */
    public static final class WorldState {
        public final CameraState field_63082;

        public WorldState(class_243 cameraPos) {
            this.field_63082 = new CameraState(cameraPos);
        }
    }

    /** The camera render state. */
    public static final class CameraState {
        public final class_243 field_63078;

        CameraState(class_243 pos) {
            this.field_63078 = pos;
        }
    }
}
