/*
 * Robolectric tests that drive the real activities and fragments and check what they show against
 * queries on the copied recipes.db. Before each test the recorded FirebaseDatabase values are
 * cleared and a fresh ActivityHome is started. The helpers wait for lists by idling the main
 * looper, tap rows with touch events, and compare sorted row names with sorted query results, so
 * display order does not matter. InterstitialAd.shown and FirebaseDatabase's values show what the
 * app did.
 */
package com.tortafen.halawiatmaghribiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.tortafen.halawiatmaghribiya.activities.ActivityDetail;
import com.tortafen.halawiatmaghribiya.activities.ActivityHome;
import com.tortafen.halawiatmaghribiya.fragments.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Each screen and action, from the app's start as a user reaches it. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class AppTest {

    private ActivityHome home;

    @Before
    public void start() throws InterruptedException {
        // Cleared before the app starts, so each test sees only what its own start wrote.
        FirebaseDatabase.getInstance().values.clear();
        home = startHome();
    }

    /** Starts the app and waits until the home screen's recipe grid is filled. */
    static ActivityHome startHome() throws InterruptedException {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Called only to wait, so tests begin after the recipe grid has bound rows.
        rows(home, R.id.recRecipe);
        return home;
    }

    /** The list with this id, once it shows rows; the main looper runs while it waits. */
    static RecyclerView rows(Activity activity, int id) throws InterruptedException {
        // 200 tries with 50 ms sleeps give about 10 seconds before failing. Idling each time runs
        // work posted to the main thread in between.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(id);
            if (list != null && list.getChildCount() > 0) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no rows in list " + id);
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtRow)).getText().toString());
        }
        // Sorting makes the comparison independent of both screen order and SQL result order.
        Collections.sort(names);
        return names;
    }

    /** The first column of a query on the app's database, sorted. */
    private List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        // Opens the same file the app copied, read-only. Both the database and the cursor close at
        // the end.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("recipes.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        Collections.sort(values);
        return values;
    }

    /** A finger's tap on a row: down and up on the list, over the row. */
    private static View tap(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        // Aims at the row's midpoint in the list's coordinates; a row at top 200 with height 100
        // is tapped at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The events go to the list, not the row, so item touch listeners and the row's own click
        // listener both see them.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The slider timers' threads that still run. */
    private static long timers() {
        // java.util.Timer threads are named "Timer-" plus a number by default.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtRow)).getText().toString();
    }

    /** Checks that the next started activity is the detail of the recipe named so, and returns its intent. */
    private Intent detailOf(String recipeName) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive taps.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), intent.getComponent().getClassName());
        // One id per matching name is expected, so the name must pick out a single recipe.
        assertEquals(column("SELECT recipe_id FROM recipes WHERE recipe_name = ?", recipeName),
                List.of(intent.getStringExtra("key")));
        return intent;
    }

    /** Checks that the screen lists the category named so, with its recipes, and returns that list. */
    private RecyclerView showsCategory(String categoryName) throws InterruptedException {
        assertEquals(categoryName, ((TextView) home.findViewById(R.id.txtCategory)).getText().toString());
        RecyclerView recipes = rows(home, R.id.recRecipes);
        // The expected names come from a join on the category's name, so this also checks the id
        // sent under "key".
        assertEquals(column("SELECT recipe_name FROM recipes JOIN categories USING (category_id) WHERE category_name = ?",
                categoryName), names(recipes));
        return recipes;
    }

    @Test
    public void homeShowsSlidesCategoriesAndRecipes() throws InterruptedException {
        assertEquals(4, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
        assertEquals(column("SELECT category_name FROM categories"), names(rows(home, R.id.recCategory)));
        assertEquals(column("SELECT recipe_name FROM recipes"), names(rows(home, R.id.recRecipe)));
    }

    @Test
    public void categoryTapShowsItsRecipesWhichOpenTheirDetailAndBackReturnsHome() throws InterruptedException {
        // Timer threads left running earlier are counted too. The final equality checks only that
        // leaving home and coming back leaves no extra timers.
        long timers = timers();
        String category = name(tap(rows(home, R.id.recCategory), 1));
        RecyclerView recipes = showsCategory(category);
        detailOf(name(tap(recipes, 0)));

        // One Back pops the category screen; the detail activity was only recorded, not started.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof MainFragment);
        // Gives cancelled timer threads time to end before they are counted.
        Thread.sleep(200);
        assertEquals(timers, timers());
    }

    @Test
    public void recipeTapOpensItsDetailAndEveryThirdGoesThroughTheInterstitial() throws InterruptedException {
        RecyclerView recipes = rows(home, R.id.recRecipe);
        // The shown count must stay the same over the first two taps and rise by one on the third.
        int shown = InterstitialAd.shown;
        detailOf(name(tap(recipes, 0)));
        detailOf(name(tap(recipes, 1)));
        assertEquals(shown, InterstitialAd.shown);
        Intent third = detailOf(name(tap(recipes, 2)));
        assertEquals(shown + 1, InterstitialAd.shown);

        // Built from the third intent itself, so the detail screen reads the key the home grid
        // sent.
        Activity detail = Robolectric.buildActivity(ActivityDetail.class, third).setup().get();
        String recipe = ((TextView) detail.findViewById(R.id.txtName)).getText().toString();
        assertEquals(column("SELECT recipe_id FROM recipes WHERE recipe_name = ?", recipe),
                List.of(third.getStringExtra("key")));
        assertEquals(column("SELECT recipe_text FROM recipes WHERE recipe_id = ?", third.getStringExtra("key")),
                List.of(((TextView) detail.findViewById(R.id.txtText)).getText().toString()));
    }

    @Test
    public void searchTabListsAllCategoriesAndOpensOne() throws InterruptedException {
        Toolbar bar = home.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals("Search", bar.getMenu().getItem(0).getTitle().toString());
        // performIdentifierAction goes through onOptionsItemSelected, which swaps in
        // SearchFragment.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        RecyclerView categories = (RecyclerView) ((ViewGroup) home.findViewById(R.id.item_container)).getChildAt(0);
        assertEquals(column("SELECT category_name FROM categories"), names(categories));
        showsCategory(name(tap(categories, 2)));

        // Two Backs undo the category screen, then the search tab, in back stack order.
        for (int i = 0; i < 2; i++) {
            home.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After both pops only the hosted fragment is left in the manager.
        assertEquals(List.of(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)),
                home.getSupportFragmentManager().getFragments());
    }

    @Test
    public void storedTokenIsSavedUnderTheSignedInUser() throws InterruptedException {
        // commit writes at once, so the token is stored before the second start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_fast_food", 0).edit()
                .putString("user_android_token", "token-1").commit();
        home = startHome();
        String path = "tbl_fcm_token/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
        // Map equality requires exactly these three entries under tbl_fcm_token/uid/ and nothing
        // else.
        assertEquals(Map.of(path + "uid", FirebaseAuth.getInstance().getCurrentUser().getUid(),
                path + "user_android_token", "token-1",
                path + "user_unique_id", AdvertisingIdClient.getAdvertisingIdInfo(home).getId()),
                FirebaseDatabase.getInstance().values);
    }

    @Test
    public void nothingIsSavedWithoutAToken() {
        // With no stored token, the start in the before method must write nothing.
        assertEquals(Map.of(), FirebaseDatabase.getInstance().values);
    }
}
