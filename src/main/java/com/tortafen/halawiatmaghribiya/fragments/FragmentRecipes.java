/*
 * Shows one category's recipes. The title comes from the "category" argument and the rows from
 * getRecipesByCategory with the "key" argument, each turned into a DataRecipe and bound with
 * AdapterRecyclerRecipe. The fragment is the adapter's ClickListener, and a tap starts
 * ActivityDetail with the recipe's id under "key".
 */
package com.tortafen.halawiatmaghribiya.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.activities.ActivityDetail;
import com.tortafen.halawiatmaghribiya.adapters.AdapterRecyclerRecipe;
import com.tortafen.halawiatmaghribiya.data.DataRecipe;
import com.tortafen.halawiatmaghribiya.utils.DBHelperRecipes;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes of one category: "key" is its id and "category" its name.
 */
public class FragmentRecipes extends Fragment implements AdapterRecyclerRecipe.ClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.txtCategory)).setText(getArguments().getString("category"));

        DBHelperRecipes dbHelper = DBHelperRecipes.open(getActivity());
        List<DataRecipe> itemRecipe = new ArrayList<>();
        // Only rows whose category_id equals the argument are returned. An id matching no category
        // gives an empty list and an empty screen.
        for (ArrayList<Object> row : dbHelper.getRecipesByCategory(getArguments().getString("key"))) {
            DataRecipe recipe = new DataRecipe();
            recipe.setRecipe_id(row.get(0).toString());
            recipe.setRecipe_name(row.get(1).toString());
            recipe.setRecipe_image(row.get(2).toString());
            itemRecipe.add(recipe);
        }
        // The helper closes once every row has been turned into a DataRecipe, before any view uses
        // them.
        dbHelper.close();

        RecyclerView recRecipes = view.findViewById(R.id.recRecipes);
        recRecipes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing this as the listener routes row taps to onClick below.
        recRecipes.setAdapter(new AdapterRecyclerRecipe(getActivity(), itemRecipe, this));
    }

    @Override
    public void onClick(int position, DataRecipe recipes) {
        Intent intent = new Intent(getActivity(), ActivityDetail.class);
        intent.putExtra("key", recipes.getRecipe_id());
        startActivity(intent);
    }
}
