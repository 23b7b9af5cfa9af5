// Stand-in for Minecraft's Items: the items the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item NETHER_STAR = new Item();

    private Items() {
    }
}
