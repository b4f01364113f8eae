/*
 * Drives the product detail page reached by tapping the swimming course in the home tab's first
 * promotion. It checks the page's SKU-dependent prices and its banner video slide, the
 * customer-service and share buttons, and the order dialog's SKU matching. Every test starts from
 * openSwimmingCourse, which launches MainActivity and waits for the product title, so each
 * assertion runs against product data already shown. The order test also covers the detour through
 * login and checks that the confirm intent carries the matched SKU, or none.
 */
package com.raldevel.luckids.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.march.socialsdk.manager.ShareManager;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.ProductDetailInfo;
import com.raldevel.luckids.ui.activity.ConfirmOrderActivity;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.ProductDetailActivity;
import com.raldevel.luckids.ui.activity.VideoPlayActivity;
import com.raldevel.luckids.ui.fragment.HomeFirstFragment;
import com.raldevel.luckids.ui.fragment.HomeFragment;
import com.raldevel.luckids.widget.MyBanner;
import com.raldevel.luckids.widget.dialog.DetailDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A product opened from the home tab's promotions: its page, sharing, customer service and the order dialog. */
public class ProductDetailTest extends AppTestBase {

    @Test
    public void detailShowsPicturesVideoTitleAndSkuPrices() {
        ProductDetailActivity detail = openSwimmingCourse();
        View screen = detail.getWindow().getDecorView();
        // The default SKU is the 10-lesson one: ¥1500 against an original ¥1800 gives 1500 / 1800
        // ≈ 0.83, shown as the 8.3 discount tag.
        assertTrue(find(screen, "4-10岁") != null);
        assertEquals("¥1500", text(detail, R.id.pricetv));
        assertEquals("/10课时", text(detail, R.id.date));
        assertEquals("原价:¥1800", text(detail, R.id.tv_origin_price));
        assertEquals("8.3折", text(detail, R.id.tv_tag));
        // Choosing the 20-lesson SKU swaps all three price fields; the per-lesson ¥140 in its
        // label is 2800 / 20.
        tap(screen, "20课时 | 每课时¥140");
        assertEquals("¥2800", text(detail, R.id.pricetv));
        assertEquals("/20课时", text(detail, R.id.date));
        assertEquals("原价:¥3600", text(detail, R.id.tv_origin_price));

        MyBanner banner = detail.findViewById(R.id.banner);
        assertTrue(find(banner, "1/2") != null);
        // The banner's first child is used as its pager; moving to page 1 without smooth scrolling
        // makes the video slide current at once.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        slides.setCurrentItem(1, false);
        waitIdle();
        View videoSlide = null;
        // ViewPager lays its pages side by side and scrolls across them, so the current page is
        // the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                videoSlide = slides.getChildAt(i);
            }
        }
        assertTrue(videoSlide.findViewById(R.id.iv_first) != null);
        videoSlide.performClick();
        // Clicking the video slide starts the player with the product's video URL as an extra.
        Intent video = nextIntent(detail);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://cdn.image-host.example/luckids/video/P1001.mp4", video.getStringExtra("video_url"));
    }

    @Test
    public void shareAndCustomerService() {
        ProductDetailActivity detail = openSwimmingCourse();
        detail.findViewById(R.id.tv_service).performClick();
        // The not-installed toast appears, yet the service id is still copied to the clipboard.
        waitShownToast("您还未安装微信，或当前微信版本不支持，请安装或升级到最新版本");
        assertEquals("example_service", clipboard());

        detail.findViewById(R.id.tv_share).performClick();
        waitToast("未安装微信，无法分享");
        // Counted before the successful share, so the assertion below proves that this share adds
        // no toast.
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        ShareManager.setTestResult(true);
        try {
            pause();
            detail.findViewById(R.id.tv_share).performClick();
            pause();
            waitIdle();
            assertEquals(toasts, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        } finally {
            // Reset in finally so a failed assertion does not leave the share result set for later
            // tests.
            ShareManager.setTestResult(null);
        }
    }

    @Test
    public void orderDialogMatchesSkuAndConfirmsBehindLogin() {
        ProductDetailActivity detail = openSwimmingCourse();
        detail.findViewById(R.id.tv_start).performClick();
        waitIdle();
        DetailDialog dialog = (DetailDialog) detail.getSupportFragmentManager().findFragmentByTag("DetailDialog");
        View sheet = dialog.getContentView();
        // Before a full choice, the dialog shows the whole price range of the product's SKUs.
        assertEquals("¥1500~3000", text(sheet, R.id.tv_current_price));
        tap(sheet, "4-6岁");
        tap(sheet, "10课时");
        // Two of the three dimensions still match several SKUs, so the range stays.
        assertEquals("¥1500~3000", text(sheet, R.id.tv_current_price));
        tap(sheet, "小班(3-5人)");
        assertEquals("已选：4-6岁 | 10课时 | 小班(3-5人)", text(sheet, R.id.tv_selected_tag));
        // With all three chosen, the single SKU S1001-02 costs ¥1500, and 1500 / 10 lessons gives
        // the ¥150 unit price.
        assertEquals("¥1500", text(sheet, R.id.tv_current_price));
        assertEquals("原价:¥1800", text(sheet, R.id.tv_old_price));
        assertEquals("每课时 ¥150", text(sheet, R.id.tv_unit_price));

        sheet.findViewById(R.id.text_submit).performClick();
        // Logged out, submitting goes to login first; after logging in, the confirm screen is
        // started with the product and the chosen SKU.
        logIn(next(detail, LoginActivity.class), "13800138000");
        Intent confirm = nextIntent(detail);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("P1001", ((ProductDetailInfo) confirm.getSerializableExtra("product_info")).getItemNo());
        assertEquals("S1001-02", ((ProductDetailInfo.SkuBoListBean) confirm.getSerializableExtra("product_sku_selected")).getSkuNo());

        // Tapping a chosen option again clears it, so the choice is incomplete and submitting only
        // shows a toast and starts nothing.
        tap(sheet, "小班(3-5人)");
        assertEquals("¥1500~3000", text(sheet, R.id.tv_current_price));
        sheet.findViewById(R.id.text_submit).performClick();
        waitToast("请选择规格");
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A full choice that no SKU matches carries none, not the one matched before.
        tap(sheet, "20课时");
        tap(sheet, "1对1");
        assertEquals("¥1500~3000", text(sheet, R.id.tv_current_price));
        tap(sheet.findViewById(R.id.text_submit));
        assertNull(nextIntent(detail).getSerializableExtra("product_sku_selected"));
    }

    /** From the app's start: the swimming course in the home tab's first promotion. */
    private ProductDetailActivity openSwimmingCourse() {
        MainActivity main = launch();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        tap(fragment(home.getChildFragmentManager(), HomeFirstFragment.class).getView(), "少儿游泳入门课");
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        // The title is waited for because the product details appear only after the activity has
        // started.
        waitUntil("the product", () -> find(detail.getWindow().getDecorView(), "少儿游泳入门课") != null);
        return detail;
    }
}
