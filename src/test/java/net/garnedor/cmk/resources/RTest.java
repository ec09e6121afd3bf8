/*
 * Checks under Robolectric that the generated resource ids resolve in the test application: the
 * small notification icon loads as a drawable and the app name string reads CMK.
 */
package net.garnedor.cmk.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void idsGiveTheIconAndTheAppName() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertNotNull(resources.getDrawable(R.drawable.notify_icon_small, null));
        assertEquals("CMK", resources.getString(R.string.app_name));
    }
}
