/*
 * Drives the group-class screens end to end by tapping real Robolectric views, while the test
 * server holds all data. Server state is built over its HTTP API: apiLogin trades the last SMS
 * code for a token, openGroup creates, pays and looks up a group, and seedGroups does this only on
 * its first call, keeping the sponsor's group number in a static field that later tests reuse. The
 * row helpers lay a whole RecyclerView out at a large fixed size so every loaded row exists as a
 * child, then read columns of text by view id. Groups opened by one test stay on the server, so
 * row counts such as 12 and 13 rely on what has been opened before.
 */
package com.raldevel.luckids.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonObject;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.GroupDetailInfo;
import com.raldevel.luckids.ui.activity.ConfirmOrderActivity;
import com.raldevel.luckids.ui.activity.JoinClassActivity;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.MapSelectActivity;
import com.raldevel.luckids.ui.activity.ModifiedActivity;
import com.raldevel.luckids.ui.activity.MyClassActivity;
import com.raldevel.luckids.ui.activity.SearchClassActivity;
import com.raldevel.luckids.ui.fragment.FightClassFragment;
import com.raldevel.luckids.ui.fragment.HomeFragment;
import com.raldevel.luckids.utils.ConstUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The group-class jobs from the app's start, against the backend stand-in and the AMap stand-ins (phone in Hangzhou). */
public class GroupJobsTest extends AppTestBase {

    /**
     * Phone numbers used as login names: the sponsor owns the piano group whose change button the
     * tests expect, and the other parent owns the distant groups.
     */
    private static final String SPONSOR = "13900001301";
    private static final String OTHER = "13900001302";
    /**
     * Number of the sponsor's piano group, set by seedGroups; it stays null until the first
     * seeding and also serves as the guard against seeding twice.
     */
    private static String pianoGroup;

    @Test
    public void groupTabListsNearbyGroupsPagedFilteredAndSorted() {
        // Seeding comes before launch so the first list load already sees the added groups.
        seedGroups();
        MainActivity main = launch();
        View tab = groupTab(main);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Nearest first (the seed groups are in town, not 160 km off); load-more brings the second page.
        waitUntil("two pages of groups", () -> column(list, R.id.tv_title, R.id.tv_project).size() == 12);
        // The first row is 812m away and the twelfth 14.0km, so the list is in distance order with
        // the distant seeded groups at its end.
        assertEquals("少儿游泳入门课", column(list, R.id.tv_title, R.id.tv_project).get(0));
        assertEquals("812m", column(list, R.id.tv_title, R.id.tv_distance).get(0));
        assertEquals("14.0km", column(list, R.id.tv_title, R.id.tv_distance).get(11));

        String other = apiLogin(OTHER);
        // A group opened after the list loaded shows only after a pull-to-refresh, which must
        // reload both pages to give 13 rows.
        openGroup(other, addKid(other, "330106201601010033"), "S3002-01", "P3002", "书香少儿阅读馆", "30.2700,120.1660", 9);
        pull(tab.findViewById(R.id.beautyStudyRefreshView));
        waitUntil("both pages again", () -> projects(list).size() == 13);
        assertTrue(projects(list).contains("自然科学实验室"));

        // Filter drawer: art, then art for 3-year-olds; reset, and confirm again, bring back every group.
        tab.findViewById(R.id.ll_filter).performClick();
        // The drawer's project tags come in this fixed order; a tag is chosen, then the confirm
        // button applies the filter.
        assertEquals(Arrays.asList("体育运动", "艺术素养", "科学探索"), texts(tab.findViewById(R.id.tags_project)));
        tap(tab.findViewById(R.id.tags_project), "艺术素养");
        tap(tab.findViewById(R.id.tv_ok));
        waitUntil("art groups", () -> projects(list).equals(Arrays.asList("儿童创意美术", "少儿钢琴启蒙")));
        // The drawer is opened again and an age tag is added while the art tag stays chosen, which
        // narrows two groups to one.
        tap(tab.findViewById(R.id.ll_filter));
        tap(tab.findViewById(R.id.tags_age), "3岁");
        tap(tab.findViewById(R.id.tv_ok));
        waitUntil("art for 3-year-olds", () -> projects(list).equals(Arrays.asList("儿童创意美术")));
        // Reset alone already brings back all 13 groups, and confirming afterwards must keep all
        // of them.
        tap(tab.findViewById(R.id.tv_reset));
        waitUntil("every group", () -> projects(list).size() == 13);
        tap(tab.findViewById(R.id.tv_ok));
        waitUntil("every group again", () -> projects(list).size() == 13);

        tab.findViewById(R.id.ll_sort).performClick();
        // The sort menu is a window of its own, added to the window manager last, so it is the
        // last view in this list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        tap(windows.get(windows.size() - 1), "开班时间");
        // The chosen sort name replaces the header label, and the list reloads in the new order.
        assertEquals("开班时间", text(tab, R.id.tv_type));
        waitUntil("groups by start", () -> projects(list).get(0).equals("儿童创意美术"));

        tab.findViewById(R.id.ll_search).performClick();
        // The search button only starts SearchClassActivity; the test reads the intent that was
        // sent.
        assertEquals(SearchClassActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        // Tapping the first row, now the earliest start, passes the group number and its formatted
        // distance as extras to the detail page.
        rows(list, R.id.tv_title).get(0).performClick();
        Intent detail = nextIntent(main);
        assertEquals(JoinClassActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G10003", detail.getStringExtra("group_id"));
        assertEquals("848m", detail.getStringExtra("group_distancestr"));
    }

    @Test
    public void withoutALocationGroupsStillLoadAndOfferToLocate() {
        // The phone's fix comes from the luckids.location system property; it is saved, cleared
        // for the launch, and restored in finally so later tests still get a fix when an assertion
        // fails.
        String here = System.getProperty("luckids.location");
        System.clearProperty("luckids.location");
        try {
            MainActivity main = launch();
            assertEquals("定位失败", text(fragment(main.getSupportFragmentManager(), HomeFragment.class).getView(), R.id.tv_address));
            RecyclerView list = groupTab(main).findViewById(R.id.recycler_view);
            waitUntil("groups", () -> !rows(list, R.id.tv_title).isEmpty());
            View first = rows(list, R.id.tv_title).get(0);
            assertEquals("看看距离您有多远？", text(first, R.id.tv_distance));
            // The property is set back before the tap so the distance prompt's new location
            // request succeeds and the rows fill in their distances.
            System.setProperty("luckids.location", here);
            first.findViewById(R.id.tv_distance).performClick();
            waitUntil("distances", () -> column(list, R.id.tv_title, R.id.tv_distance).get(0).equals("812m"));
        } finally {
            System.setProperty("luckids.location", here);
        }
    }

    @Test
    public void classSearchFindsAPlaceThenTheClassesNearIt() {
        seedGroups();
        MainActivity main = launch();
        groupTab(main).findViewById(R.id.ll_search).performClick();
        SearchClassActivity search = next(main, SearchClassActivity.class);
        waitIdle();
        // The hot words are read only after waiting, since they load after the screen opens.
        assertEquals(Arrays.asList("游泳", "篮球", "美术", "机器人"), texts(search.findViewById(R.id.tags_hot)));
        RecyclerView places = search.findViewById(R.id.recycler_view_search);
        // A typed keyword searches through the search button, while a hot tag searches at once;
        // both keywords go into the history in the order they were used.
        type(search, R.id.et_search, "游泳");
        search.findViewById(R.id.tv_search).performClick();
        waitUntil("swimming places", () -> names(places).equals(Arrays.asList("跳跳游泳馆")));
        tap(search.findViewById(R.id.tags_hot), "篮球");
        waitUntil("basketball places", () -> names(places).equals(Arrays.asList("蓝天少儿篮球馆")));
        assertEquals(Arrays.asList("游泳", "篮球"), texts(search.findViewById(R.id.tags_history)));

        // Picking a place lists the classes around it; the first class is at that very place,
        // hence 0m, and more than ten rows means a second page was loaded.
        rows(places, R.id.tv_name).get(0).performClick();
        RecyclerView classes = search.findViewById(R.id.rv_list);
        waitUntil("classes near the place, two pages", () -> rows(classes, R.id.tv_title).size() > 10);
        assertEquals("少儿篮球基础训练营", column(classes, R.id.tv_title, R.id.tv_project).get(0));
        assertEquals("0m", column(classes, R.id.tv_title, R.id.tv_distance).get(0));
        rows(classes, R.id.tv_title).get(0).performClick();
        // The distance shown in the list is the one the detail page receives.
        assertEquals("0m", nextIntent(search).getStringExtra("group_distancestr"));
    }

    @Test
    public void joinClassShowsTheGroupAndLogsInBeforeJoiningOrChanging() {
        seedGroups();
        MainActivity main = launch();
        RecyclerView list = groupTab(main).findViewById(R.id.recycler_view);
        // The sponsor's own group: changing asks for a login, then the page reloads with the change button.
        JoinClassActivity own = openGroupPage(main, list, "少儿钢琴启蒙");
        waitUntil("the group", () -> texts(own.getWindow().getDecorView()).contains("[" + pianoGroup + "]"));
        assertEquals(View.GONE, own.findViewById(R.id.tv_change).getVisibility());
        own.findViewById(R.id.tv_start).performClick();
        logIn(next(own, LoginActivity.class), SPONSOR);
        waitUntil("the sponsor's page", () -> own.findViewById(R.id.tv_change).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom).getVisibility());
        own.findViewById(R.id.tv_change).performClick();
        assertEquals(ModifiedActivity.class.getName(), nextIntent(own).getComponent().getClassName());

        JoinClassActivity join = openGroupPage(main, list, "少儿游泳入门课");
        // Someone else's group shows its price, lessons, place, distance and state; the heads row
        // holds the one joined child and two empty places.
        waitUntil("the group", () -> texts(join.getWindow().getDecorView()).contains("[G10001]"));
        assertTrue(texts(join.getWindow().getDecorView()).containsAll(Arrays.asList(
                "¥1500", "/10课时", "少儿游泳入门课", "跳跳游泳馆", "812m", "拼班中", "还差2人成班")));
        assertEquals(3, ((ViewGroup) join.findViewById(R.id.HeadsLayout)).getChildCount()); // one joined, two to go
        // Copy puts the group number on the clipboard, share shows the app_uninstall string as a
        // toast, and the service icon copies example_service.
        join.findViewById(R.id.tv_copy).performClick();
        assertEquals("G10001", clipboard());
        join.findViewById(R.id.tv_share).performClick();
        waitIdle();
        assertEquals(join.getString(R.string.app_uninstall), toast());
        join.findViewById(R.id.iv_service).performClick();
        assertEquals("example_service", clipboard());
        // Now logged in, the start button on someone else's group goes to order confirmation,
        // carrying the whole detail object as a Serializable extra.
        join.findViewById(R.id.tv_start).performClick();
        Intent order = nextIntent(join);
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("G10001", ((GroupDetailInfo) order.getSerializableExtra("group_detail_info")).getGroupId());
    }

    @Test
    public void sponsorChangesTheStartTimeAndPlaceOfTheGroup() {
        seedGroups();
        MainActivity main = launch();
        // Logging in through My Classes first means the group page already opens as the sponsor's.
        mine(main).findViewById(R.id.ll_myclass).performClick();
        logIn(next(main, LoginActivity.class), SPONSOR);
        JoinClassActivity join = openGroupPage(main, groupTab(main).findViewById(R.id.recycler_view), "少儿钢琴启蒙");
        waitUntil("the change button", () -> join.findViewById(R.id.tv_change).getVisibility() == View.VISIBLE);
        join.findViewById(R.id.tv_change).performClick();
        ModifiedActivity modify = next(join, ModifiedActivity.class);
        View screen = modify.getWindow().getDecorView();

        // A start sooner than two days off is refused.
        pickTime(modify, LocalDateTime.now().plusDays(1).withHour(9).withMinute(0));
        modify.findViewById(R.id.tv_submit).performClick();
        waitIdle();
        assertEquals("开课时间要在两天后", toast());
        assertFalse(modify.isFinishing());

        // Day 5 of next month is always at least five days ahead: from Jan 31, plusMonths gives
        // Feb 28 and withDayOfMonth(5) gives Feb 5, and day 5 exists in every month.
        LocalDateTime start = LocalDateTime.now().plusMonths(1).withDayOfMonth(5).withHour(9).withMinute(0);
        // pickTime returns the yyyy-MM-dd HH:mm text the form is expected to show.
        String startText = pickTime(modify, start);
        assertEquals(startText, text(screen, R.id.tv_select_time));

        // The place comes from a map search; the pick fills the form's address field, while the
        // home tab keeps its own address.
        modify.findViewById(R.id.ll_select_address).performClick();
        MapSelectActivity map = next(modify, MapSelectActivity.class);
        waitIdle();
        type(map, R.id.et_search, "书香");
        map.findViewById(R.id.tv_search).performClick();
        RecyclerView found = map.findViewById(R.id.recycler_view_search);
        waitUntil("the place", () -> names(found).equals(Arrays.asList("书香少儿阅读馆")));
        rows(found, R.id.tv_name).get(0).performClick();
        tap(map.findViewById(R.id.title_bar), "确定");
        waitIdle();
        assertEquals("书香少儿阅读馆", text(screen, R.id.tv_select_address));
        assertEquals("武林广场", text(fragment(main.getSupportFragmentManager(), HomeFragment.class).getView(), R.id.tv_address));

        tap(modify.findViewById(R.id.tv_submit));
        // The screen finishes only after the server accepts the change, so the stored group is
        // read after that.
        waitUntil("the change", modify::isFinishing);
        // The stored location drops trailing zeros, 30.2700,120.1660 becoming 30.27,120.166, and
        // the stored start time equals the picked text.
        JsonObject changed = group("groupId=" + pianoGroup);
        assertEquals("书香少儿阅读馆", changed.get("teachLocationAlias").getAsString());
        assertEquals("30.27,120.166", changed.get("location").getAsString());
        assertEquals(startText, changed.get("startTime").getAsString());
        // The detail reloads; its distance is now worked out from the group's new "lat,lng".
        waitUntil("the page reloaded", () -> texts(join.getWindow().getDecorView()).contains("书香少儿阅读馆"));
        assertTrue(texts(join.getWindow().getDecorView()).contains("1.14km"));
    }

    @Test
    public void mapPickerSetsTheHomeTabPlace() {
        MainActivity main = launch();
        View home = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView();
        assertEquals("武林广场", text(home, R.id.tv_address));
        home.findViewById(R.id.ll_loaction).performClick();
        MapSelectActivity map = next(main, MapSelectActivity.class);
        waitIdle();
        // The map opens centred on the phone's fix, 30.2741,120.1551 to within 1e-6 degrees, and
        // lists the nearest places first.
        LatLng centre = ((MapView) map.findViewById(R.id.mapView)).getMap().getCameraPosition().target;
        assertEquals(30.2741, centre.latitude, 1e-6);
        assertEquals(120.1551, centre.longitude, 1e-6);
        RecyclerView nearby = map.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("跳跳游泳馆", "童乐美术中心", "书香少儿阅读馆"), names(nearby).subList(0, 3));
        assertEquals("武林广场", text(map.getWindow().getDecorView(), R.id.tv_selected_now));
        // Confirming before any place is picked is refused with a toast, and the picker stays
        // open.
        tap(map.findViewById(R.id.title_bar), "确定");
        waitIdle();
        assertEquals("您还未选择过地址", toast());

        type(map, R.id.et_search, "围棋");
        map.findViewById(R.id.tv_search).performClick();
        RecyclerView found = map.findViewById(R.id.recycler_view_search);
        waitUntil("the place", () -> names(found).equals(Arrays.asList("青苗围棋馆")));
        // Picking a search result makes it the selected place and recentres the nearby list on it,
        // so it becomes the first nearby row.
        rows(found, R.id.tv_name).get(0).performClick();
        assertEquals("青苗围棋馆", text(map.getWindow().getDecorView(), R.id.tv_selected_now));
        waitUntil("places around it", () -> names(nearby).get(0).equals("青苗围棋馆"));
        // Confirm now finishes the picker and hands the place both to the home header and to
        // ConstUtils.mAddressXy.
        tap(map.findViewById(R.id.title_bar), "确定");
        assertTrue(map.isFinishing());
        waitIdle();
        assertEquals("青苗围棋馆", text(home, R.id.tv_address));
        assertEquals("青苗围棋馆", ConstUtils.mAddressXy.getTitle());
    }

    @Test
    public void myClassesShowTheScheduleByDateWithEachClassState() {
        String parent = "13900001303";
        String token = apiLogin(parent);
        // A negative startInDays puts the start in the past; the group is opened over the API
        // before launch so the schedule already holds it.
        openGroup(token, addKid(token, "330106201601010044"), "S2002-01", "P2002", "音乐小屋钢琴教室", "30.2620,120.1650", -8);
        MainActivity main = launch();
        View mine = mine(main);
        // The first tap only leads to login; after logging in, a second tap opens the schedule.
        mine.findViewById(R.id.ll_myclass).performClick();
        logIn(next(main, LoginActivity.class), parent);
        tap(mine.findViewById(R.id.ll_myclass));
        RecyclerView days = next(main, MyClassActivity.class).findViewById(R.id.recycler_view);
        // Ten weekly lessons from eight days ago: two taught, then the coming ones.
        waitUntil("the schedule", () -> rows(days, R.id.rl_content).size() == 10);
        // Row 1 is the second lesson, dated one week after the first; row 2 is the third lesson,
        // two weeks after it.
        LocalDate first = LocalDate.now().minusDays(8);
        assertTrue(texts(rows(days, R.id.rl_content).get(1)).containsAll(
                Arrays.asList(first.plusWeeks(1).toString(), "小明", "已授课", "少儿钢琴启蒙", "第2课")));
        assertTrue(texts(rows(days, R.id.rl_content).get(2)).containsAll(
                Arrays.asList(first.plusWeeks(2).toString(), "待授课", "第3课")));
    }

    // ------------------------------------------------------------------ helpers

    private static View groupTab(MainActivity main) {
        // Tapping rl_like switches the bottom bar to the group tab, which FightClassFragment
        // fills; the fragment's view is returned.
        main.findViewById(R.id.rl_like).performClick();
        return fragment(main.getSupportFragmentManager(), FightClassFragment.class).getView();
    }

    private JoinClassActivity openGroupPage(MainActivity main, RecyclerView list, String project) {
        // projects and rows both keep the rows holding tv_title in child order, so an index in one
        // picks the same row in the other.
        waitUntil(project, () -> projects(list).contains(project));
        rows(list, R.id.tv_title).get(projects(list).indexOf(project)).performClick();
        return next(main, JoinClassActivity.class);
    }

    /** The list's rows (those holding the view rowId), after laying the whole list out. */
    private static List<View> rows(RecyclerView list, int rowId) {
        // Laying the list out 40000 px tall makes RecyclerView bind every loaded row at once
        // instead of one screen's worth, so counts cover all pages; children without rowId are
        // left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(rowId) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * Gives one text per row: the textId view's text in each row that holds rowId, in row order.
     */
    private static List<String> column(RecyclerView list, int rowId, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list, rowId)) {
            out.add(text(row, textId));
        }
        return out;
    }

    private static List<String> projects(RecyclerView list) {
        return column(list, R.id.tv_title, R.id.tv_project);
    }

    private static List<String> names(RecyclerView list) {
        // Place rows are both marked and read by the same tv_name view.
        return column(list, R.id.tv_name, R.id.tv_name);
    }

    /** Sets the picker's year, month, day, hour and minute wheels and confirms; returns the time as shown. */
    private static String pickTime(ModifiedActivity modify, LocalDateTime time) {
        tap(modify.findViewById(R.id.ll_select_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        List<View> todo = new ArrayList<>(Arrays.asList(picker));
        // The dialog's NumberPickers are collected breadth-first from its decor view, and the
        // found order is taken as year, month, day, hour and minute.
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // For 09:00 on the 5th of next month, the wheels get that year, that month, 5, 9 and 0,
        // and the returned text ends in 09:00.
        int[] values = {time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(), time.getMinute()};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        tap(picker, "确定");
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** A finger dragged down the refresh view from its top. */
    private static void pull(View view) {
        // The root is laid out at 1080x1920 first so the refresh view has a size and position when
        // the touches arrive.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // Six events 20 ms apart: down at y=10, moves to 60, 300, 700 and 1200, then up at 1200,
        // which is a 1190 px drag at x=200.
        float[] ys = {10, 60, 300, 700, 1200, 1200};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 200, ys[i], 0));
        }
    }

    // ------------------------------------------------------------------ the stand-in's state, over its API

    /** Another parent's seven groups 14 km off (a second page of the nearby list) and the sponsor's own group. */
    private static synchronized void seedGroups() {
        // synchronized together with the null check makes the seeding run only once per JVM, even
        // when tests run in parallel; the server keeps the groups for every later test.
        if (pianoGroup != null) {
            return;
        }
        String other = apiLogin(OTHER);
        String kid = addKid(other, "330106201601010011");
        // Seven groups at one far place; together with the nearby groups they fill the list's
        // second page.
        for (int i = 0; i < 7; i++) {
            openGroup(other, kid, "S1002-01", "P1002", "蓝天少儿篮球馆", "30.2900,120.0100", 7);
        }
        String sponsor = apiLogin(SPONSOR);
        // The sponsor's group number is kept so tests can find its page and check its stored
        // change.
        pianoGroup = openGroup(sponsor, addKid(sponsor, "330106201601010022"), "S2002-02", "P2002",
                "音乐小屋钢琴教室", "30.2620,120.1650", 7);
    }

    private static String apiLogin(String mobile) {
        // The code sent by the first call is read back with lastSmsCode and traded for the xtoken
        // that is returned.
        api("luckids/sms/send_verify_code", null, "{mobile:'" + mobile + "'}");
        return api("luckids/login/mobile", null, "{mobile:'" + mobile + "',code:'" + SERVER.lastSmsCode(mobile) + "'}")
                .getAsJsonObject().get("xtoken").getAsString();
    }

    /** Opens and pays a new group at a place ("lat,lng"); returns its number. */
    private static String openGroup(String token, String kid, String sku, String item, String place, String xy,
                                    int startInDays) {
        // create_trade needs a fresh createKey from get_key; the trade is then marked paid through
        // the notify call, after which groupInfo looked up by tradeNo holds the groupId.
        String key = api("luckids/trade/get_key", token, "").getAsString();
        // Start is on the whole hour, startInDays from now; a negative count puts it in the past.
        String start = LocalDateTime.now().plusDays(startInDays).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00"));
        String tradeNo = api("luckids/trade/create_trade", token, "{createKey:'" + key + "',itemNo:'" + item
                + "',skuNo:'" + sku + "',kidsNo:'" + kid + "',linkmanName:'家长',linkmanTel:'13900000000',addressName:'"
                + place + "',addressXy:'" + xy + "',startTime:'" + start
                + "',joinJurisdiction:1}").getAsJsonObject().get("tradeNo").getAsString();
        api("luckids/trade/pay_hm_notify?tradeNo=" + tradeNo, token, null);
        return api("luckids/group/groupInfo?tradeNo=" + tradeNo, token, null).getAsJsonObject().get("groupId").getAsString();
    }

    /**
     * The query is used as written, for example groupId= followed by a number, and no token is
     * sent.
     */
    private static JsonObject group(String query) {
        return api("luckids/group/groupInfo?" + query, null, null).getAsJsonObject();
    }
}
