// Stand-in for Bukkit's ItemStack: an item of a material with its meta (its display name).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.type;
        this.meta = stack.getItemMeta();
    }

    // A copy: a change reaches the item only through setItemMeta.
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public String toString() {
        return type + (meta.hasDisplayName() ? " named " + meta.getDisplayName() : "");
    }
}
