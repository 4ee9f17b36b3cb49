/*
 * Lists all categories in a bare RecyclerView. onViewCreated reads every category row through
 * DBHelperRecipes, turns each into a DataCategory and binds the list with AdapterRecyclerCategory.
 * Taps are caught by MainFragment's RecyclerTouchListener, not the adapter. A tap replaces the
 * current fragment in nav_host_fragment with FragmentRecipes, passing the category id, its name
 * and a page marker. The swap goes on the back stack, so Back returns here.
 */
package com.tortafen.halawiatmaghribiya.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.adapters.AdapterRecyclerCategory;
import com.tortafen.halawiatmaghribiya.data.DataCategory;
import com.tortafen.halawiatmaghribiya.utils.DBHelperRecipes;

import java.util.ArrayList;
import java.util.List;

/**
 * Every category of the database; a tap opens FragmentRecipes for it.
 */
public class FragmentCategories extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is the RecyclerView, with no layout around it, which is why onViewCreated
        // casts the view it receives.
        return new RecyclerView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DBHelperRecipes dbHelper = DBHelperRecipes.open(getActivity());
        final List<DataCategory> itemCategory = new ArrayList<>();
        // Each row holds id, name and image in that order, matching the SELECT in
        // getAllCategories.
        for (ArrayList<Object> row : dbHelper.getAllCategories()) {
            DataCategory category = new DataCategory();
            category.setCategory_id(row.get(0).toString());
            category.setCategory_name(row.get(1).toString());
            category.setCategory_image(row.get(2).toString());
            itemCategory.add(category);
        }
        // Closing before binding is fine, since every value has already been turned into a string
        // on a DataCategory.
        dbHelper.close();

        RecyclerView recCategories = (RecyclerView) view;
        recCategories.setLayoutManager(new LinearLayoutManager(getActivity()));
        recCategories.setAdapter(new AdapterRecyclerCategory(getActivity(), itemCategory));
        recCategories.addOnItemTouchListener(new MainFragment.RecyclerTouchListener(getActivity(), recCategories, new MainFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes itemCategory, which matches the shown order because the adapter
                // was built on the same list.
                DataCategory category = itemCategory.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("key", category.getCategory_id());
                bundle.putString("page", "category");
                bundle.putString("category", category.getCategory_name());
                Fragment mCategoryFragment = new FragmentRecipes();
                mCategoryFragment.setArguments(bundle);
                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, mCategoryFragment)
                        .addToBackStack(null).commit();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
