/*
 * Checks the app's start and its main screen. The splash waits a fixed delay and asks for
 * permissions, either denied or already granted, then opens MainActivity exactly once. The main
 * pager holds home, the class tab and mine, and switches on taps, on a CodeHolder event and on a
 * new intent with main_index. The looper is advanced by hand, so each check sees only the time the
 * test lets pass. assertSelected checks both the page and the tab text colours.
 */
package com.raldevel.luckids.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.event.CodeHolder;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.SplashActivity;
import com.raldevel.luckids.ui.fragment.FightClassFragment;
import com.raldevel.luckids.ui.fragment.HomeFragment;
import com.raldevel.luckids.ui.fragment.PersonalFragment;
import com.raldevel.luckids.utils.EventBusUtil;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MainJobsTest extends AppTestBase {

    @Test
    public void splashOpensMainOnlyAfterItsDelayWhenPermissionsAreDenied() {
        Activity splash = build(launcherIntent());
        // After 500 ms nothing has started, and after 1000 ms the permission screen has, so the
        // delay lies between the two.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // The permissions were never granted: AndPermission asks for them on its own screen.
        Intent ask = nextIntent(splash);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity askScreen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Drains the system dialog's intent so only the app's own next start is polled below.
        shadowOf(askScreen).getNextStartedActivity(); // the system's permission dialog
        String[] asked = shadowOf(askScreen).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every permission asked for is answered as denied.
        askScreen.onRequestPermissionsResult(shadowOf(askScreen).getLastRequestedPermission().requestCode, asked, denied);
        waitUntil("the denied callback", () -> {
            // Each poll advances the looper by 100 ms so delayed callbacks can fire.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });

        // Denied permissions still lead to MainActivity, and the splash finishes.
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashPausedAndResumedBeforeItsDelayOpensMainOnce() {
        grantStartPermissions();
        // Pausing and resuming before the delay must not schedule a second opening.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().pause().resume().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(splash, MainActivity.class);
        // After next takes the one start, neither the splash nor the application has another start
        // queued.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchByTapEventAndIntentAndBackKeepsTheApp() {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.viewPager);
        Class<?>[] pages = {HomeFragment.class, FightClassFragment.class, PersonalFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertSelected(main, pager, 0, R.id.tv_home);

        main.findViewById(R.id.rl_like).performClick();
        assertSelected(main, pager, 1, R.id.tv_like);
        main.findViewById(R.id.rl_mine).performClick();
        assertSelected(main, pager, 2, R.id.tv_mine);

        // The coupon screen's "use" posts a CodeHolder for the home tab.
        EventBusUtil.sendEvent(new CodeHolder(0));
        // Idling lets the posted event reach the main screen before the tab is checked.
        waitIdle();
        assertSelected(main, pager, 0, R.id.tv_home);

        Intent toMine = new Intent(main, MainActivity.class).putExtra("main_index", 2);
        // onNewIntent is protected, so it is invoked by reflection with the main_index 2 intent.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, toMine));
        assertSelected(main, pager, 2, R.id.tv_mine);

        // Back moves the task behind the others instead of finishing the main screen.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    private static void assertSelected(MainActivity main, ViewPager pager, int page, int tabText) {
        // Only the given tab's text uses the primary colour; the other two keep the normal tab
        // colour.
        assertEquals(page, pager.getCurrentItem());
        int selected = ContextCompat.getColor(main, R.color.colorPrimary);
        int normal = ContextCompat.getColor(main, R.color.main_tab_nomal_color);
        for (int id : new int[]{R.id.tv_home, R.id.tv_like, R.id.tv_mine}) {
            assertEquals(id == tabText ? selected : normal, ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
    }
}
