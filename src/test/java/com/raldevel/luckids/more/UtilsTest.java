/*
 * Checks the shared helpers under the plain Robolectric runner, without the app-wide setup of the
 * other tests: float formatting for large values, CountDownUtil replacing a running countdown,
 * AMapLocationUtil locating after its client is destroyed, and PriceTextView taking its text from
 * attributes. The countdown and location checks advance the main looper by hand so their callbacks
 * run.
 */
package com.raldevel.luckids.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.amap.api.location.AMapLocation;
import com.raldevel.luckids.utils.CommonUtils;
import com.raldevel.luckids.utils.CountDownUtil;
import com.raldevel.luckids.utils.map.AMapLocationUtil;
import com.raldevel.luckids.widget.PriceTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The shared helpers' rules: number parts, countdowns, locating again, a price set from a layout. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void numberPartsOfTenMillionAndMore() {
        // Float.toString writes 1.2E7f as "1.2E7", but the helper gives plain digits and drops the
        // fraction, so 12.5 becomes "12".
        assertEquals("12", CommonUtils.getFlotatFantick(12.5f));
        assertEquals("12000000", CommonUtils.getFlotatFantick(1.2E7f));
        // The split form keeps two decimals for 12.5, giving "12.50", but none for ten million.
        assertEquals("12.50", CommonUtils.getFoloatSplit(12.5f));
        assertEquals("10000000", CommonUtils.getFoloatSplit(1.0E7f));
    }

    @Test
    public void aSecondCountdownReplacesTheFirst() {
        List<String> ticks = new ArrayList<>();
        CountDownUtil countDown = new CountDownUtil();
        long now = System.currentTimeMillis();
        // Both countdowns start from the same now; after three seconds every tick came from the
        // second, so the first stopped when it was replaced, and neither finished.
        countDown.start(now + 60000, now, tick(ticks, "first"));
        countDown.start(now + 120000, now, tick(ticks, "second"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("second", ticks.get(0));
        assertEquals(1, ticks.stream().distinct().count());
    }

    @Test
    public void locatingWorksAgainAfterTheClientIsDestroyed() {
        AMapLocationUtil.getInstance().getCurrentLocation(location -> { });
        // Asking again after the client is destroyed must still deliver a location once the looper
        // runs.
        AMapLocationUtil.getInstance().destoryLocationClient();
        AMapLocation[] got = new AMapLocation[1];
        AMapLocationUtil.getInstance().getCurrentLocation(location -> got[0] = location);
        ShadowLooper.idleMainLooper();
        assertNotNull(got[0]);
    }

    @Test
    public void priceTextFromTheLayoutIsShown() {
        PriceTextView price = new PriceTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "¥12.5").build());
        assertEquals("¥12.5", price.getText().toString());
    }

    /**
     * Each tick records the countdown's name and the finish records the name plus " done", so the
     * list shows which countdown fired and whether any ended.
     */
    private static CountDownUtil.OnCountDownCallBack tick(List<String> ticks, String name) {
        return new CountDownUtil.OnCountDownCallBack() {
            @Override
            public void onProcess(int days, int hours, int minutes, int seconds) {
                ticks.add(name);
            }

            @Override
            public void onFinish() {
                ticks.add(name + " done");
            }
        };
    }
}
