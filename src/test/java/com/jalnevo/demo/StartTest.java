/*
 * Finds the launcher activity in the packaged manifest the way a device launcher does, with a
 * MAIN/LAUNCHER intent limited to this package, and builds that activity under Robolectric. It
 * checks that the application object and the started screen have the expected login types. It then
 * asserts that the five login fields and links are visible and prints each one's class, text and
 * hint.
 */
package com.jalnevo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.demo.Application.MyApplication;
import com.jalnevo.demo.Common.Activity.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the manifest's launcher, as a device does, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIsLoginScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one match is required, so a second launcher entry or a missing one fails here
        // rather than letting get(0) pick one silently.
        assertEquals(1, found.size());
        // The class is loaded from the resolved manifest name, so the test follows whatever the
        // manifest declares instead of naming LoginActivity up front.
        Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // before any findViewById below.
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(activity instanceof LoginActivity);
        int[] ids = {R.id.activity_login_User_Name, R.id.activity_login_User_Password, R.id.activity_login_button,
                R.id.activity_login_New_User_registered, R.id.activity_login_Loss_Password};
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        for (int id : ids) {
            // The cast requires every listed id to be a TextView or a subclass such as EditText or
            // Button. An id that is absent from the layout gives null, and the visibility check on
            // the next line then throws.
            TextView view = (TextView) activity.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + view.getText() + "\" (" + view.getHint() + ")");
        }
    }
}
