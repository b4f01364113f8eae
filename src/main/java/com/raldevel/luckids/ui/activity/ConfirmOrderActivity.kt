/*
 * Runs the checkout screen for either joining an existing class group or booking a product SKU,
 * chosen by whether a group detail extra was passed in. initView picks the path, asks the server
 * for confirmation details and prefetches a create key. bindOrderInfo, the EventBus handlers and
 * the view callbacks all write into the single orderReqInfo. validateAndSubmit checks that request
 * and hands it to preparePay, which needs createKey and launches WeChat pay. The RxBus result then
 * either confirms the trade through payByTradeNo or sends the user to the order list.
 */
package com.raldevel.luckids.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.ConfirmOrderInfo
import com.raldevel.luckids.bean.GroupDetailInfo
import com.raldevel.luckids.bean.OrderReqInfo
import com.raldevel.luckids.bean.PayPrepareInfo
import com.raldevel.luckids.bean.ProductDetailInfo
import com.raldevel.luckids.bean.TimeCheckInfo
import com.raldevel.luckids.event.LinkmanEvent
import com.raldevel.luckids.event.LocationAddressHolder
import com.raldevel.luckids.event.ResultHolder
import com.raldevel.luckids.event.StudentListHolder
import com.raldevel.luckids.manager.LinkRouter
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.H5Urls
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.ui.adapter.ConfirmOrderAdapter
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.getLoactionPermission
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.setTxtColor
import com.raldevel.luckids.utils.toWeChatPay
import com.raldevel.luckids.widget.picker.TimePickerBuilder
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : BaseActivity() {
    /**
     * Registered with DisposableManager in initView and removed in onDestroy, so it lives as long
     * as this screen.
     */
    private var payResultSubscription: Disposable? = null
    private var productDetailInfo: ProductDetailInfo? = null
    /**
     * Set either by the default in fetchProductOrderInfo or by the time picker; only the product
     * path checks it on submit.
     */
    private var selectedDate: Date? = null
    private var confirmOrderInfo: ConfirmOrderInfo? = null
    private var selectedSku: ProductDetailInfo.SkuBoListBean? = null
    private var groupDetailInfo: GroupDetailInfo? = null
    private var adapter: ConfirmOrderAdapter? = null
    /**
     * Stored by preparePay before WeChat pay starts, so that its tradeNo is ready when the success
     * result arrives on the RxBus.
     */
    private var payPrepareInfo: PayPrepareInfo? = null
    /**
     * Prefetched when the screen opens; if it is still empty at submit, fetchCreateKey(true)
     * fetches it and then chains into preparePay.
     */
    private var createKey: String? = null
    /**
     * One value used three ways: to filter RxBus pay results, to filter map-selection events, and
     * as the global WECHAT_EVENT_TAG.
     */
    private val eventTag = "ConfirmOrderActivity"
    /**
     * Seven rows of three cells: the row index is the weekday (0 is Monday, per getWeekdayName)
     * and the column index is the slot from getTimeSlotName.
     */
    private val timeSlotIds = arrayOf(
        arrayOf(R.id.rl_0_0, R.id.rl_0_1, R.id.rl_0_2),
        arrayOf(R.id.rl_1_0, R.id.rl_1_1, R.id.rl_1_2),
        arrayOf(R.id.rl_2_0, R.id.rl_2_1, R.id.rl_2_2),
        arrayOf(R.id.rl_3_0, R.id.rl_3_1, R.id.rl_3_2),
        arrayOf(R.id.rl_4_0, R.id.rl_4_1, R.id.rl_4_2),
        arrayOf(R.id.rl_5_0, R.id.rl_5_1, R.id.rl_5_2),
        arrayOf(R.id.rl_6_0, R.id.rl_6_1, R.id.rl_6_2)
    )
    private val timeSlotViews = ArrayList<View>()
    /**
     * Kept index-aligned with timeSlotIds rows, so a cell's tag can address its entry directly;
     * submit serialises it to JSON.
     */
    private val timeChecks = ArrayList<TimeCheckInfo>()
    /**
     * Mutated by several async callbacks, and the last write wins; for example, a LinkmanEvent
     * that arrives before the server response is overwritten by bindOrderInfo.
     */
    private val orderReqInfo = OrderReqInfo()

    override fun getLayoutId(): Int = R.layout.activity_confirm_order

    override fun initView() {
        // Safe casts give null for a missing or mismatched extra; the group path is chosen only
        // when groupDetailInfo is non-null.
        groupDetailInfo = intent.getSerializableExtra("group_detail_info") as? GroupDetailInfo
        productDetailInfo = intent.getSerializableExtra("product_info") as? ProductDetailInfo
        selectedSku = intent.getSerializableExtra("product_sku_selected") as? ProductDetailInfo.SkuBoListBean

        // The group already fixes place and start time, so the time and address pickers are hidden
        // and bindGroupInfo fills those fields instead.
        if (groupDetailInfo != null) {
            findViewById<RelativeLayout>(R.id.rl_have_class)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_select_time)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_select_address)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_group)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_have_class)?.visibility = View.VISIBLE
            bindGroupInfo()
            fetchGroupOrderInfo(groupDetailInfo?.groupId, groupDetailInfo?.itemNo, groupDetailInfo?.skuNo)
        } else {
            fetchProductOrderInfo(productDetailInfo?.itemNo, selectedSku?.skuNo)
        }

        adapter = ConfirmOrderAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(activity)
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        // Makes the list single-select: every flag is cleared before the clicked item is set, and
        // submit takes the first selected item.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.forEach { it.isSelected = false }
            adapter?.getItem(position)?.isSelected = true
            adapter?.notifyDataSetChanged()
        }

        // Payment results arrive on the RxBus for every listener. Only a ResultHolder whose
        // message equals eventTag belongs here, because preparePay sets WECHAT_EVENT_TAG to the same
        // value before launching payment. Success confirms the trade; anything else sends the user
        // to the order list and closes this screen.
        payResultSubscription = RxBus.getInstance()
            .toObservable(ResultHolder::class.java)
            .subscribe(object : Consumer<ResultHolder> {
                override fun accept(result: ResultHolder) {
                    if (eventTag == result.message) {
                        if (result.isSuccess) {
                            payByTradeNo(payPrepareInfo?.tradeNo)
                        } else {
                            UIUtil.toNextActivity(activity, OrderListActivity::class.java)
                            finish()
                        }
                    }
                }
            })
        DisposableManager.addDisposable(payResultSubscription)
    }

    private fun bindGroupInfo() {
        // If groupId is null, the label reads "[null]" and the copy button copies the text "null".
        findViewById<TextView>(R.id.tv_GroupId)?.setTxt("[${groupDetailInfo?.groupId}]")
        findViewById<TextView>(R.id.tv_copy)?.onClick {
            copyToClipboard(activity, groupDetailInfo?.groupId.toString())
            ToastUtil.showMessage(activity, R.string.copy_invite_success)
        }
        findViewById<TextView>(R.id.tv_location_name)?.setTxt("上课地点：${groupDetailInfo?.teachLocationAlias}")
        findViewById<TextView>(R.id.tv_address)?.setTxt(groupDetailInfo?.teachLocation)
        findViewById<TextView>(R.id.tv_class_time)?.setTxt(groupDetailInfo?.startTime)

        // Because these are filled here, the address check in validateAndSubmit passes without the
        // map picker, and the time checks are skipped for groups.
        orderReqInfo.addressName = groupDetailInfo?.teachLocationAlias
        orderReqInfo.teachLocation = groupDetailInfo?.teachLocation
        orderReqInfo.addressXy = groupDetailInfo?.location
        orderReqInfo.startTime = groupDetailInfo?.startTime
        orderReqInfo.groupNo = groupDetailInfo?.groupId
    }

    /**
     * Does nothing when ctx is null or the clipboard service is not a ClipboardManager.
     */
    private fun copyToClipboard(ctx: Context?, text: CharSequence?) {
        val clipboard = ctx?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText(null, text))
        // Reads the clip back; the text itself is not used.
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            clipboard.primaryClip?.getItemAt(0)?.text
        }
    }

    /**
     * Runs after the pay result reports success. Once the server accepts the trade number, it is
     * forwarded to JoinClassActivity under "group_tradeno" and this screen closes.
     */
    private fun payByTradeNo(tradeNo: String?) {
        RetrofitManager.getInstance().createService(ApiService::class.java).payNotify(tradeNo)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<String>>(activity, true) {
                override fun onSuccess(bean: BaseBean<String>) {
                    ToastUtil.showMessage(activity, "支付成功")
                    val bundle = Bundle()
                    bundle.putString("group_tradeno", tradeNo)
                    UIUtil.toNextActivity(activity, JoinClassActivity::class.java, bundle)
                    finish()
                }
            })
    }

    /**
     * Called from both fetch paths with the server's confirmation data. It stores that data for
     * submit, preselects the first kid and fills the product, contact, coupon and price views.
     */
    private fun bindOrderInfo(orderInfo: ConfirmOrderInfo) {
        this.confirmOrderInfo = orderInfo
        // When kidList is empty, the adapter keeps whatever it already shows, such as students
        // delivered by getEvent.
        if (!StringUtils.isListEmpty(orderInfo.kidList)) {
            orderInfo.kidList?.get(0)?.isSelected = true
            adapter?.setNewData(orderInfo.kidList)
        }
        findViewById<ImageView>(R.id.iv_product)?.displayOriginRound(orderInfo.skuAndItemBo?.itemPic)
        findViewById<TextView>(R.id.tv_name)?.setTxt(orderInfo.skuAndItemBo?.title)
        findViewById<TextView>(R.id.tv_age)?.setTxt("年龄：${orderInfo.skuAndItemBo?.ageName}")
        findViewById<TextView>(R.id.tv_time)?.setTxt("课时：${orderInfo.skuAndItemBo?.lessonName}")
        findViewById<TextView>(R.id.tv_class)?.setTxt("班级：${orderInfo.skuAndItemBo?.groupName}")

        // Seeds the contact from the server. An empty name is stored as is, while the label shows
        // a placeholder instead.
        orderReqInfo.linkmanName = orderInfo.linkmanName
        orderReqInfo.linkmanTel = orderInfo.linkmanTel
        findViewById<TextView>(R.id.tv_linkmanName)?.setTxt(if (StringUtils.isEmpty(orderInfo.linkmanName)) "暂无昵称" else orderInfo.linkmanName)
        findViewById<TextView>(R.id.tv_linkmanTel)?.setTxt(orderInfo.linkmanTel)

        if (!StringUtils.isNull(orderInfo.couponBo)) {
            // The elvis operator makes the threshold read 0 when formatPrice returns null.
            findViewById<TextView>(R.id.tv_couponBo)?.setTxt("满${formatPrice(orderInfo.couponBo?.threshold) ?: 0}减${formatPrice(orderInfo.couponBo?.reduction)}元")
        } else {
            findViewById<TextView>(R.id.tv_couponBo)?.setTxtColor(R.color.state_color_gray)
            findViewById<TextView>(R.id.tv_couponBo)?.setTxt("暂无可用的优惠券")
        }

        findViewById<TextView>(R.id.tv_price1).setTxt("¥ ${formatPrice(orderInfo.skuAndItemBo?.price)}")

        // A null reduction and a zero reduction both display "-¥ 0"; compareTo ignores scale, so
        // 0.00 also counts as zero.
        val reductionMoney = orderInfo.couponBo?.reduction
        if (!StringUtils.isNull(reductionMoney)) {
            if (reductionMoney?.compareTo(BigDecimal.ZERO) == 0) {
                findViewById<TextView>(R.id.tv_price2).setTxt("-¥ 0")
            } else {
                findViewById<TextView>(R.id.tv_price2).setTxt("-¥ ${formatPrice(orderInfo.couponBo?.reduction)}")
            }
        } else {
            findViewById<TextView>(R.id.tv_price2).setTxt("-¥ 0")
        }

        // Both total labels show the server's totalPrice as given; nothing here subtracts the
        // coupon from the price.
        findViewById<TextView>(R.id.tv_price3).setTxt("¥ ${formatPrice(orderInfo.totalPrice)}")
        findViewById<TextView>(R.id.tv_price4).setTxt("¥ ${formatPrice(orderInfo.totalPrice)}")
    }

    /**
     * Wires the screen's controls. Student and contact changes come back only through the getEvent
     * and getParentEvent handlers.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_add_student)?.onClick {
            UIUtil.toNextActivity(activity, StudentListActivity::class.java)
        }
        findViewById<ImageView>(R.id.iv_add_person)?.onClick {
            UIUtil.toNextActivity(activity, ParentAddActivity::class.java)
        }
        // A picked date replaces selectedDate and the label, formatted to minutes; the two-day
        // rule is enforced only at submit.
        findViewById<LinearLayout>(R.id.ll_select_time)?.onClick {
            val timePickerView = TimePickerBuilder(activity,
                OnTimeSelectListener { date, _ ->
                    selectedDate = date
                    findViewById<TextView>(R.id.tv_select_time)?.setTxt(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date))
                })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setCancelable(true).build()
            timePickerView.show()
        }
        // The tag passed here comes back in LocationAddressHolder.address, and getMainTabEvent
        // filters on it.
        findViewById<LinearLayout>(R.id.ll_select_address)?.onClick {
            getLoactionPermission(activity) {
                val bundle = Bundle()
                bundle.putString("event_tag", eventTag)
                UIUtil.toNextActivity(activity, MapSelectActivity::class.java, bundle)
            }
        }
        findViewById<TextView>(R.id.tv_submit)?.onClick { validateAndSubmit() }

        // Defaults to the first option; the two views act as a radio pair and map to
        // joinJurisdiction 1 or 2 at submit.
        findViewById<View>(R.id.v_authority1).isSelected = true
        findViewById<LinearLayout>(R.id.ll_authority1)?.onClick {
            findViewById<View>(R.id.v_authority1).isSelected = true
            findViewById<View>(R.id.v_authority2).isSelected = false
        }
        findViewById<LinearLayout>(R.id.ll_authority2)?.onClick {
            findViewById<View>(R.id.v_authority1).isSelected = false
            findViewById<View>(R.id.v_authority2).isSelected = true
        }

        // Flips the agreement mark; submit is refused while it is unselected.
        findViewById<LinearLayout>(R.id.ll_agree)?.onClick {
            findViewById<View>(R.id.v_agree)?.isSelected = findViewById<View>(R.id.v_agree)?.isSelected == false
        }
        findViewById<TextView>(R.id.tv_agreement)?.onClick {
            LinkRouter.jump(activity, "url", H5Urls.orderPageUrl)
        }
        findViewById<TextView>(R.id.tv_safety)?.onClick {
            LinkRouter.jump(activity, "url", H5Urls.safetyUrl)
        }

        // timeChecks is only ever appended to, so a second call would add seven more rows while
        // the cell tags still point at the first seven.
        initTimeTable()
    }

    // Builds the weekly free-time grid; each cell's tag holds its day and slot index.
    private fun initTimeTable() {
        for (i in timeSlotIds.indices) {
            val rowTimeSlots = timeSlotIds[i]
            val item = TimeCheckInfo(i)
            item.dayStr = getWeekdayName(i)
            item.setTimeList(ArrayList())
            for (j in rowTimeSlots.indices) {
                val timeSlotId = rowTimeSlots[j]
                val time = TimeCheckInfo.TimeListBean(getTimeSlotName(j))
                item.timeList.add(time)

                val view = findViewById<RelativeLayout>(timeSlotId)
                // For example, rl_3_1 gets the tag [3,1], and a click toggles
                // timeChecks[3].timeList[1].checked between 1 and 0 (Thursday, 13:00-16:00). This
                // works because rows and slots are appended in the same i and j order.
                view.tag = intArrayOf(i, j)
                view.setOnClickListener {
                    it.isSelected = !it.isSelected
                    val idPosition = it.tag as IntArray
                    timeChecks[idPosition[0]].timeList[idPosition[1]].checked = if (it.isSelected) 1 else 0
                }
                timeSlotViews.add(view)
            }
            timeChecks.add(item)
        }
    }

    /**
     * Any index outside 0..6 gives an empty string; initTimeTable passes only 0..6.
     */
    private fun getWeekdayName(index: Int): String {
        return when (index) {
            0 -> "周一"
            1 -> "周二"
            2 -> "周三"
            3 -> "周四"
            4 -> "周五"
            5 -> "周六"
            6 -> "周日"
            else -> ""
        }
    }

    /**
     * Any index outside 0..2 gives an empty string; each row has three cells.
     */
    private fun getTimeSlotName(index: Int): String {
        return when (index) {
            0 -> "9:00-12:00"
            1 -> "13:00-16:00"
            2 -> "16:00-18:00"
            else -> ""
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * Unlike the group path, this overwrites any prefilled address from ConstUtils.mAddressXy with
     * the picked location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainTabEvent(event: LocationAddressHolder) {
        // MapSelectActivity is started with event_tag = eventTag, and the tag comes back in the
        // address field. Only results meant for this screen are applied. addressXy is stored as
        // "latitude,longitude".
        if (eventTag == event.address) {
            findViewById<TextView>(R.id.tv_select_address)?.setTxt(event.locationBean.title)
            orderReqInfo.addressName = event.locationBean.title
            orderReqInfo.teachLocation = event.locationBean.content
            orderReqInfo.addressXy = "${event.locationBean.latitude},${event.locationBean.longitude}"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(event: StudentListHolder) {
        // The new list replaces the adapter data wholesale, so any earlier selection is lost and
        // the first student becomes selected.
        if (!StringUtils.isListEmpty(event.students)) {
            event.students?.get(0)?.isSelected = true
        }
        adapter?.setNewData(event.students)
    }

    /**
     * Replaces the contact in both the request and the labels; unlike bindOrderInfo, an empty name
     * gets no placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getParentEvent(event: LinkmanEvent) {
        orderReqInfo.linkmanName = event.linkmanName
        orderReqInfo.linkmanTel = event.linkmanTel
        findViewById<TextView>(R.id.tv_linkmanName)?.setTxt(event.linkmanName)
        findViewById<TextView>(R.id.tv_linkmanTel)?.setTxt(event.linkmanTel)
    }

    /**
     * The confirmation request and the key prefetch run in parallel, so their responses can arrive
     * in either order.
     */
    private fun fetchGroupOrderInfo(groupId: String?, itemNo: String?, skuNo: String?) {
        RetrofitManager.getInstance().createService(ApiService::class.java).getGroupConfirmInfo(groupId, itemNo, skuNo)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<ConfirmOrderInfo>>(activity, true) {
                override fun onSuccess(bean: BaseBean<ConfirmOrderInfo>) {
                    bean.data?.let { bindOrderInfo(it) }
                }
            })
        fetchCreateKey(false)
    }

    /**
     * Default start is now plus two days plus one hour, truncated to the hour: at 10:37 the label
     * shows 11:00 two days later, 23 minutes past the submit limit.
     */
    private fun fetchProductOrderInfo(itemNo: String?, skuNo: String?) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 2)
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        findViewById<TextView>(R.id.tv_select_time)?.setTxt(SimpleDateFormat("yyyy-MM-dd HH:", Locale.CHINA).format(calendar.time) + "00")

        // Parsing the label back yields a Date with zeroed minutes. In the 10:37 example, the
        // default passes the two-day check only if submit happens before 11:00.
        selectedDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(findViewById<TextView>(R.id.tv_select_time)?.text.toString())
        // A globally saved location prefills the address; without one, the user must pick it on
        // the map before submit.
        val savedLocation = ConstUtils.mAddressXy
        if (savedLocation != null) {
            findViewById<TextView>(R.id.tv_select_address)?.setTxt(savedLocation.title)
            orderReqInfo.addressName = savedLocation.title
            orderReqInfo.teachLocation = savedLocation.content
            orderReqInfo.addressXy = "${savedLocation.latitude},${savedLocation.longitude}"
        }

        RetrofitManager.getInstance().createService(ApiService::class.java).getConfirmOrderInfo(itemNo, skuNo)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<ConfirmOrderInfo>>(activity, true) {
                override fun onSuccess(bean: BaseBean<ConfirmOrderInfo>) {
                    bean.data?.let { bindOrderInfo(it) }
                }
            })
        fetchCreateKey(false)
    }

    /**
     * Called with false to prefetch the key and with true from submit; a failed fetch leaves
     * createKey unchanged.
     */
    private fun fetchCreateKey(createTradeAfter: Boolean) {
        RetrofitManager.getInstance().createService(ApiService::class.java).getPayKey()
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<String>>(activity, false) {
                override fun onSuccess(bean: BaseBean<String>?) {
                    createKey = bean?.data
                    // createTradeAfter is true only on the submit path. The prefetch calls pass false and
                    // just cache the key.
                    if (createTradeAfter) preparePay()
                }
            })
    }

    /**
     * Checks run in a fixed order (contact, student, address, start time on the product path,
     * agreement) and stop at the first failure with a toast. Then the item fields are copied from
     * confirmOrderInfo and payment begins.
     */
    private fun validateAndSubmit() {
        // After initData the grid has seven rows, so the free-time JSON is always attached, even
        // with no cells checked.
        if (!StringUtils.isListEmpty(timeChecks)) {
            orderReqInfo.leisure = Gson().toJson(timeChecks)
        }
        if (StringUtils.isEmpty(orderReqInfo.linkmanName) || StringUtils.isEmpty(orderReqInfo.linkmanTel)) {
            ToastUtil.showMessage(activity, "请添加一个联系人")
            return
        }
        // kidsNo is only assigned here and never cleared, so with nothing selected a value from an
        // earlier attempt stays in the request.
        val selectedStudents = adapter?.data?.filter { it.isSelected }
        if (!StringUtils.isListEmpty(selectedStudents)) {
            orderReqInfo.kidsNo = selectedStudents?.get(0)?.kidsNo
        }
        if (StringUtils.isEmpty(orderReqInfo.kidsNo)) {
            ToastUtil.showMessage(activity, "请添加一个学员")
            return
        }
        if (StringUtils.isEmpty(orderReqInfo.addressName)) {
            ToastUtil.showMessage(activity, "请选择上课地点")
            return
        }

        // startTime is taken from the label text before the date is checked, so it carries
        // whatever the label shows.
        if (groupDetailInfo == null) {
            orderReqInfo.startTime = findViewById<TextView>(R.id.tv_select_time)?.text?.toString()
            if (selectedDate == null) {
                ToastUtil.showMessage(activity, "请选择开课时间")
                return
            }
            // Rejects a start earlier than now plus two days; a start exactly two days ahead
            // passes, because after() is strict.
            val currentCalendar = Calendar.getInstance()
            val selectedCalendar = Calendar.getInstance()
            selectedCalendar.time = selectedDate
            currentCalendar.add(Calendar.DAY_OF_MONTH, 2)
            if (currentCalendar.after(selectedCalendar)) {
                ToastUtil.showMessage(activity, "开课时间要在两天后")
                return
            }
        }

        if (findViewById<View>(R.id.v_agree)?.isSelected == false) {
            ToastUtil.showMessage(activity, "请勾选趣小孩合同")
            return
        }

        // If the confirmation response has not arrived yet, these fields are null, since
        // confirmOrderInfo is still unset.
        orderReqInfo.itemNo = confirmOrderInfo?.skuAndItemBo?.itemNo
        orderReqInfo.couponNo = confirmOrderInfo?.couponBo?.id?.toString()
        orderReqInfo.skuNo = confirmOrderInfo?.skuAndItemBo?.skuNo
        orderReqInfo.type = 1
        orderReqInfo.payChannel = 3
        orderReqInfo.orderChannel = 3
        orderReqInfo.joinJurisdiction = if (findViewById<View>(R.id.v_authority1).isSelected) 1 else 2

        // An empty key means the prefetch has not succeeded, so it is fetched again and preparePay
        // runs from that callback.
        if (StringUtils.isEmpty(createKey)) {
            fetchCreateKey(true)
        } else {
            preparePay()
        }
    }

    /**
     * Sends the accumulated request with the current key. A response with null data leaves
     * everything unchanged and starts no payment.
     */
    private fun preparePay() {
        orderReqInfo.createKey = createKey
        RetrofitManager.getInstance().createService(ApiService::class.java).createTrade(orderReqInfo)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<PayPrepareInfo>>(activity, true) {
                override fun onSuccess(bean: BaseBean<PayPrepareInfo>?) {
                    bean?.data?.let {
                        payPrepareInfo = it
                        // The tag and payPrepareInfo are both set before the payment starts, so
                        // the result handler in initView can match the result and read the trade
                        // number.
                        ConstUtils.WECHAT_EVENT_TAG = eventTag
                        toWeChatPay(activity, it)
                    }
                }
            })
    }

    /**
     * Removes the pay-result subscription so that a later ResultHolder does not act on a destroyed
     * screen.
     */
    override fun onDestroy() {
        DisposableManager.removeDisposable(payResultSubscription)
        super.onDestroy()
    }
}
