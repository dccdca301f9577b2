// Stand-in for Minecraft (not served here): an item with its NBT.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item counts as empty here, unlike Minecraft, which also checks for air and for a
     * count below one.
     */
    public boolean m_41619_() {
        return item == null;
    }

    public Item m_41720_() {
        return item;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }
}
