/*
 * Starts the app in Robolectric with native graphics on a phone-sized screen. It reuses AppTest's
 * helpers to wait for and print the sorted category and recipe names. It then draws the whole
 * window into a bitmap and writes it as a PNG.
 */
package com.tortafen.halawiatmaghribiya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tortafen.halawiatmaghribiya.activities.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric (mvn -q test -Dtest=LaunchApp), prints the home screen's lists
 * and saves the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ActivityHome home = AppTest.startHome();
        System.out.println("Categories: " + AppTest.names(AppTest.rows(home, R.id.recCategory)));
        System.out.println("Recipes: " + AppTest.names(AppTest.rows(home, R.id.recRecipe)));
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window fits.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The quality value 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
