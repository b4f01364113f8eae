/*
 * Drives the mine tab's kid list, coupon list and certificate page end to end, each reached by
 * openFromMine, which taps the entry, completes the SMS login it leads to, and taps the entry
 * again. Each test logs in with its own mobile number, and the kid tests count rows starting from
 * an empty list. rows reads only the laid-out data rows of a screen's RecyclerView, pick sets and
 * confirms the newest picker dialog, and Received captures the kid list that the list screen posts
 * on EventBus when it closes.
 */
package com.raldevel.luckids.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.StudentInfo;
import com.raldevel.luckids.event.StudentListHolder;
import com.raldevel.luckids.ui.activity.CertificateActivity;
import com.raldevel.luckids.ui.activity.CouponActivity;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.StudentAddActivity;
import com.raldevel.luckids.ui.activity.StudentListActivity;
import com.raldevel.luckids.utils.EventBusUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab's kids, coupons and certificates, each behind the SMS login. */
@Config(qualifiers = "w360dp-h1200dp")
public class AccountListsJobsTest extends AppTestBase {

    @Test
    public void kidIsAddedFieldByFieldListedAndHandedBackToTheOrder() {
        MainActivity main = launch();
        StudentListActivity list = openFromMine(main, R.id.ll_students, StudentListActivity.class, "13900000001");
        // The account starts with no kids, so every later row count is exact.
        assertEquals(0, rows(list).size());

        list.findViewById(R.id.tv_submit).performClick();
        StudentAddActivity add = next(list, StudentAddActivity.class);
        View submit = add.findViewById(R.id.tv_submit);
        // Submit stays disabled until name, sex, birthday and id number are all set; each assert
        // below adds one more field and checks the button is still off.
        assertFalse("nothing filled", submit.isEnabled());
        type(add, R.id.et_name, "王小明");
        assertFalse("no sex yet", submit.isEnabled());
        add.findViewById(R.id.ll_age).performClick();
        // Wheel value 1 shows 女 here and comes back as sex 2 in the event checked at the end, so
        // the shown label and the stored code differ by one.
        pick(1);
        assertEquals("女", text(add, R.id.tv_sex));
        assertFalse("no birthday yet", submit.isEnabled());
        add.findViewById(R.id.ll_time).performClick();
        // Only the year is asserted, since pick moves just the first wheel and leaves the rest of
        // the date as the picker had it.
        pick(2018);
        assertTrue(text(add, R.id.tv_time).startsWith("2018-"));
        assertFalse("no id number yet", submit.isEnabled());
        type(add, R.id.et_idcard, "330106201801010022");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The list reloads only after the add screen closes, so the finish is awaited before the
        // row count is read.
        waitUntil("the add screen closes", add::isFinishing);

        waitUntil("the list reloads", () -> rows(list).size() == 1);
        List<String> row = texts(rows(list).get(0));
        assertTrue(row.toString(), row.contains("王小明") && row.contains("330106201801010022"));

        // A @Subscribe method with no thread mode runs on the posting thread, so the holder posted
        // while the list handles back reaches Received before it is unregistered.
        Received received = new Received();
        EventBusUtil.register(received);
        list.onBackPressed();
        EventBusUtil.unregister(received);
        assertEquals("王小明", received.students.get(0).getName());
        assertEquals(2, received.students.get(0).getSex());
        assertTrue(list.isFinishing());
    }

    @Test
    public void kidsAreCappedAtThreeDeletedAfterAConfirmAndTheServerRefusesADuplicate() {
        MainActivity main = launch();
        StudentListActivity list = openFromMine(main, R.id.ll_students, StudentListActivity.class, "13900000002");
        // Each add waits for its own row, so the cap check below sees exactly three; the id
        // numbers differ only in the last digit.
        for (int i = 1; i <= 3; i++) {
            addKid(list, "学员" + i, "33010620180101000" + i);
            final int count = i;
            waitUntil("kid " + i, () -> rows(list).size() == count);
        }
        // addKid returns null when the list started no screen, which is how the refused fourth add
        // shows.
        StudentAddActivity again = addKid(list, "学员4", "330106201801010004");
        assertNull("the add screen is not opened for a fourth kid", again);
        waitToast("最多只能添加三个学员");

        // Deletion needs the dialog's confirm; removing row 1 leaves 学员3 in second place, which
        // proves the tapped row went and not another.
        rows(list).get(1).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_confirm).performClick();
        waitUntil("deleted", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(1)).contains("学员3"));

        // This id number equals the first kid's, who is still listed, so the server refuses it and
        // the add screen stays open.
        StudentAddActivity duplicate = addKid(list, "学员5", "330106201801010001");
        waitToast("该学员已添加");
        assertFalse(duplicate.isFinishing());
    }

    @Test
    public void couponsShowByStatusAndUsingOneOpensTheHomeTab() {
        MainActivity main = launch();
        CouponActivity coupons = openFromMine(main, R.id.rl_1, CouponActivity.class, "13900000003");
        waitUntil("unused coupons", () -> rows(coupons).size() == 2);
        List<String> first = texts(rows(coupons).get(0));
        // The unused coupons run from today to thirty days on, written as ISO dates joined by "
        // -\n", e.g. "<today> -\n<today+30>".
        String validity = LocalDate.now() + " -\n" + LocalDate.now().plusDays(30);
        assertTrue(first.toString(), first.containsAll(Arrays.asList("¥50", "满500元可用", validity, "去使用")));

        // Tab 2 lists expired coupons, where a fixed date range and the expired label take the
        // place of the use button.
        coupons.findViewById(R.id.ll_tab2).performClick();
        waitUntil("expired coupons", () -> rows(coupons).size() == 1);
        List<String> expired = texts(rows(coupons).get(0));
        assertTrue(expired.toString(), expired.containsAll(Arrays.asList("¥30", "满300元可用",
                "2020-03-01 -\n2020-05-31", "已过期")) && !expired.contains("去使用"));
        coupons.findViewById(R.id.ll_tab1).performClick();
        waitUntil("no used coupons", () -> rows(coupons).isEmpty());

        coupons.findViewById(R.id.ll_tab0).performClick();
        waitUntil("unused coupons again", () -> rows(coupons).size() == 2);
        // Using the second unused coupon closes the coupon screen and turns the main pager to item
        // 0.
        rows(coupons).get(1).findViewById(R.id.iv_new_user).performClick();
        waitIdle();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void certificatesShowTheEmptyPictureWhenNoneIsEarned() {
        MainActivity main = launch();
        CertificateActivity certificates = openFromMine(main, R.id.ll_certificate, CertificateActivity.class, "13900000004");
        waitIdle();
        // The newest toast is still the login's, so loading the certificates raised no error
        // toast.
        assertEquals("the page came without an error", "登录成功", toast());
        RecyclerView list = certificates.findViewById(R.id.recycler_view);
        // The single adapter item is the empty view, whose picture is created from the
        // no-certificate drawable.
        assertEquals(1, list.getAdapter().getItemCount());
        ImageView empty = list.findViewById(R.id.iv_empty);
        assertEquals(R.drawable.icon_empty_nocertificate, shadowOf(empty.getDrawable()).getCreatedFromResId());
    }

    /** Taps a mine tab entry, logs in on the login screen it opens, and taps it again. */
    private <T extends Activity> T openFromMine(MainActivity main, int entry, Class<T> screen, String mobile) {
        View mine = mine(main);
        mine.findViewById(entry).performClick();
        // While logged out, the first tap leads to the login screen; pause() comes before the
        // second tap, which then opens the target screen.
        logIn(next(main, LoginActivity.class), mobile);
        pause();
        mine.findViewById(entry).performClick();
        return next(main, screen);
    }

    /** Adds a kid through the add screen; null when the list opened none. */
    private StudentAddActivity addKid(StudentListActivity list, String name, String idNumber) {
        pause();
        list.findViewById(R.id.tv_submit).performClick();
        // peekNextStartedActivity leaves the intent in place, so next() can still take it when a
        // screen did start.
        if (shadowOf(list).peekNextStartedActivity() == null) {
            return null;
        }
        StudentAddActivity add = next(list, StudentAddActivity.class);
        type(add, R.id.et_name, name);
        add.findViewById(R.id.ll_age).performClick();
        // The sex wheel is left at value 0; the other fields are filled as in the full add test.
        pick(0);
        add.findViewById(R.id.ll_time).performClick();
        pick(2018);
        type(add, R.id.et_idcard, idNumber);
        add.findViewById(R.id.tv_submit).performClick();
        // Waits only for idle, not for the screen to close, because a refused add leaves it open
        // and the caller checks that.
        waitIdle();
        return add;
    }

    /** Turns the picker's first wheel to the value and confirms. */
    private static void pick(int value) {
        // Works on the most recent dialog and its first NumberPicker only; the final assert checks
        // that the confirm tap closed it.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) find(root, v -> v instanceof NumberPicker)).setValue(value);
        tap(root, "确定");
        assertFalse(picker.isShowing());
    }

    /** The data rows the screen's list shows (not its empty view or load-more row). */
    private static List<View> rows(Activity screen) {
        // Only children the list has laid out are read, and the tall screen set in @Config leaves
        // room for every row used here; view type 0 marks data rows.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row).getItemViewType() == 0) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * EventBus calls public subscriber methods; students stays null until a StudentListHolder
     * arrives.
     */
    public static class Received {
        List<StudentInfo> students;

        @Subscribe
        public void on(StudentListHolder holder) {
            students = holder.getStudents();
        }
    }
}
