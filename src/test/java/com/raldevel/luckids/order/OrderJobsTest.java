/*
 * Runs the order flows from a fresh main screen against the test backend: login signs in by SMS,
 * confirmProduct and confirmGroup walk the home and like tabs to the confirm screen, and trade
 * creates orders straight through ApiService. orders(status) reads the backend afterwards, so each
 * test checks both the screen and the stored order. WeChat is never installed, so a submit creates
 * the order and then shows NO_WECHAT; payResult then plays WeChat's reply through
 * WXPayEntryActivity, while trade(true) pays through payNotify instead. Each test logs in with its
 * own mobile number.
 */
package com.raldevel.luckids.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.GroupDetailInfo;
import com.raldevel.luckids.bean.OrderItemInfo;
import com.raldevel.luckids.bean.OrderReqInfo;
import com.raldevel.luckids.bean.StudentInfo;
import com.raldevel.luckids.rx.ApiService;
import com.raldevel.luckids.rx.RetrofitManager;
import com.raldevel.luckids.ui.activity.ConfirmOrderActivity;
import com.raldevel.luckids.ui.activity.JoinClassActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.MapSelectActivity;
import com.raldevel.luckids.ui.activity.OrderDetailActivity;
import com.raldevel.luckids.ui.activity.OrderListActivity;
import com.raldevel.luckids.ui.activity.ParentAddActivity;
import com.raldevel.luckids.ui.activity.ProductDetailActivity;
import com.raldevel.luckids.ui.activity.RefundActivity;
import com.raldevel.luckids.ui.activity.StudentListActivity;
import com.raldevel.luckids.ui.fragment.FightClassFragment;
import com.raldevel.luckids.utils.HttpUtils;
import com.raldevel.luckids.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming, paying, listing, cancelling and refunding orders, from the app's start. */
public class OrderJobsTest extends AppTestBase {

    /**
     * This toast shows a submit got as far as asking WeChat to pay, after the order was created.
     */
    private static final String NO_WECHAT = "您还未安装微信，或当前微信版本不支持微信支付，请安装或升级到最新版本";

    @Test
    public void productOrderIsCreatedFromTheChoicesAndStaysUnpaidWithoutWeChat() {
        MainActivity main = login("13800000001");
        addKid("330106201901010011");
        ConfirmOrderActivity confirm = confirmProduct(main);
        // The price of 2400 less the 120 discount gives the 2280 total: 2400 − 120 = 2280.
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(List.of("小明", "¥ 2400", "-¥ 120", "¥ 2280")));
        confirm.findViewById(R.id.rl_2_1).performClick();
        confirm.findViewById(R.id.ll_authority2).performClick();
        confirm.findViewById(R.id.ll_select_address).performClick();
        MapSelectActivity map = next(confirm, MapSelectActivity.class);
        RecyclerView places = map.findViewById(R.id.recycler_view);
        waitUntil("nearby places", () -> places.getChildCount() > 1);
        // The second nearby place is chosen, then the title bar's child at index 2 is tapped,
        // after which the place's text is read back from the confirm screen.
        places.getChildAt(1).performClick();
        ((ViewGroup) map.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        waitIdle();
        String place = text(confirm, R.id.tv_select_address);
        confirm.findViewById(R.id.ll_agree).performClick();
        confirm.findViewById(R.id.tv_submit).performClick();
        waitShownToast(NO_WECHAT);

        // Status query 0 returns every order; the new one has status 1, which the cancelled-pay
        // test shows to be unpaid.
        OrderItemInfo order = orders(0).get(0);
        assertEquals(1, order.getStatus());
        assertEquals("少儿游泳入门课", order.getItemTitle());
        Map<String, Object> query = new HashMap<>();
        query.put("groupId", order.getGroupNo());
        // The group made for the order keeps the chosen place and the start time the confirm
        // screen showed.
        GroupDetailInfo group = api().getGroupInfo(query).blockingFirst().getData();
        assertEquals(place, group.getTeachLocationAlias());
        assertEquals(text(confirm, R.id.tv_select_time), group.getStartTime());
    }

    @Test
    public void confirmRefusesEachMissingChoiceBeforeAnyCall() {
        MainActivity main = login("13800000002");
        ConfirmOrderActivity confirm = confirmProduct(main);
        View submit = confirm.findViewById(R.id.tv_submit);
        submit.performClick();
        // With no kid chosen, the submit stops at the first check.
        waitShownToast("请添加一个学员");

        // The kid is added through the API behind the screen; opening the list and going back
        // hands it to the confirm screen through the event the list posts on closing.
        addKid("330106201901010022");
        confirm.findViewById(R.id.iv_add_student).performClick();
        StudentListActivity students = next(confirm, StudentListActivity.class);
        waitIdle();
        students.onBackPressed();
        waitIdle();
        assertTrue(texts(confirm.findViewById(R.id.recycler_view)).contains("小明"));

        confirm.findViewById(R.id.ll_select_time).performClick();
        // Keeping the default year leaves the start time too soon, so the two-day rule refuses it;
        // one year on passes, and the contract check refuses next.
        confirmPicker(0);
        tap(submit);
        waitShownToast("开课时间要在两天后");

        confirm.findViewById(R.id.ll_select_time).performClick();
        confirmPicker(1);
        tap(submit);
        waitShownToast("请勾选趣小孩合同");
        // None of the refused submits created an order.
        assertTrue(orders(0).isEmpty());
    }

    @Test
    public void groupOrderPaidInWeChatIsNotifiedAndOpensTheClass() {
        MainActivity main = login("13800000003");
        addKid("330106201901010033");
        ConfirmOrderActivity confirm = confirmGroup(main);
        // Group orders take their time from the group, so the time row is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_select_time).getVisibility());
        confirm.findViewById(R.id.ll_agree).performClick();
        confirm.findViewById(R.id.tv_submit).performClick();
        waitShownToast(NO_WECHAT);
        OrderItemInfo order = orders(0).get(0);
        assertEquals(1, order.getStatus());

        // errCode 0 is WeChat's success; the app then opens the class screen with the order's
        // trade number, closes the confirm screen, and the order shows 待拼班.
        payResult(0);
        waitShownToast("支付成功");
        Intent joinClass = nextIntent(confirm);
        assertEquals(JoinClassActivity.class.getName(), joinClass.getComponent().getClassName());
        assertEquals(order.getTradeNo(), joinClass.getStringExtra("group_tradeno"));
        assertTrue(confirm.isFinishing());
        assertEquals("待拼班", orders(0).get(0).getShowStatusText());
    }

    @Test
    public void cancelledPayLeavesTheOrderUnpaidInTheOrderList() {
        MainActivity main = login("13800000004");
        addKid("330106201901010044");
        ConfirmOrderActivity confirm = confirmGroup(main);
        confirm.findViewById(R.id.ll_agree).performClick();
        confirm.findViewById(R.id.tv_submit).performClick();
        waitShownToast(NO_WECHAT);

        // errCode -2 is a user cancel; the app opens the order list, where the order is still
        // unpaid and the status 1 query has it.
        payResult(-2);
        OrderListActivity list = next(confirm, OrderListActivity.class);
        waitIdle();
        assertTrue(texts(tab(list, 0)).contains("待付款"));
        assertEquals(1, orders(1).size());
    }

    @Test
    public void contactPersonIsCheckedBySmsAndGoesBackToTheOrder() {
        MainActivity main = login("13800000005");
        ConfirmOrderActivity confirm = confirmProduct(main);
        confirm.findViewById(R.id.iv_add_person).performClick();
        ParentAddActivity parent = next(confirm, ParentAddActivity.class);
        type(parent, R.id.et_name, "王女士");
        type(parent, R.id.et_phone, "13900000005");
        // A send that fails gives the button back.
        backendDown(true);
        parent.findViewById(R.id.tv_send).performClick();
        waitShownToast("网络异常，请检查网络");
        // After the failed send the button is enabled again, so the user can retry.
        assertTrue(parent.findViewById(R.id.tv_send).isEnabled());
        backendDown(false);
        tap(parent.findViewById(R.id.tv_send));
        // The backend records the code it sent; the wrong code 000000 is refused and the screen
        // stays open.
        waitUntil("sms code", () -> SERVER.lastSmsCode("13900000005") != null);
        type(parent, R.id.et_code, "000000");
        parent.findViewById(R.id.tv_submit).performClick();
        waitShownToast("验证码错误");
        assertFalse(parent.isFinishing());

        // The recorded code passes, the screen closes, and the confirm screen shows the new
        // contact.
        type(parent, R.id.et_code, SERVER.lastSmsCode("13900000005"));
        tap(parent.findViewById(R.id.tv_submit));
        waitUntil("contact saved", parent::isFinishing);
        assertEquals("王女士", text(confirm, R.id.tv_linkmanName));
        assertEquals("13900000005", text(confirm, R.id.tv_linkmanTel));
    }

    @Test
    public void orderListRowsPayCancelRefundViewAndOpen() {
        MainActivity main = login("13800000006");
        // One unpaid and one paid trade give the all-orders tab its two rows.
        String unpaid = trade(false);
        String paid = trade(true);
        OrderListActivity list = orderList(main, R.id.ll_all_orders);
        RecyclerView rows = tab(list, 0);
        assertEquals(2, data(rows).size());

        // Unpaid rows offer pay and cancel; the cancel is confirmed by the toast and then by the
        // row's status text.
        button(rows, unpaid, "去付款").performClick();
        waitShownToast(NO_WECHAT);
        button(rows, unpaid, "取消订单").performClick();
        waitShownToast("取消成功");
        waitUntil("cancelled row", () -> texts(row(rows, unpaid)).contains("已取消"));

        // Paid rows open refund with the whole OrderItemInfo as a serializable extra, open the
        // class screen, and try to share, which needs WeChat.
        button(rows, paid, "申请退款").performClick();
        Intent refund = nextIntent(list);
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(paid, ((OrderItemInfo) refund.getSerializableExtra("orderitem_info")).getTradeNo());
        button(rows, paid, "查看拼班").performClick();
        assertEquals(JoinClassActivity.class.getName(), nextIntent(list).getComponent().getClassName());
        button(rows, paid, "邀好友拼班").performClick();
        waitShownToast("未安装微信，无法分享");
        // A row tap passes the trade number and the tab's fragment name to the detail screen.
        row(rows, paid).performClick();
        Intent detail = nextIntent(list);
        assertEquals(paid, detail.getStringExtra("trade_no"));
        assertEquals("OrderChildFragment0", detail.getStringExtra("page_name"));

        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Tab 2 lists one of the two trades.
        waitIdle();
        assertEquals(1, data(tab(list, 2)).size());
    }

    @Test
    public void orderTabPagesTenAtATime() {
        MainActivity main = login("13800000007");
        // Eleven unpaid trades make one page of ten plus a second page of one.
        for (int i = 0; i < 11; i++) {
            trade(false);
        }
        OrderListActivity list = orderList(main, R.id.ll_order1);
        RecyclerView rows = tab(list, 1);
        // The ll_order1 entry opens the list on tab 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        waitUntil("first page", () -> data(rows).size() == 10);
        // A page that fails shows the retry line; a tap asks for it again.
        backendDown(true);
        // Scrolling to the last adapter item, the load-more row, asks for page two while the
        // backend is down, which shows the retry line.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitUntil("the retry line", () -> find(rows, "加载失败，点击重试") != null);
        backendDown(false);
        tap(rows, "加载失败，点击重试");
        // The retry loads page two, taking the list from 10 to 11 orders.
        waitUntil("second page", () -> data(rows).size() == 11);
    }

    @Test
    public void detailPaysItsOwnTradeAndReloadsTheListBehindIt() {
        MainActivity main = login("13800000008");
        String first = trade(false);
        String second = trade(false);
        OrderListActivity list = orderList(main, R.id.ll_all_orders);
        RecyclerView rows = tab(list, 0);
        // A pay is started for the first trade before the second one's detail is opened, so the
        // later success must pay only the detail's own trade.
        button(rows, first, "去付款").performClick();
        waitShownToast(NO_WECHAT);
        row(rows, second).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitIdle();
        ViewGroup buttons = detail.findViewById(R.id.ll_btns);
        // An unpaid detail shows cancel and pay in that order, in a visible bottom bar.
        assertEquals(List.of("取消订单", "去付款"), texts(buttons));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());

        // Clearing the toasts makes the wait see the new NO_WECHAT toast, not the one from the
        // list.
        ShadowToast.reset();
        withText(buttons, "去付款").performClick();
        waitShownToast(NO_WECHAT);
        payResult(0);
        waitShownToast("支付成功");
        // After payment the detail reloads as paid, with the paid buttons and the group section.
        waitUntil("paid detail", () -> texts(detail.getWindow().getDecorView()).contains("待拼班"));
        assertEquals(List.of("申请退款", "查看拼班", "邀好友拼班"), texts(buttons));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_group).getVisibility());
        // The list behind the detail reloads too, and only the first trade is still unpaid.
        waitUntil("list reloaded", () -> texts(row(rows, second)).contains("待拼班"));
        assertEquals(1, orders(1).size());
        assertEquals(first, orders(1).get(0).getTradeNo());
    }

    @Test
    public void refundReasonIsPickedAndTheOrderShowsRefunding() {
        MainActivity main = login("13800000009");
        String paid = trade(true);
        OrderListActivity list = orderList(main, R.id.ll_all_orders);
        row(tab(list, 0), paid).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitIdle();
        withText(detail.findViewById(R.id.ll_btns), "申请退款").performClick();
        RefundActivity refund = next(detail, RefundActivity.class);
        View submit = refund.findViewById(R.id.tv_submit);
        // A submit with no reason chosen is refused.
        submit.performClick();
        waitShownToast("请选择退款原因");

        refund.findViewById(R.id.rl_1).performClick();
        waitIdle();
        // The reason dialog is found by its fragment tag; tapping ll_2 makes the text of its first
        // child the shown result.
        DialogFragment reasons = (DialogFragment) refund.getSupportFragmentManager().findFragmentByTag("RefundDialog");
        ViewGroup second = reasons.getDialog().findViewById(R.id.ll_2);
        String reason = ((TextView) second.getChildAt(0)).getText().toString();
        second.performClick();
        assertEquals(reason, text(refund, R.id.tv_result));
        tap(submit);
        // The accepted refund closes the screen and the order shows 退款中.
        waitShownToast("申请提交成功");
        assertTrue(refund.isFinishing());
        assertEquals("退款中", orders(0).get(0).getShowStatusText());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity login(String mobile) {
        // Each test starts from a new main screen and signs in by SMS with its own mobile.
        MainActivity main = launch();
        smsLogin(main, mobile);
        return main;
    }

    private static ApiService api() {
        // A service is created from the shared RetrofitManager on every call.
        return RetrofitManager.getInstance().createService(ApiService.class);
    }

    private static String addKid(String idNumber) {
        // Uses the token of the current login, so it works only after login.
        return addKid(HttpUtils.getToken(), idNumber);
    }

    /** A product order made through the API, paid there when asked (the test's own notify). */
    private static String trade(boolean paid) {
        // The first existing kid is reused, or one is added, since an order needs a kid.
        List<StudentInfo> kids = api().getKids().blockingFirst().getData();
        OrderReqInfo req = new OrderReqInfo();
        req.setItemNo("P1001");
        req.setSkuNo("S1001-02");
        req.setKidsNo(kids.isEmpty() ? addKid("330106201901010099") : kids.get(0).getKidsNo());
        req.setLinkmanName("王女士");
        req.setLinkmanTel("13900000000");
        req.setAddressName("武林广场");
        req.setAddressXy("30.2741,120.1551");
        // The start is three days ahead, past the two-day rule the confirm screen applies, and is
        // formatted as "yyyy-MM-dd HH:mm".
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        req.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(start.getTime()));
        // A pay key is fetched before each createTrade and sent as its create key.
        req.setCreateKey(api().getPayKey().blockingFirst().getData());
        String tradeNo = api().createTrade(req).blockingFirst().getData().getTradeNo();
        if (paid) {
            // payNotify marks the trade paid without going through WeChat.
            api().payNotify(tradeNo).blockingFirst();
        }
        return tradeNo;
    }

    private static List<OrderItemInfo> orders(int status) {
        // Page 1 with size 20 holds the eleven orders the paging test makes.
        return api().getTradeOrders(status, 1, 20).blockingFirst().getData().getResult();
    }

    private static ConfirmOrderActivity confirmProduct(MainActivity main) {
        // The first product on the home tab, then the first tag in each of the age, group and
        // class rows of the DetailDialog sheet, give the order its choices.
        main.findViewById(R.id.rl_home).performClick();
        waitIdle();
        // Only a shown view counts, so a hidden view with the same id is skipped.
        RecyclerView products = first(main.getWindow().getDecorView(), R.id.rv_products);
        products.getChildAt(0).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        waitIdle();
        detail.findViewById(R.id.tv_start).performClick();
        waitIdle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DetailDialog");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.tags_age, R.id.tags_group, R.id.tags_class}) {
            ((ViewGroup) sheet.findViewById(id)).getChildAt(0).performClick();
        }
        sheet.findViewById(R.id.text_submit).performClick();
        ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
        waitIdle();
        return confirm;
    }

    private static ConfirmOrderActivity confirmGroup(MainActivity main) {
        main.findViewById(R.id.rl_like).performClick();
        waitIdle();
        // The group list lives in FightClassFragment; its first group opens JoinClassActivity,
        // whose start button leads to the confirm screen.
        RecyclerView groups = fragment(main.getSupportFragmentManager(), FightClassFragment.class)
                .getView().findViewById(R.id.recycler_view);
        // The group rows are awaited before the first one is tapped.
        waitUntil("groups", () -> groups.getChildCount() > 0);
        groups.getChildAt(0).performClick();
        JoinClassActivity join = next(main, JoinClassActivity.class);
        waitIdle();
        join.findViewById(R.id.tv_start).performClick();
        ConfirmOrderActivity confirm = next(join, ConfirmOrderActivity.class);
        waitIdle();
        return confirm;
    }

    private static OrderListActivity orderList(MainActivity main, int entry) {
        mine(main).findViewById(entry).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        waitIdle();
        return list;
    }

    private static RecyclerView tab(OrderListActivity list, int index) {
        // Tab pages are told apart by their order_index argument; if no fragment has the index,
        // the test fails.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("order_index") == index) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private static List<?> data(RecyclerView rows) {
        // The adapter's data holds every loaded order, including ones not laid out on screen.
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
    }

    /** The shown row of a trade, found by the position of the trade in the adapter. */
    private static View row(RecyclerView rows, String tradeNo) {
        List<?> data = data(rows);
        for (int i = 0; i < data.size(); i++) {
            // findViewByPosition returns null when the row at that position is not laid out.
            if (tradeNo.equals(((OrderItemInfo) data.get(i)).getTradeNo())) {
                return rows.getLayoutManager().findViewByPosition(i);
            }
        }
        throw new AssertionError("no row for " + tradeNo);
    }

    private static View button(RecyclerView rows, String tradeNo, String label) {
        return withText(row(rows, tradeNo).findViewById(R.id.ll_buttons), label);
    }

    private static View withText(View root, String label) {
        // Matches the exact text of a shown TextView, so hidden buttons with the same label are
        // skipped.
        return find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    private static <T extends View> T first(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    /** Confirms the open time picker with its year moved on by the given number of years. */
    private static void confirmPicker(int years) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker is taken as the year wheel, and the value moves on from its
        // current year.
        NumberPicker year = find(picker, v -> v instanceof NumberPicker);
        year.setValue(year.getValue() + years);
        withText(picker, "确定").performClick();
    }

    /** WeChat's answer to a pay request, sent to the app's WXPayEntryActivity as the SDK's channel sends it. */
    private static void payResult(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into a Bundle as the SDK would send it, with the token key added
        // next to the response fields.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts WXPayEntryActivity with the bundle; the started intent is then built into
        // that screen, which handles the reply and finishes at once.
        assertTrue(MMessageActV2.send(app, args));
        WXPayEntryActivity entry = build(shadowOf(app).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        // Idle time lets the handled reply reach the screens waiting on it.
        waitIdle();
    }
}
