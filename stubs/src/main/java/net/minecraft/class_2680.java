// Stand-in for Minecraft's BlockState (intermediary class_2680), not the real game: a block and,
// for a wall torch, the FACING it hangs toward.
package net.minecraft;

public record class_2680(class_2246 block, class_2350 facing) {

    public boolean method_27852(class_2246 other) {
        return block == other;
    }

    public boolean method_28498(class_2769<?> property) {
        return property == class_2555.field_11731 && facing != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!method_28498(property)) {
            throw new IllegalArgumentException("No " + property.name() + " on " + block.id);
        }
        return (T) facing;
    }

    public <T> class_2680 method_11657(class_2769<T> property, T value) {
        if (!method_28498(property)) {
            throw new IllegalArgumentException("No " + property.name() + " on " + block.id);
        }
        return new class_2680(block, (class_2350) value);
    }

    /** A torch stands on a full solid cube; a wall torch needs one behind it, opposite its facing. */
    public boolean method_26184(class_1937 world, class_2338 pos) {
        if (block == class_2246.field_10336) {
            return world.method_8320(pos.method_10074()).block.solid;
        }
        if (block == class_2246.field_10099) {
            return world.method_8320(pos.method_10093(facing.method_10153())).block.solid;
        }
        return true;
    }

    public boolean method_45474() {
        return block.replaceable;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_26164(class_3481 tag) {
        return block.tag == tag;
    }

    public class_3610 method_26227() {
        return block.fluid ? class_3610.WATER : class_3610.EMPTY;
    }

    public int light() {
        return block.light;
    }

    @Override
    public String toString() {
        return facing == null ? block.id : block.id + "[facing=" + facing.id() + "]";
    }
}
