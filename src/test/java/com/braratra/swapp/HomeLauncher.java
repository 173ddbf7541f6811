/*
 * Finds the app's launcher activity through the package manager's launch intent and runs it up to
 * resumed under Robolectric with native graphics. It then prints the toolbar title and whether
 * each wait indicator and home button is visible. Finally it draws the window's decor view into a
 * bitmap and writes it out as a PNG.
 */
package com.braratra.swapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: opens the launcher activity as the launcher does, prints what it shows and
 * saves a picture of it to target/screen.png. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLauncher {

    @Test
    public void launch() throws Exception {
        // The launch intent resolves whichever activity the manifest marks as launcher, so the
        // screen shown follows the manifest rather than a hard-coded class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException unless the launcher extends AppCompatActivity,
        // which getSupportActionBar below needs.
        Class<? extends AppCompatActivity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        AppCompatActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Running tasks queued on the main looper, such as the first ad load, makes the printout
        // show the screen after that work instead of the bare waiting state.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        // Each id must exist in the launcher's layout, or findViewById returns null and the
        // visibility check throws.
        for (int id : new int[] {R.id.progressBar, R.id.txtPleaseWait, R.id.buttonEnter, R.id.buttonMore, R.id.buttonRate}) {
            View view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }

        View decor = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
