// Stand-in for Minecraft's EquipmentSlot: plain replacement, see README.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0),
    OFFHAND(1),
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3),
    BODY(0);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** The slot's place in its group (hands, armour). */
    public int getIndex() {
        return index;
    }
}
