/*
 * Adapter that shows categories using the recipe adapter's ViewHolder and the item_row layout,
 * binding each category's name and drawable name. It sets no click handling; FragmentCategories
 * catches taps with a touch listener on the list instead.
 */
package com.tortafen.halawiatmaghribiya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.data.DataCategory;

import java.util.List;

/**
 * Category rows: image and name, in the recipe rows' layout.
 */
public class AdapterRecyclerCategory extends RecyclerView.Adapter<AdapterRecyclerRecipe.ViewHolder> {

    private final Context mContext;
    /**
     * The list is held, not copied, so later changes to it show only after the adapter is
     * notified.
     */
    private final List<DataCategory> mItems;

    public AdapterRecyclerCategory(Context context, List<DataCategory> items) {
        mContext = context;
        mItems = items;
    }

    @NonNull
    @Override
    public AdapterRecyclerRecipe.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterRecyclerRecipe.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecyclerRecipe.ViewHolder holder, int position) {
        DataCategory category = mItems.get(position);
        // bind resolves the image name to a drawable id when the row is bound.
        holder.bind(category.getCategory_name(), category.getCategory_image());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
