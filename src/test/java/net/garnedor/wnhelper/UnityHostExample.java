/*
 * Plays the game's side in order: Init, then a Show with no ad yet, which reports FailedToShow and
 * starts a load. Then come a Fetch, a printed availability check, a Show that opens the ad, and
 * finally a dismissal.
 */
package net.garnedor.wnhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Start example: Unity can't run here, so this does the game's part and calls the plug-in as the
 * game's scripts do. Run it with {@code mvn -q test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Sends the log to standard output, so each Unity message appears in the run.
        ShadowLog.stream = System.out;
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenManager.Init(player.getApplication());
        AppOpenManager.Show(player);
        AppOpenManager.Fetch(player);
        System.out.println("isAdAvailableStatic: " + AppOpenManager.isAdAvailableStatic(player));
        AppOpenManager.Show(player);
        // The player closes the ad.
        ShadowDialog.getLatestDialog().dismiss();
        // Idling delivers the dialog's dismiss listener, so Dismissed reaches the log.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
