/*
 * Checks that the product search screen, opened from the home tab, shows its network-error layout
 * when the API base points where no backend answers. The property is set once, before any test in
 * the class launches the app.
 */
package com.raldevel.luckids.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.SearchProductActivity;
import com.raldevel.luckids.ui.fragment.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;

/** With the backend out of reach, the search screen shows its network-error view. */
public class NetworkErrorTest extends AppTestBase {

    @BeforeClass
    public static void unreachableBackend() {
        // Must run before launch() so the app starts with this base; its requests then fail and
        // the search screen takes its error path.
        System.setProperty("luckids.api", "http://127.0.0.1:9/api/");
    }

    @Test
    public void productSearchShowsTheNetworkErrorView() {
        MainActivity main = launch();
        tap(fragment(main.getSupportFragmentManager(), HomeFragment.class).getView(), "搜索课程");
        SearchProductActivity search = next(main, SearchProductActivity.class);
        waitUntil("the network error view", () -> search.findViewById(R.id.net_error_layout).getVisibility() == View.VISIBLE);
        // Checked again after the wait so a failed wait and a failed state give distinct reports.
        assertEquals(View.VISIBLE, search.findViewById(R.id.net_error_layout).getVisibility());
    }
}
