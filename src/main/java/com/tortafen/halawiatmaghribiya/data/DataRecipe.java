/*
 * Holds a recipe's id, name and drawable name as strings. FragmentRecipes fills one per row, the
 * adapter shows the name and image, and the id goes to the detail screen.
 */
package com.tortafen.halawiatmaghribiya.data;

/**
 * One row of the recipes table, as the lists show it.
 */
public class DataRecipe {

    private String recipe_id, recipe_name, recipe_image;

    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getRecipe_image() {
        return recipe_image;
    }

    public void setRecipe_image(String recipe_image) {
        this.recipe_image = recipe_image;
    }
}
