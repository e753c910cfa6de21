// Stand-in for Bukkit's ShapedRecipe: a result made from ingredients laid out in a shape.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] shape;
    private final Map<Character, Material> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(ItemStack result) {
        this.result = new ItemStack(result);
    }

    /**
     * Stores the rows unchecked, whereas Bukkit rejects bad shapes and ingredient keys missing
     * from the shape.
     */
    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }

    @Override
    public String toString() {
        return result + " from " + Arrays.toString(shape) + " with " + ingredients;
    }
}
