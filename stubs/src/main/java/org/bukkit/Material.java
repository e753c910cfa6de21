// Stand-in for Bukkit's Material: the materials the parts use, with their old numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), GLASS(20), SIGN_POST(63), WALL_SIGN(68), BLAZE_ROD(369), NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
