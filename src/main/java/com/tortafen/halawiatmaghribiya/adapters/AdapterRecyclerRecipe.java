/*
 * Adapter that fills item_row views with each recipe's name and drawable. On a tap it passes the
 * row's position and DataRecipe to the ClickListener given at construction. Its nested ViewHolder
 * is shared with AdapterRecyclerCategory, and its bind finds the image by drawable name.
 */
package com.tortafen.halawiatmaghribiya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.data.DataRecipe;

import java.util.List;

/**
 * Recipe rows: image and name; a tap on a row goes to the ClickListener.
 */
public class AdapterRecyclerRecipe extends RecyclerView.Adapter<AdapterRecyclerRecipe.ViewHolder> {

    /**
     * Callback for a tapped row; FragmentRecipes implements it to open the detail screen.
     */
    public interface ClickListener {
        void onClick(int position, DataRecipe recipes);
    }

    private final Context mContext;
    private final List<DataRecipe> mItems;
    private final ClickListener mListener;

    public AdapterRecyclerRecipe(Context context, List<DataRecipe> items, ClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DataRecipe recipe = mItems.get(position);
        holder.bind(recipe.getRecipe_name(), recipe.getRecipe_image());
        // A new listener is set on every bind, replacing the previous item's listener when a row
        // view is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(position, recipe);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** A row of item_row: the name, and the image named by a drawable's name. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgRow);
            name = view.findViewById(R.id.txtRow);
        }

        /**
         * The name is looked up among the app's drawables at bind time, so a row whose image
         * column holds "cake" shows R.drawable.cake. getIdentifier returns 0 when no drawable has
         * that name.
         */
        void bind(String text, String imageName) {
            Context context = itemView.getContext();
            name.setText(text);
            image.setImageResource(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
        }
    }
}
