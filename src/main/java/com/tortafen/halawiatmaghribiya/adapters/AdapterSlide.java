/*
 * Pager adapter for an image slider. Each page is a new centre-cropped ImageView made from the
 * drawable id at that position. It is added to the pager's container and removed when the pager
 * destroys that page.
 */
package com.tortafen.halawiatmaghribiya.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Slider pages: one image each, from the drawable ids given.
 */
public class AdapterSlide extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Integer> mImages;

    public AdapterSlide(Context context, ArrayList<Integer> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(mImages.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem returned, so it is cast back and
        // removed.
        container.removeView((View) object);
    }
}
