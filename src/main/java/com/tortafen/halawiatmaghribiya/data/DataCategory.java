/*
 * Holds one category's id, name and drawable name as strings. FragmentCategories fills it from a
 * database row; the adapter and the click handler read it.
 */
package com.tortafen.halawiatmaghribiya.data;

/**
 * One row of the categories table.
 */
public class DataCategory {

    /**
     * All three stay null until set.
     */
    private String category_id, category_name, category_image;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }
}
