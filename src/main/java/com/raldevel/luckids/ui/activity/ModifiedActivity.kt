/*
 * Lets the user change a class group's start time and teaching location, then submit the change.
 * initView reads a GroupDetailInfo from the intent. When one is present it fills the summary views
 * and copies the group id into the shared ModifiedReqInfo. It also proposes a default start time
 * and pre-fills the location from ConstUtils.mAddressXy. initData wires up the map picker, the
 * time picker and the submit button. The map result comes back through EventBus and updates the
 * same reqInfo. Submission needs a location name and a start time at least two days ahead; it then
 * sends reqInfo and closes the screen on success.
 */
package com.raldevel.luckids.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.GroupDetailInfo
import com.raldevel.luckids.bean.ModifiedReqInfo
import com.raldevel.luckids.event.ClearHolder
import com.raldevel.luckids.event.LocationAddressHolder
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.getLoactionPermission
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.picker.TimePickerBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ModifiedActivity : BaseActivity() {

    /**
     * Passed to MapSelectActivity as "event_tag" and compared in getMainTabEvent, so only location
     * events carrying this value update this form.
     */
    private val tag = "ModifiedActivity"
    /**
     * Holds the chosen start time for the two-day check; the request itself sends the text of
     * tv_select_time instead.
     */
    private var selectedTime: Date? = null
    /**
     * One request object, filled across fillViews, the location event and submitModification, then
     * sent as it stands.
     */
    private val reqInfo = ModifiedReqInfo()

    private var groupDetailInfo: GroupDetailInfo? = null

    override fun getLayoutId(): Int
        = R.layout.activity_modified

    override fun initView() {
        // as? gives null for a missing or differently typed extra; then no views are filled and
        // neither groupNo nor selectedTime is set.
        groupDetailInfo = intent.getSerializableExtra("group_detail_info") as? GroupDetailInfo
        if (groupDetailInfo != null) {
            fillViews()
        }
    }

    private fun fillViews() {
        val iv_product = findViewById<ImageView>(R.id.iv_product)
        if (iv_product != null) {
            iv_product!!.displayOriginRound(groupDetailInfo?.itemImage)
        }
        val tv_name = findViewById<TextView>(R.id.tv_name)
        if (tv_name != null) {
            tv_name!!.setTxt(groupDetailInfo?.itemTitle)
        }
        val tv_age = findViewById<TextView>(R.id.tv_age)
        if (tv_age != null) {
            tv_age!!.setTxt("年龄：" + groupDetailInfo?.age)
        }
        val tv_time = findViewById<TextView>(R.id.tv_time)
        if (tv_time != null) {
            tv_time!!.setTxt("课时：" + groupDetailInfo?.lessonName)
        }
        val tv_class = findViewById<TextView>(R.id.tv_class)
        if (tv_class != null) {
            tv_class!!.setTxt("班级：" + groupDetailInfo?.groupName)
        }
        val tvGroupId = findViewById<TextView>(R.id.tv_GroupId)
        if (tvGroupId != null) {
            tvGroupId!!.setTxt("[${groupDetailInfo?.groupId}]")
        }
        findViewById<TextView>(R.id.tv_copy)?.onClick {
            // toString() on a null groupId yields the text "null", which is what gets copied in
            // that case.
            copyToClipboard(activity, groupDetailInfo?.groupId.toString())
            ToastUtil.showMessage(activity, R.string.copy_invite_success)
        }
        val tv_location_name = findViewById<TextView>(R.id.tv_location_name)
        if (tv_location_name != null) {
            tv_location_name!!.setTxt("上课地点：" + groupDetailInfo?.teachLocationAlias)
        }
        val tv_address = findViewById<TextView>(R.id.tv_address)
        if (tv_address != null) {
            tv_address!!.setTxt(groupDetailInfo?.teachLocation)
        }
        val tv_class_time = findViewById<TextView>(R.id.tv_class_time)
        if (tv_class_time != null) {
            tv_class_time!!.setTxt(groupDetailInfo?.startTime)
        }
        reqInfo.groupNo = groupDetailInfo?.groupId
        //时间
        val cal = Calendar.getInstance()
        // The default start is now plus two days and one hour, cut to the whole hour: at 10:25 it
        // becomes 11:00 two days later, which still passes the two-day check on submit.
        cal.add(Calendar.DATE, 2)
        cal.add(Calendar.HOUR_OF_DAY, 1)
        findViewById<TextView>(R.id.tv_select_time)?.setTxt(SimpleDateFormat("yyyy-MM-dd HH:", Locale.CHINA).format(cal.time)+"00")
        var dateStr = findViewById<TextView>(R.id.tv_select_time)?.text.toString()
        // Parsed back from the shown text, so selectedTime matches exactly what the user sees.
        selectedTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateStr)
        //地址
        ConstUtils.mAddressXy?.let {
            findViewById<TextView>(R.id.tv_select_address)?.setTxt(it.title)
            reqInfo.addressName = it.title
            reqInfo.teachLocation = it.content
            reqInfo.addressXy = "${it.latitude},${it.longitude}"
        }
    }

    private fun copyToClipboard(context: Context?, copyStr: CharSequence?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.primaryClip = ClipData.newPlainText(null, copyStr)
        if (clipboard?.hasPrimaryClip() == true) {
            //有粘贴内容
            val clipData = clipboard.primaryClip
            if (clipData != null) {
                clipData.getItemAt(0)?.text
            }
        }
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_select_address)?.onClick {
            // The map screen opens only once the permission callback runs; the tag in the bundle
            // lets its result find its way back here.
            getLoactionPermission(activity) {
                val bundle = Bundle()
                bundle.putString("event_tag", tag)
                UIUtil.toNextActivity(activity, MapSelectActivity::class.java, bundle)
            }
        }
        findViewById<LinearLayout>(R.id.ll_select_time)?.onClick {
            val builder = TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
                selectedTime = date
                // The picker overwrites both selectedTime and the shown text, and
                // submitModification sends that text as startTime.
                findViewById<TextView>(R.id.tv_select_time)?.setTxt(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date))
            })
            builder.setType(booleanArrayOf(true, true, true, true, true, false))
                    .setDialog(true).build().show()
        }
        findViewById<TextView>(R.id.tv_submit)?.onClick {
            submitModification()
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainTabEvent(event: LocationAddressHolder) {
        // Other screens may post the same event type; only an event whose address equals this tag
        // is applied.
        if (tag == event.address) {
            reqInfo.addressName = event.locationBean.title
            reqInfo.teachLocation = event.locationBean.content
            reqInfo.addressXy = "${event.locationBean.latitude},${event.locationBean.longitude}"
            findViewById<TextView>(R.id.tv_select_address)?.setTxt(event.locationBean.title)
        }
    }

    private fun submitModification() {
        if (StringUtils.isEmpty(reqInfo.addressName)) {
            ToastUtil.showMessage(activity, "请选择上课地点")
            return
        }
        // The start time sent is the trimmed label text, in the yyyy-MM-dd HH:mm form that both
        // fillViews and the picker write.
        reqInfo.startTime = findViewById<TextView>(R.id.tv_select_time)?.text?.toString()?.trim()
        // The elvis fallback covers a null selectedTime, which happens when fillViews never ran.
        selectedTime?.let {
            val cal = Calendar.getInstance()
            val selectCal = Calendar.getInstance()
            selectCal.time = it
            cal.add(Calendar.DATE, 2)

            // cal is now plus two days; if it is after the selection, for example a time only one
            // day ahead, a message is shown and nothing is sent.
            if (cal.after(selectCal)) {
                ToastUtil.showMessage(activity, "开课时间要在两天后")
            } else {
                RetrofitManager.getInstance().createService(ApiService::class.java)
                        .changeGroupInfo(reqInfo)
                        .compose(SchedulerTransformer.create())
                        .subscribe(object : BaseObserver<BaseBean<String>>(activity, true, true) {
                            override fun onSuccess(bean: BaseBean<String>) {
                                ToastUtil.showMessage(activity, "拼班信息已更改")
                                // ClearHolder is broadcast to subscribers elsewhere before this
                                // screen closes itself.
                                EventBus.getDefault().post(ClearHolder())
                                onBackPressed()
                            }
                        })
            }

        }?:ToastUtil.showMessage(activity, "请选择开课时间")
    }
}
