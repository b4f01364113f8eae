/*
 * Exercises the mine tab and the screens behind it, both logged out and logged in through the SMS
 * login helper. mineTab visits the ENTRIES ids in one fixed order: logged out, each sends to
 * LoginActivity; logged in, the first five reach their own screens and the last five the order
 * list with an index. The other tests edit the nickname and avatar, follow every settings row and
 * log out, and delete the account from About with an SMS code. Each then checks the saved
 * preferences and the server.
 */
package com.raldevel.luckids.login;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.rx.H5Urls;
import com.raldevel.luckids.ui.activity.AboutActivity;
import com.raldevel.luckids.ui.activity.CertificateActivity;
import com.raldevel.luckids.ui.activity.CouponActivity;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.MyClassActivity;
import com.raldevel.luckids.ui.activity.OrderListActivity;
import com.raldevel.luckids.ui.activity.PersonalInfoActivity;
import com.raldevel.luckids.ui.activity.SettingActivity;
import com.raldevel.luckids.ui.activity.StudentListActivity;
import com.raldevel.luckids.ui.activity.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab, personal info, settings, about and account deletion. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Order matters: mineTab pairs the first five ids with its screens array and gives the
     * remaining five the order indexes 0 to 4.
     */
    private static final int[] ENTRIES = {R.id.ll_certificate, R.id.ll_myclass, R.id.rl_1, R.id.ll_person,
            R.id.ll_students, R.id.ll_all_orders, R.id.ll_order1, R.id.ll_order2, R.id.ll_order3, R.id.ll_order4};

    private static void confirmDialog() {
        // Clicks confirm on the most recently shown dialog, then idles so the confirmed action
        // runs before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_confirm).performClick();
        waitIdle();
    }

    @Test
    public void mineTab() {
        MainActivity main = launch();
        View mine = mine(main);
        waitUntil("banner", () -> mine.findViewById(R.id.mBannerImage).getVisibility() == View.VISIBLE);
        for (int id : ENTRIES) {
            mine.findViewById(id).performClick();
            Intent intent = nextIntent(main);
            // Logged out, all ten entries lead to login rather than to their own screens, each
            // tagged with the sending fragment.
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("PersonalFragment", intent.getStringExtra("actionn_tag"));
        }

        smsLogin(main, "13900139001");
        // The expected default nickname ends with the mobile's last four digits: 13900139001 gives
        // 用户9001.
        assertEquals("用户9001", text(mine, R.id.tv_name));
        assertTrue(mine.findViewById(R.id.tv_login).getVisibility() != View.VISIBLE);
        // An order placed elsewhere shows as a badge once the tab is shown again.
        String kid = addKid(pref("TOKEN"), "330100201805010011");
        String key = api("luckids/trade/get_key", pref("TOKEN"), "").getAsString();
        api("luckids/trade/create_trade", pref("TOKEN"), "{createKey:'" + key + "',itemNo:'P1001',skuNo:'S1001-02',kidsNo:'"
                + kid + "',linkmanName:'王',linkmanTel:'13900139001',groupNo:'G10001'}");
        // Switching to home and back to mine reloads the tab, which brings the new order's count
        // of 1 into mark_1 while mark_2 stays hidden.
        main.findViewById(R.id.rl_home).performClick();
        mine(main);
        waitUntil("badge", () -> "1".equals(text(mine, R.id.mark_1)));
        assertEquals(View.GONE, mine.findViewById(R.id.mark_2).getVisibility());

        Class<?>[] screens = {CertificateActivity.class, MyClassActivity.class, CouponActivity.class,
                PersonalInfoActivity.class, StudentListActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            mine.findViewById(ENTRIES[i]).performClick();
            Intent intent = nextIntent(main);
            // Example: i = 6 is ll_order1, past the five screens, so it opens the order list with
            // index 6 - 5 = 1.
            Class<?> screen = i < screens.length ? screens[i] : OrderListActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            if (i >= screens.length) {
                assertEquals(i - screens.length, intent.getIntExtra("order_index", -1));
            }
        }
        tap(mine.findViewById(R.id.title_bar), "设置");
        assertEquals(SettingActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void personalInfo() throws Exception {
        MainActivity main = launch();
        View mine = smsLogin(main, "13900139002");
        mine.findViewById(R.id.ll_person).performClick();
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        assertEquals("用户9002", text(info, R.id.tv_name));

        info.findViewById(R.id.ll_edit_name).performClick();
        View save = find(info.findViewById(R.id.title_bar), "保存");
        // A single character fails the length rule; the four-character nickname passes and shows
        // both on screen and in the stored session.
        type(info, R.id.ed_name, "小");
        tap(save);
        waitToast("昵称长度必须大于2个");
        type(info, R.id.ed_name, "豆豆妈妈");
        tap(save);
        waitToast("昵称已更改");
        assertEquals("豆豆妈妈", text(info, R.id.tv_name));
        assertEquals("豆豆妈妈", saved().getNick());

        // The picker hands back one picture; it goes up with the qiniu token and is saved.
        info.findViewById(R.id.iv_head).performClick();
        waitIdle();
        File picture = File.createTempFile("head", ".jpg");
        byte[] bytes = "not really a jpeg".getBytes(UTF_8);
        Files.write(picture.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The result comes back under request code 10000, and the selection extra carries the one
        // picked file.
        shadowOf(info).callOnActivityResult(10000, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        waitToast("头像已更改");
        String photo = saved().getPhoto();
        assertTrue(photo, photo.startsWith("http://cdn.avatar.example/android/"));
        // The uploaded object's key is the photo URL minus its host prefix, and the server must
        // hold exactly the bytes written.
        assertArrayEquals(bytes, SERVER.uploaded(photo.substring("http://cdn.avatar.example/".length())));
    }

    @Test
    public void settings() {
        MainActivity main = launch();
        View mine = smsLogin(main, "13900139003");
        tap(mine.findViewById(R.id.title_bar), "设置");
        SettingActivity setting = next(main, SettingActivity.class);

        tap(setting.findViewById(R.id.rl_2));
        WebActivity web = next(setting, WebActivity.class);
        // The order-service row loads the H5 base from luckids.h5 plus the page path into the web
        // view.
        assertEquals(System.getProperty("luckids.h5") + "/fans-h5/#/orderService",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(setting.findViewById(R.id.rl_3));
        assertEquals(H5Urls.privacyUrl, nextIntent(setting).getStringExtra("web_url"));

        tap(setting.findViewById(R.id.rl_5));
        assertEquals("example_service", clipboard());
        tap(setting.findViewById(R.id.rl_6));
        assertEquals(AboutActivity.class.getName(), nextIntent(setting).getComponent().getClassName());

        // Logout needs the confirm dialog; afterwards settings finishes, and both the user number
        // preference and the saved session are gone.
        tap(setting.findViewById(R.id.tv_logout));
        confirmDialog();
        assertTrue(setting.isFinishing());
        assertTrue(pref("user_no").isEmpty());
        assertNull(saved());
    }

    @Test
    public void aboutDeletesAccount() {
        MainActivity main = launch();
        View mine = smsLogin(main, "13900139004");
        tap(mine.findViewById(R.id.title_bar), "设置");
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting.findViewById(R.id.rl_6));
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals("版本 1.0.0", text(about, R.id.tv_version));

        tap(about.findViewById(R.id.tv_submit));
        confirmDialog();
        // Confirming asks for an SMS code before the code sheet can be used.
        waitToast("验证码发送成功");
        DialogFragment sheet = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("LoginOutDialog");
        View submit = sheet.getDialog().findViewById(R.id.text_submit);
        tap(submit);
        // An empty code is refused with a prompt.
        waitToast("请输入验证码");
        ((EditText) sheet.getDialog().findViewById(R.id.ed_code)).setText(SERVER.lastSmsCode("13900139004"));
        // The token is read now because the deletion clears the stored preferences.
        String token = pref("TOKEN");
        tap(submit);
        waitToast("注销成功");
        assertTrue(pref("user_no").isEmpty());
        assertEquals(MainActivity.class.getName(), nextIntent(about).getComponent().getClassName());
        // The server no longer knows the account.
        assertEquals(2001, call("luckids/trade/count_state", token, null).get("status").getAsInt());

        // Logged out, About offers no deletion.
        AboutActivity again = build(new Intent(main, AboutActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit).getVisibility());
    }
}
