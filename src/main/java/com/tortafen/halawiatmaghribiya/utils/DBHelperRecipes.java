/*
 * Wraps a read-only SQLite database. open copies recipes.db from the app's assets into the
 * database directory if no file is there yet, then opens it. Every query method runs its SQL
 * through rows, which turns each cursor row into a list of column strings. Callers open a helper,
 * query it, then call close. Queries need openDataBase to have run first.
 */
package com.tortafen.halawiatmaghribiya.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the recipe database, which ships in assets and is copied into place on first run.
 * Rows come back as lists of column values: id, name, image (and text for one recipe).
 */
public class DBHelperRecipes {

    private static final String DB_NAME = "recipes.db";
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DBHelperRecipes(Context context) {
        mContext = context;
    }

    /** A helper on the database, created first when it is not there yet, and opened. */
    public static DBHelperRecipes open(Context context) {
        DBHelperRecipes helper = new DBHelperRecipes(context);
        try {
            helper.createDataBase();
        } catch (IOException ioe) {
            // A failed copy becomes an Error, so callers of open handle no checked exception.
            throw new Error("Unable to create database");
        }
        helper.openDataBase();
        return helper;
    }

    public void createDataBase() throws IOException {
        File file = mContext.getDatabasePath(DB_NAME);
        // An existing file is left as it is, so the asset is copied only once and a changed asset
        // does not replace it.
        if (file.exists()) {
            return;
        }
        // The database directory may not exist before the app's first database is made.
        file.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, ending the loop. Each write copies only
            // the n bytes that read filled.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public void openDataBase() {
        // Opened read-only, so the queries below never change the copied file.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public boolean isDatabaseOpen() {
        return mDataBase != null && mDataBase.isOpen();
    }

    public void close() {
        mDataBase.close();
    }

    public ArrayList<ArrayList<Object>> getAllCategories() {
        return rows("SELECT category_id, category_name, category_image FROM categories");
    }

    public ArrayList<ArrayList<Object>> getAllRecipes() {
        return rows("SELECT recipe_id, recipe_name, recipe_image FROM recipes");
    }

    public ArrayList<ArrayList<Object>> getRecipesByCategory(String category_id) {
        return rows("SELECT recipe_id, recipe_name, recipe_image FROM recipes WHERE category_id = ?",
                category_id);
    }

    /** The row id, name, image, text of one recipe. */
    public ArrayList<Object> getRecipe(String recipe_id) {
        // get(0) takes the first match and throws IndexOutOfBoundsException when no recipe has
        // that id.
        return rows("SELECT recipe_id, recipe_name, recipe_image, recipe_text FROM recipes WHERE recipe_id = ?",
                recipe_id).get(0);
    }

    private ArrayList<ArrayList<Object>> rows(String sql, String... args) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        // args bind to the ? placeholders in order. try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor cursor = mDataBase.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read with getString, so numbers come back as text; an
                    // integer id 7 becomes "7".
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
