/*
 * Launcher activity. On first creation it puts MainFragment into nav_host_fragment and adds one
 * always-shown Search item to the action bar. A menu selection swaps in SearchFragment on the back
 * stack, so Back returns to the fragment it replaced.
 */
package com.tortafen.halawiatmaghribiya.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.tortafen.halawiatmaghribiya.R;
import com.tortafen.halawiatmaghribiya.fragments.MainFragment;
import com.tortafen.halawiatmaghribiya.fragments.SearchFragment;

/**
 * The launcher: hosts the home screen in nav_host_fragment, and the search tab from the action bar.
 */
public class ActivityHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After a recreation the fragment manager restores the hosted fragment itself. Adding only
        // when there is no saved state avoids a second copy on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any selection here opens the search tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new SearchFragment())
                .addToBackStack(null).commit();
        return true;
    }
}
