/*
 * Builds the home screen from a four-image slider that a timer advances, a horizontal category
 * list and a two-column staggered recipe grid read from the local recipe database, plus banner and
 * interstitial ads. onViewCreated opens the database and binds adapters to the shared itemCategory
 * and itemRecipe lists, then loadSub starts GetCategories, whose onPostExecute starts GetRecipes,
 * so recipes load only after the categories are in. Each task reads rows on a background thread
 * and appends them on the main thread before its adapter is notified. A category tap swaps in
 * FragmentRecipes, while a recipe tap opens ActivityDetail, passing through a loaded interstitial
 * when the stored "trigger" counter has reached 2. getUniqueId fetches the advertising id off the
 * main thread and, when a token is stored, writes both under the signed-in user's uid.
 */
package com.tortafen.halawiatmaghribiya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.activities.ActivityDetail;
import com.tortafen.halawiatmaghribiya.adapters.AdapterRecyclerCategory;
import com.tortafen.halawiatmaghribiya.adapters.AdapterRecyclerRecipe;
import com.tortafen.halawiatmaghribiya.adapters.AdapterSlide;
import com.tortafen.halawiatmaghribiya.data.DataCategory;
import com.tortafen.halawiatmaghribiya.data.DataRecipe;
import com.tortafen.halawiatmaghribiya.utils.DBHelperRecipes;
import com.tortafen.halawiatmaghribiya.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.relex.circleindicator.CircleIndicator;

public class MainFragment extends Fragment implements AdapterRecyclerRecipe.ClickListener {

    ViewPager mPager;
    CircleIndicator indicator;
    /**
     * Static, so every instance shares it and its value outlives the view; onViewCreated resets it
     * to 0 and the slider runnable wraps it at the slide count.
     */
    private static int currentPage=0;
    /**
     * Drawable ids for AdapterSlide, cleared and refilled in onViewCreated so a recreated view
     * doesn't double the slides.
     */
    private ArrayList<Integer> SlideArray = new ArrayList<Integer>();
    RecyclerView recCategory, recRecipe;
    /**
     * Opened in onViewCreated, read on AsyncTask threads by the two data methods, and closed in
     * onDestroy.
     */
    private DBHelperRecipes mDBhelperRecipes;
    AdapterRecyclerCategory adapterCategory;
    AdapterRecyclerRecipe adapterRecipe;
    private Activity mActivity;
    private InterstitialAd interstitialAd;
    /**
     * Copy of the "trigger" preference, read again on every recipe tap.
     */
    private int interstitialTrigger;
    private AdRequest interstitialAdRequest;
    /**
     * Written on the getUniqueId executor thread and read by saveTokenToServer on that same
     * thread; null when no id info is returned.
     */
    private String mAdvertisingId;

    /**
     * Backs adapterCategory and is changed only on the main thread (cleared in loadSub, filled
     * through runOnUiThread); tap positions index into it, as positions in itemRecipe do for the
     * grid.
     */
    List<DataCategory> itemCategory = new ArrayList<>();
    List<DataRecipe> itemRecipe = new ArrayList<>();
    private AdView mAdView;
    /**
     * Kept so onDestroyView can stop the slider ticks.
     */
    private Timer swipeTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mActivity is used for preferences,
        // runOnUiThread and the interstitial.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdView = view.findViewById(R.id.adView);
        initializeBannerAd();
        loadBannerAd();
        initInterstitialAd();
        currentPage = 0;
        SlideArray.clear();
        // The four slides; this array's length is where currentPage wraps back to 0.
        final Integer[] SlideIndex = {R.drawable.karaml, R.drawable.img92, R.drawable.img314, R.drawable.eco};
        for (int i = 0; i < SlideIndex.length; i++)
            SlideArray.add(SlideIndex[i]);
        mPager = view.findViewById(R.id.pager);
        mPager.setAdapter(new AdapterSlide(getActivity(), SlideArray));
        indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        //Auto start of viewpager
        final Handler handler = new Handler();
        // Timer runs its tasks on its own thread, so each tick posts this runnable to the handler
        // made here on the main thread, and the pager is only touched there.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == SlideIndex.length) {
                    currentPage = 0;
                }
                // Post-increment shows the current page and then advances, so with four slides the
                // pages go 0, 1, 2, 3, 0, and so on.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // Fires every 10 seconds after a 10-second delay, until onDestroyView cancels it.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000, 10000);

        //For CategoryDataFromDatabase
        if (mDBhelperRecipes != null) {
            // A new view of the same instance first closes the helper opened for the previous
            // view.
            mDBhelperRecipes.close();
        }
        mDBhelperRecipes = new DBHelperRecipes(getActivity());
        try {

            // Creation comes before opening; an IOException is rethrown as an unchecked Error, so
            // onViewCreated does not return normally.
            mDBhelperRecipes.createDataBase();
            mDBhelperRecipes.openDataBase();

        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        //For RecyclerCategory
        adapterCategory = new AdapterRecyclerCategory(getContext(), itemCategory);
        recCategory = view.findViewById(R.id.recCategory);
        LinearLayoutManager mLayoutManagerCategory = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recCategory.setLayoutManager(mLayoutManagerCategory);
        recCategory.setItemAnimator(new DefaultItemAnimator());
        recCategory.setAdapter(adapterCategory);
        // The touch listener reports the adapter position of the tapped child; the category there
        // supplies the id and name for replaceFragment.
        recCategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recCategory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                DataCategory category = itemCategory.get(position);
                String category_id = category.getCategory_id();
                String category_name = category.getCategory_name();
                replaceFragment(category_id, category_name);
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));

        //For RecyclerRecipe
        adapterRecipe = new AdapterRecyclerRecipe(getContext(), itemRecipe, this);
        recRecipe = view.findViewById(R.id.recRecipe);
        // Two columns, laid out top to bottom.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recRecipe.setLayoutManager(staggeredGridLayoutManager);
        recRecipe.setItemAnimator(new DefaultItemAnimator());
        recRecipe.setAdapter(adapterRecipe);
        recRecipe.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recRecipe, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Counter persisted in preferences, so the count carries over between views and
                // launches.
                interstitialTrigger = Utils.loadPreferences("trigger", mActivity);
                // At 2 the interstitial path runs; below it the tap only increments the counter.
                if (interstitialTrigger == 2) {
                    // Set before show so that closing the ad opens the tapped recipe, using the
                    // position captured from this tap.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdClosed() {
                            String recipe_id = itemRecipe.get(position).getRecipe_id();
                            Intent intent = new Intent(getActivity(), ActivityDetail.class);
                            intent.putExtra("key", recipe_id);
                            // Extra naming the screen to return to, read by ActivityDetail.
                            intent.putExtra("parent_activity", "activities.ActivityHome");
                            startActivity(intent);
                            // Called right after startActivity so the custom enter and exit
                            // animations replace the default ones.
                            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }
                    });

                    // Reset before showing, so the count starts over whether or not an ad is
                    // ready.
                    Utils.savePreferences("trigger", 0, mActivity);
                    // When no ad is loaded the recipe opens straight away and the listener set
                    // above is never called.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        String recipe_id = itemRecipe.get(position).getRecipe_id();
                        Intent intent = new Intent(getActivity(), ActivityDetail.class);
                        intent.putExtra("key", recipe_id);
                        intent.putExtra("parent_activity", "activities.ActivityHome");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    }
                } else {
                    // For example, a stored 0 becomes 1 and a stored 1 becomes 2, so the third tap
                    // in a row reaches the ad path.
                    Utils.savePreferences("trigger", interstitialTrigger + 1, mActivity);
                    String recipe_id = itemRecipe.get(position).getRecipe_id();
                    Intent intent = new Intent(getActivity(), ActivityDetail.class);
                    intent.putExtra("key", recipe_id);
                    intent.putExtra("parent_activity", "activities.ActivityHome");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));

        //Loading subcategories
        loadSub();
        // Runs on its own thread, independent of the category and recipe tasks started just above.
        getUniqueId();
    }

    /**
     * Writes the uid, the token and the advertising id as three children under
     * tbl_fcm_token/<uid>; getCurrentUser() is used directly, so a signed-in user is needed, and
     * from getUniqueId any exception is caught and logged.
     */
    private void saveTokenToServer(String token) {
        DatabaseReference databaseTokens = FirebaseDatabase.getInstance().getReference("tbl_fcm_token");
        String strUserUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        databaseTokens.child(strUserUid).child("uid").setValue(strUserUid);

        databaseTokens.child(strUserUid).child("user_android_token").setValue(token);
        databaseTokens.child(strUserUid).child("user_unique_id").setValue(mAdvertisingId);
    }

    public void getUniqueId() {
        // The advertising id lookup blocks and must not run on the main thread, hence a one-thread
        // executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity());
                    mAdvertisingId = idInfo != null ? idInfo.getId() : null;
                    Log.i("RECIPE_LOG", "UIDMY: " + mAdvertisingId);

                    // The server write happens only when both the advertising id and the stored
                    // token are non-empty.
                    if (!TextUtils.isEmpty(mAdvertisingId)) {
                        // The token is read from the "pref_fast_food" preferences under
                        // "user_android_token".
                        SharedPreferences prefs = getActivity().getSharedPreferences("pref_fast_food", Context.MODE_PRIVATE);
                        String token = prefs.getString("user_android_token", null);
                        if (!TextUtils.isEmpty(token)) {
                            saveTokenToServer(token);
                        }
                    }

                } catch (Exception e) {
                    // Any failure, from the id lookup or from the server write, is only logged.
                    Log.e(MainFragment.class.getName(), String.valueOf(e));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // shutdown lets the one queued task finish and then lets the thread end.
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial request is made on every resume, for example after returning from a
        // recipe detail.
        loadInterstitialAd();
    }

    private void loadSub() {
        // Cleared here on the main thread; the task appends the new rows later.
        itemCategory.clear();
        new GetCategories().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadRecipe() {
        itemRecipe.clear();
        new GetRecipes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sleeps one second, then reads every category; onPostExecute notifies the list and chains
     * loadRecipe.
     */
    public class GetCategories extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String category_id = "1";
            getCategoryDataFromDatabase(category_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapterCategory.notifyDataSetChanged();
            loadRecipe();
        }
    }

    public class GetRecipes extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Picks a random index as a string, for example "0" to "4" for five categories, or "1"
            // when the list is empty.
            String category_id = (!itemCategory.isEmpty()) ? String.valueOf(new Random().nextInt(itemCategory.size())) : "1";

            getRecipeDataFromDatabase(category_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapterRecipe.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks from RecyclerTouchListener, carrying the tapped child and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    public void onClick(int position, DataRecipe recipes) {

    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks, using a
     * GestureDetector to tell them apart.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            // Returning true from onSingleTapUp makes onTouchEvent report true only on the
            // finger-up event that completes a tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                public void onLongPress(MotionEvent e) {
                    // Finds the child under the press point; a press over empty space gives no
                    // callback.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A click fires only when a child is under the touch, a listener is set and the
            // detector reports a completed tap.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting leaves scrolling and child touch handling to the RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Puts a FragmentRecipes in nav_host_fragment, passing the category id as "key", "category" as
     * "page" and the category name as "category".
     */
    private void replaceFragment(String category_id, String category_name) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment mCategoryFragment = new FragmentRecipes();
        Bundle bundle = new Bundle();
        bundle.putString("key",category_id);
        bundle.putString("page","category");
        bundle.putString("category",category_name);
        mCategoryFragment.setArguments(bundle);
        transaction.replace(R.id.nav_host_fragment, mCategoryFragment);
        transaction.commit();
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
    }

    /**
     * Each row is read as id, name and image at indices 0 to 2. It runs on the AsyncTask thread and
     * hands the rows to the main thread, which appends them to itemCategory before onPostExecute
     * notifies the adapter; loadSub does the clearing.
     */
    private void getCategoryDataFromDatabase(String category_id) {
        final ArrayList<DataCategory> array = new ArrayList<DataCategory>();
        ArrayList<ArrayList<Object>> rowArrayList = mDBhelperRecipes.getAllCategories();
        for (int i = 0; i < rowArrayList.size(); i++) {
            ArrayList<Object> row = rowArrayList.get(i);
            DataCategory category = new DataCategory();
            category.setCategory_id(row.get(0).toString());
            category.setCategory_name(row.get(1).toString());
            category.setCategory_image(row.get(2).toString());
            array.add(category);

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemCategory.addAll(array);
            }
        });
    }

    /**
     * Reads every recipe row as id, name and image at indices 0 to 2, then hands the list to the
     * main thread to append to itemRecipe before GetRecipes notifies the adapter.
     */
    private void getRecipeDataFromDatabase(String category_id) {
        final ArrayList<DataRecipe> array = new ArrayList<DataRecipe>();
        ArrayList<ArrayList<Object>> rowArrayList = mDBhelperRecipes.getAllRecipes();
        for (int i = 0; i < rowArrayList.size(); i++) {
            ArrayList<Object> row = rowArrayList.get(i);
            String recipe_id = row.get(0).toString();
            String recipe_name = row.get(1).toString();
            String recipe_image = row.get(2).toString();

            DataRecipe recipe = new DataRecipe();
            recipe.setRecipe_id(recipe_id);
            recipe.setRecipe_name(recipe_name);
            recipe.setRecipe_image(recipe_image);

            array.add(recipe);
            // The list is shuffled after each row is added, so the grid order changes from load to
            // load.
            Collections.shuffle(array);

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemRecipe.addAll(array);
            }
        });
    }

    private void initializeBannerAd() {
        // Initializes the ads library with the app id string before any banner request is made.
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
    }

    private void loadBannerAd() {
        String deviceId = "5BC457A58646EF617D66170FC63A29EC";
        // The request registers this device id as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks so no new slide changes are posted once the view is gone.
        swipeTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Each view opens the database in onViewCreated and closes the last view's one there; the
        // last one is closed here.
        if (mDBhelperRecipes != null) {
            // Closes only when the helper reports an open database.
            if (mDBhelperRecipes.isDatabaseOpen()) {
                mDBhelperRecipes.close();
            }
        }
        super.onDestroy();
    }

    public void initInterstitialAd() {
        // Must run before loadInterstitialAd and before any recipe tap; onViewCreated calls it
        // ahead of onResume.
        interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(mActivity.getResources().getString(R.string.interstitial_ad_unit_id));
    }

    private void loadInterstitialAd() {
        // Each call builds a fresh request and reloads the same ad object.
        interstitialAdRequest = new AdRequest.Builder().build();
        if (interstitialAdRequest != null) {
            interstitialAd.loadAd(interstitialAdRequest);
        }
    }
}
