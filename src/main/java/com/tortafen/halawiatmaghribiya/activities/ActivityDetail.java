/*
 * Shows one recipe. onCreate loads its row through DBHelperRecipes and closes the helper, then
 * fills the image, name and text views from that row.
 */
package com.tortafen.halawiatmaghribiya.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.utils.DBHelperRecipes;

import java.util.ArrayList;

/**
 * One recipe, by the id in the "key" extra: its image, name and text.
 */
public class ActivityDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        DBHelperRecipes dbHelper = DBHelperRecipes.open(this);
        // getRecipe returns id, name, image name and text in that order. Index 2 is looked up as a
        // drawable name, and 1 and 3 fill the two text views.
        ArrayList<Object> recipe = dbHelper.getRecipe(getIntent().getStringExtra("key"));
        // The row's values are already held in the list, so the database can close before the
        // views are set.
        dbHelper.close();
        ((ImageView) findViewById(R.id.imgRecipe)).setImageResource(
                getResources().getIdentifier(recipe.get(2).toString(), "drawable", getPackageName()));
        ((TextView) findViewById(R.id.txtName)).setText(recipe.get(1).toString());
        ((TextView) findViewById(R.id.txtText)).setText(recipe.get(3).toString());
    }
}
