// Stand-in for Minecraft's ContainerData: plain replacement, see README.
package net.minecraft.world.inventory;

/** A fixed number of ints a menu keeps in step between server and client. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
