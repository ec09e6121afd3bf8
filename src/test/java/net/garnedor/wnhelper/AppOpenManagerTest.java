package net.garnedor.wnhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private Application application;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The manager's static fields outlive a test: each test starts before Init.
        field("_AppOpenManagerStatic").set(null, null);
        // Cleared along with the singleton because aSecondShowWhileAnAdShowsFails ends with an ad
        // still on screen, and a leftover flag could make the next test's Show fail.
        field("isShowingAd").set(null, false);
        application = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so Show gets a live
        // activity that is not finishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Looks up a declared field of AppOpenManager, private or not, and makes it accessible; if
     * such a field is renamed, every test fails in setUp with NoSuchFieldException.
     */
    private static Field field(String name) throws Exception {
        Field field = AppOpenManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** What ApplicationManager heard, from the Unity stand-in's log: "Showed", "Dismissed", "FailedToShow". */
    private static List<String> heard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.replace("ApplicationManager.OnAppOpenAd", "").replace("FullScreenContent()", ""));
        }
        return messages;
    }

    @Test
    public void initKeepsTheFirstManager() {
        AppOpenManager.Init(application);
        AppOpenManager.Fetch(activity);
        // The second Init keeps the first manager, so the ad fetched through it is still reported
        // available.
        AppOpenManager.Init(application);
        assertTrue(AppOpenManager.isAdAvailableStatic(activity));
    }

    @Test
    public void fetchLoadsAnAdOnlyAfterInit() {
        // Before Init there is no manager, so Fetch loads nothing; Init by itself loads nothing
        // either.
        AppOpenManager.Fetch(activity);
        assertFalse(AppOpenManager.isAdAvailableStatic(activity));
        AppOpenManager.Init(application);
        assertFalse(AppOpenManager.isAdAvailableStatic(activity));
        AppOpenManager.Fetch(activity);
        assertTrue(AppOpenManager.isAdAvailableStatic(activity));
    }

    @Test
    public void anAdLoadedFourHoursAgoIsNotAvailable() throws Exception {
        AppOpenManager.Init(application);
        AppOpenManager.Fetch(activity);
        Object manager = field("_AppOpenManagerStatic").get(null);
        // 4 * 3600000 ms is four hours. An ad one minute newer than that is still available, one
        // four hours old is not, and a new Fetch replaces the stale ad.
        long fourHoursAgo = System.currentTimeMillis() - 4 * 3600000L;
        field("loadTime").setLong(manager, fourHoursAgo + 60000);
        assertTrue(AppOpenManager.isAdAvailableStatic(activity));
        field("loadTime").setLong(manager, fourHoursAgo);
        assertFalse(AppOpenManager.isAdAvailableStatic(activity));
        AppOpenManager.Fetch(activity);
        assertTrue(AppOpenManager.isAdAvailableStatic(activity));
    }

    @Test
    public void showShowsTheAdAndLoadsTheNextOnDismissal() {
        AppOpenManager.Init(application);
        AppOpenManager.Fetch(activity);
        AppOpenManager.Show(activity);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // The dialog delivers its dismiss listener through the main looper, so only idling the
        // looper delivers Dismissed and the load that follows it.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenManager.Show(activity);
        // A different dialog shows that a fresh ad was loaded after the dismissal.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("Showed", "Dismissed", "Showed"), heard());
    }

    @Test
    public void showWithoutAnAdFailsAndStartsALoad() {
        AppOpenManager.Show(activity);
        assertTrue(heard().isEmpty());
        AppOpenManager.Init(application);
        AppOpenManager.Show(activity);
        // With no ad, Show reports FailedToShow, opens no dialog and starts a load, which the stub
        // completes at once.
        assertEquals(Arrays.asList("FailedToShow"), heard());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppOpenManager.isAdAvailableStatic(activity));
    }

    @Test
    public void aSecondShowWhileAnAdShowsFails() {
        AppOpenManager.Init(application);
        AppOpenManager.Fetch(activity);
        AppOpenManager.Show(activity);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The first ad's dialog is still up, so this Show only reports FailedToShow.
        AppOpenManager.Show(activity);
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("Showed", "FailedToShow"), heard());
    }

    @Test
    public void anAdOverAFinishingActivityFailsToShow() {
        AppOpenManager.Init(application);
        AppOpenManager.Fetch(activity);
        activity.finish();
        AppOpenManager.Show(activity);
        assertEquals(Arrays.asList("FailedToShow"), heard());
        assertNull(ShadowDialog.getLatestDialog());
        // The failed show still uses up the fetched ad and leaves none available, unlike the no-ad
        // case, where Show starts a load.
        assertFalse(AppOpenManager.isAdAvailableStatic(activity));
    }
}
