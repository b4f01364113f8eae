/*
 * Checks the screens that show outside content and the helpers around them: the web page opened
 * from the login's agreement link, the product video, LinkRouter's jumps, the big picture viewer,
 * the app's answer to WeChat's refresh broadcast, and the address and contact screens. Screens are
 * either reached by taps from the main screen or built straight from an intent, which lets a test
 * inspect the intent first or drive the lifecycle itself. Robolectric's WebView loads nothing, so
 * the tests call onPageFinished themselves to reach the loaded state.
 */
package com.raldevel.luckids.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.commentbean.PicVideoBean;
import com.raldevel.luckids.manager.LinkRouter;
import com.raldevel.luckids.rx.H5Urls;
import com.raldevel.luckids.ui.activity.AdressAddActivity;
import com.raldevel.luckids.ui.activity.AdressListActivity;
import com.raldevel.luckids.ui.activity.BigPicVideoActivity;
import com.raldevel.luckids.ui.activity.ContactPersonActivity;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.ProductDetailActivity;
import com.raldevel.luckids.ui.activity.VideoPlayActivity;
import com.raldevel.luckids.ui.activity.WebActivity;
import com.luck.picture.lib.photoview.PhotoView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Web pages, video, big pictures, link routing, WeChat registration and the address shells. */
public class PagesJobsTest extends AppTestBase {

    @Test
    public void agreementLinkOpensTheWebPageWhichLoadsAndBackClosesIt() {
        MainActivity main = launch();
        mine(main).findViewById(R.id.ll_students).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.tv_user_agreement).performClick();
        WebActivity web = next(login, WebActivity.class);

        WebView page = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(H5Urls.orderUrl, shadow.getLastLoadedUrl());
        assertEquals("no plain-HTTP content in a secure page", WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // The loading dialog stays up until the page-finished callback, which is called here by
        // hand through the shadow's client.
        assertTrue("loading shows while the page loads", ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebViewClient().onPageFinished(page, H5Urls.orderUrl);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // no title was given: the page's own title is shown
        assertTrue(texts(web.findViewById(R.id.title_bar)).contains(page.getTitle()));

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void productVideoPlaysPausesWithTheScreenAndIsReleasedOnClose() {
        MainActivity main = launch();
        RecyclerView products = main.findViewById(R.id.rv_products);
        products.getChildAt(0).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        waitIdle();
        // The first ViewPager on the detail screen holds the slides; the child whose left edge
        // equals the pager's scrollX is the one on screen, and tapping it starts the video.
        ViewPager slides = find(detail.getWindow().getDecorView(), v -> v instanceof ViewPager);
        assertTrue("laid out", slides.getWidth() > 0);
        for (int i = 0; i < slides.getChildCount(); i++) {
            View slide = slides.getChildAt(i);
            if (slide.getLeft() == slides.getScrollX()) {
                slide.performClick();
            }
        }
        Intent intent = nextIntent(detail);
        // The video screen is built from the captured intent with setup(), so the test owns its
        // lifecycle and can pause, resume and destroy it.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        StandardGSYVideoPlayer player = screen.get().findViewById(R.id.video_player);
        assertEquals(intent.getStringExtra("video_url"), player.getUrl());
        assertTrue(player.getUrl().endsWith(".mp4"));
        assertTrue(player.isLooping());
        // Playback starts on its own, pauses with the screen's onPause and resumes with onResume.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        screen.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        screen.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        player.getBackButton().performClick();
        assertTrue(screen.get().isFinishing());
        // After the back button finishes the screen, the rest of the lifecycle is run by hand;
        // destroying it returns the player to its normal idle state.
        screen.pause().stop().destroy();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    @Test
    public void linkRouterOpensPagesAndVideosWithTheirTitlesAndIgnoresEmptyLinksAndRepeatTaps() {
        MainActivity main = launch();
        // A "url" jump opens WebActivity with the link in web_url, and the given title is kept
        // after the page loads.
        LinkRouter.INSTANCE.jump(main, "url", H5Urls.privacyUrl, "隐私政策");
        Intent intent = nextIntent(main);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(H5Urls.privacyUrl, intent.getStringExtra("web_url"));
        WebActivity web = build(intent);
        WebView page = web.findViewById(R.id.web_view);
        shadowOf(page).getWebViewClient().onPageFinished(page, H5Urls.privacyUrl);
        // a given title stays when the page has loaded
        assertTrue(texts(web.findViewById(R.id.title_bar)).contains("隐私政策"));

        pause();
        // A "video_url" jump opens the video screen with the link as the player's url and the
        // title in its title bar.
        LinkRouter.INSTANCE.jump(main, "video_url", "http://127.0.0.1/intro.mp4", "课程介绍");
        VideoPlayActivity video = next(main, VideoPlayActivity.class);
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        assertEquals("http://127.0.0.1/intro.mp4", player.getUrl());
        assertEquals("课程介绍", player.getTitleTextView().getText().toString());

        pause();
        // Neither the empty link nor the picture_detail jump right after it starts a screen.
        LinkRouter.INSTANCE.jump(main, "url", "", "空");
        LinkRouter.INSTANCE.jump(main, "picture_detail", H5Urls.orderUrl, "");
        pause();
        // After pause() the first url jump starts WebActivity; the second follows at once and is
        // dropped as a repeat tap, so the only intent carries orderUrl.
        LinkRouter.INSTANCE.jump(main, "url", H5Urls.orderUrl, "");
        LinkRouter.INSTANCE.jump(main, "url", H5Urls.safetyUrl, "");
        assertEquals(H5Urls.orderUrl, nextIntent(main).getStringExtra("web_url"));
        // Both the application and the activity are checked, since a jump could start its screen
        // through either context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bigPicturesOpenAtTheGivenPositionAndATapCloses() {
        ArrayList<PicVideoBean> pictures = new ArrayList<>();
        for (int res : new int[]{R.drawable.icon_default_head, R.drawable.icon_service, R.drawable.ic_launcher}) {
            PicVideoBean picture = new PicVideoBean();
            // android.resource URIs of three app drawables let the pictures load without a
            // network.
            picture.setDisplayUrl("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + res);
            pictures.add(picture);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPicVideoActivity.class)
                .putParcelableArrayListExtra("BIG_IMG_PATHS", pictures).putExtra("big_img_pos", 1);
        BigPicVideoActivity big = build(intent);
        ViewPager pager = big.findViewById(R.id.big_img_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // big_img_pos 1 opens the pager on the second of the three pictures.
        assertEquals(1, pager.getCurrentItem());
        assertTrue("laid out", pager.getWidth() > 0);
        PhotoView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scrollX is the one shown; its PhotoView
            // must get a drawable before the tap, which closes the viewer.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i).findViewById(R.id.flaw_img);
            }
        }
        assertNotNull(shown);
        final PhotoView photo = shown;
        waitUntil("the picture", () -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheAppIdTheRestOfTheAppUses() throws Exception {
        // WeChat installed, with the signing certificate the SDK checks for
        PackageInfo weChat = new PackageInfo();
        // A package under WeChat's name is installed with the signature the SDK compares against,
        // read from the SDK's own static field, so the SDK treats WeChat as present.
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(
                (String) ReflectionHelpers.getStaticField(
                        Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // The refresh broadcast makes the app register again by sending the register action; the
        // content of the last such broadcast is kept.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitIdle();
        String registered = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                registered = sent.getStringExtra("_mmessage_content");
            }
        }
        // The registered app id has to equal the one the app uses for its other WeChat calls.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registered);
    }

    @Test
    public void addressAndContactShellsOpenWithTheirLayouts() {
        // Each shell's content view holds exactly one child, its inflated layout, and the screen
        // does not finish on start.
        for (Class<? extends Activity> shell : new Class[]{AdressAddActivity.class, ContactPersonActivity.class}) {
            Activity screen = build(new Intent(RuntimeEnvironment.getApplication(), shell));
            assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
            assertFalse(screen.isFinishing());
        }
        AdressListActivity addresses = build(new Intent(RuntimeEnvironment.getApplication(), AdressListActivity.class));
        assertTrue(texts(addresses.findViewById(R.id.title_bar)).contains("我的地址"));
        // The address list's submit button opens the add-address screen.
        addresses.findViewById(R.id.tv_submit).performClick();
        next(addresses, AdressAddActivity.class);
    }
}
