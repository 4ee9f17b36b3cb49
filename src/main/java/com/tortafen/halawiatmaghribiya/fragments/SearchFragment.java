/*
 * Shows the search layout with its toolbar hidden and places a FragmentCategories in "allQuotes"
 * mode inside item_container as a child fragment. The query string, id and name arguments are
 * copied into fields in getintents.
 */
package com.tortafen.halawiatmaghribiya.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortafen.halawiatmaghribiya.R;

public class SearchFragment extends Fragment {

    /**
     * Filled by getintents from the arguments; they stay null when no arguments are set.
     */
    String mQueryString;
    String id,name;

    public SearchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        // This fragment hides the layout's own toolbar.
        mToolbar.setVisibility(View.GONE);
        getintents();
        Bundle bundle = new Bundle();
        bundle.putString("mode", "allQuotes");
        FragmentCategories categoryListFragment = new FragmentCategories();
        categoryListFragment.setArguments(bundle);
        // A child fragment, so it goes with this one; replace keeps one list when the view is
        // recreated.
        getChildFragmentManager().beginTransaction().replace(R.id.item_container, categoryListFragment).commit();
    }

    /**
     * Copies "queryString", "id" and "name" from the arguments, and only when arguments exist.
     */
    private void getintents() {
        if (getArguments()!=null) {
            mQueryString = getArguments().getString("queryString");
            id = getArguments().getString("id");
            name = getArguments().getString("name");
        }
    }

}
