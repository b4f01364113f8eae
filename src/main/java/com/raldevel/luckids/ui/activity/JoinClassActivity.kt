/*
 * Shows one class group loaded from the server and offers the actions that fit it: copy its id,
 * share it, join it, modify it or open its product page. initView reads the group id, trade number
 * and an optional distance text from the intent, then loadDetail requests the group info;
 * onSuccess hands the result to bindDetail, which fills the views, works out the distance and
 * finally calls updateButtons to choose the visible actions. A TextHolder on RxBus whose text
 * equals this page's tag reloads the details. So does a ClearHolder on EventBus, which first
 * clears the distance text so bindDetail computes the distance itself.
 */
package com.raldevel.luckids.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.DPoint
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.GroupDetailInfo
import com.raldevel.luckids.bean.LocationBean
import com.raldevel.luckids.event.AmapLocationHolder
import com.raldevel.luckids.event.ClearHolder
import com.raldevel.luckids.event.TextHolder
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.utils.ConstUtils
import com.raldevel.luckids.utils.EventBusUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.contactCustomerService
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.getLoactionPermission
import com.raldevel.luckids.utils.map.AMapLocationUtil
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.utils.shareJoinMiniProgrom
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_join_class.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoinClassActivity : BaseActivity() {

    /**
     * Holds the last detail passed to updateButtons.
     */
    private var groupDetail: GroupDetailInfo? = null

    private var groupId: String? = null
    private var tradeNo: String? = null
    /**
     * When non-empty it is shown as is, and bindDetail skips its own distance work; the
     * ClearHolder handler empties it.
     */
    private var distanceStr: String? = null
    private var loginSubscription: Disposable? = null
    /**
     * Serves both as the filter for RxBus login events and as the value given to checkLogin, so
     * only a login started from this page triggers a reload here.
     */
    private val tag = "JoinClassActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_join_class
    }

    override fun initView() {
        groupId = intent?.getStringExtra("group_id")
        tradeNo = intent?.getStringExtra("group_tradeno")
        distanceStr = intent?.getStringExtra("group_distancestr")

        // Assigns the strike-through flag to the old-price text paint, replacing any flags it had
        // before.
        tv_old_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        loadDetail()
    }

    override fun initData() {
        tv_copy?.onClick {
            // After a load, groupId holds the server's value set in bindDetail, not the intent
            // extra.
            copyText(activity, groupId.toString())
            ToastUtil.showMessage(activity, R.string.copy_invite_success)
        }

        tv_service?.onClick {
            contactCustomerService(activity)
        }

        iv_service?.onClick {
            contactCustomerService(activity)
        }

        // Reload when a login started from this page completes
        loginSubscription = RxBus.getInstance().toObservable(TextHolder::class.java).subscribe { loginEvent ->
            if (tag == loginEvent.getText()) {
                loadDetail()
            }
        }
        // Registered with DisposableManager so that onDestroy can remove the same subscription.
        DisposableManager.addDisposable(loginSubscription)
    }

    private fun copyText(context: Context?, sequence: CharSequence?) {
        // The safe cast gives a null clipboard when the context is null or the service is not a
        // ClipboardManager, and then nothing is copied.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.let {
            it.primaryClip = ClipData.newPlainText(null, sequence)
        }
        clipboard?.let {
            if (it.hasPrimaryClip()) {
                it.primaryClip?.getItemAt(0)?.text
            }
        }
    }

    private fun bindDetail(detail: GroupDetailInfo?) {
        // Overwrites the intent's id, so later copies and reloads send the id the server returned.
        groupId = detail?.groupId
        tv_price?.setPrice(detail?.price)
        tv_one_class?.setTxt("/${detail?.lessonName}")
        tv_old_price?.setTxt("原价:¥${detail?.originalPrice.formatPrice()}")

        // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no
        // discount.
        if (StringUtils.isEmpty(detail?.discountTag)) {
            tv_tag?.visibility = View.INVISIBLE
        } else {
            tv_tag?.visibility = View.VISIBLE
            tv_tag?.setTxt(detail?.discountTag)
        }
        tv_project_name?.setTxt(detail?.itemTitle)

        tv_lessonName?.setTxt(detail?.lessonName)
        tv_GroupId?.setTxt("[$groupId]")
        ll_product_detail?.onClick {
            val bundle = Bundle()
            bundle.putString("item_no", detail?.itemNo)
            UIUtil.toNextActivity(activity, ProductDetailActivity::class.java, bundle)
        }
        tv_groupName?.setTxt(detail?.groupName)

        val startTime = detail?.startTime
        tv_class_time?.setTxt("上课时间(首课时间：$startTime")
        tv_class_week?.setTxt(detail?.weekTime)
        tv_location_name?.setTxt(detail?.teachLocationAlias)
        tv_address?.setTxt(detail?.teachLocation)

        tv_class_name4?.setTxt("已加入学员(${detail?.ageRemark})")
        tv_state?.setTxt(detail?.statusDesc)
        tv_num?.setTxt(detail?.remark)
        // A null status counts as 0. Above 1 the second argument is 0; otherwise it is the minimum
        // minus the current count, e.g. minimum 5 and count 3 give 2.
        if ((detail?.status ?: 0) > 1) {
            HeadsLayout?.setHeads(detail?.images, 0)
        } else {
            HeadsLayout?.setHeads(detail?.images, (detail?.groupMinCount ?: 0) - (detail?.groupCount ?: 0))
        }

        // With a cached user location the distance is shown at once; without one the distance text
        // becomes a tap target that fetches the location first.
        if (StringUtils.isEmpty(distanceStr)) {
            if (ConstUtils.mAddressXy != null) {
                // The group location is read as two comma-separated numbers, first as x and second
                // as y. A null, empty or malformed location gives 0.0 for what is missing.
                val xys = detail?.location?.split(",")
                val x = xys?.getOrNull(0)?.toDoubleOrNull() ?: 0.0
                val y = xys?.getOrNull(1)?.toDoubleOrNull() ?: 0.0
                val dPoint = DPoint(x, y)
                tv_look_location?.setTxt(AMapLocationUtil.getInstance().getLineDistance(ConstUtils.mAddressXy.getdPoint(), dPoint))
            } else {
                tv_look_location?.onClick {
                    // Only locate while the placeholder prompt is still shown
                    if ("看看距离您有多远？" == (it as? TextView)?.text.toString()) {
                        // The location request runs only after getLoactionPermission calls back.
                        getLoactionPermission(activity) {
                            AMapLocationUtil.getInstance().getCurrentLocation(object : AMapLocationUtil.GetLocationListener {
                                override fun onGetLocation(location: AMapLocation?) {
                                    // An empty aoiName is treated as an unusable fix and clears
                                    // the shared cached location, so later views fall back to
                                    // asking again.
                                    if (StringUtils.isEmpty(location?.aoiName)) {
                                        ConstUtils.mAddressXy = null
                                    } else {
                                        val latitude = location!!.latitude
                                        val longitude = location.longitude
                                        val aoiName = location.aoiName
                                        val address = location.address
                                        val city = location.city
                                        // Caches the fix in ConstUtils so the next bindDetail on
                                        // any page can compute the distance without asking again.
                                        ConstUtils.mAddressXy = LocationBean(latitude, longitude, aoiName, address, city)
                                        val xys = detail?.location?.split(",")
                                        val x = xys?.get(0)?.toDouble() ?: 0.0
                                        val y = xys?.get(1)?.toDouble() ?: 0.0
                                        val dPoint = DPoint(x, y)
                                        tv_look_location?.setTxt(AMapLocationUtil.getInstance().getLineDistance(ConstUtils.mAddressXy.getdPoint(), dPoint))
                                    }
                                    // Posted on every callback, usable or not, carrying the
                                    // location as received.
                                    EventBusUtil.sendEvent(AmapLocationHolder(location))
                                }
                            })
                        }
                    }
                }
            }
        }
        // Runs on every bind, so the buttons always match the latest detail.
        updateButtons(detail)
    }

    private fun loadDetail() {
        // A passed-in distance text is shown before the request returns and is not replaced by
        // bindDetail.
        if (!StringUtils.isEmpty(distanceStr)) {
            tv_look_location?.setTxt(distanceStr)
        }
        // Only non-empty keys are sent; with neither an id nor a trade number the request goes out
        // with an empty map.
        val params = ArrayMap<String, Any?>()
        if (!StringUtils.isEmpty(groupId)) {
            params["groupId"] = groupId
        }
        if (!StringUtils.isEmpty(tradeNo)) {
            params["tradeNo"] = tradeNo
        }
        RetrofitManager.getInstance().createService(ApiService::class.java)
                .getGroupInfo(params)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<GroupDetailInfo?>>(activity, true) {
                    override fun onSuccess(bean: BaseBean<GroupDetailInfo?>?) {
                        val detail = bean?.data
                        // A response without data still reaches bindDetail, which then fills views
                        // from null fields.
                        bindDetail(detail)
                    }
                })
    }

    /**
     * Every call first hides the invite, change and bottom bar and shows the service icon, then
     * opens one branch: sponsors get invite and, if modifiable, change; others with status below 3
     * get either an invite if they bought or the share and join bar; any other status, e.g. 3,
     * gets a link to the product page.
     */
    private fun updateButtons(detail: GroupDetailInfo?) {
        groupDetail = detail
        tv_invite?.visibility = View.GONE
        tv_change?.visibility = View.GONE
        ll_bottom?.visibility = View.GONE
        iv_service?.visibility = View.VISIBLE
        if (detail?.isSponsor == true) {
            tv_invite?.visibility = View.VISIBLE
            tv_invite?.onClick {
                shareDetail(detail)
            }
            if (detail.isModified) {
                tv_change?.visibility = View.VISIBLE
                tv_change?.onClick {
                    // When checkLogin returns true the click ends here; the tag it receives lets
                    // the later login event reload this page.
                    if (UserSession.getInstance().checkLogin(activity, tag)) return@onClick
                    val bundle = Bundle()
                    bundle.putSerializable("group_detail_info", detail)
                    UIUtil.toNextActivity(activity, ModifiedActivity::class.java, bundle)
                }
            }
        } else if ((detail?.status ?: 0) < 3) {
            if (detail?.isBought == true) {
                tv_invite?.visibility = View.VISIBLE
                tv_invite?.setTxt("邀请好友一起加入")
                tv_invite?.onClick {
                    shareDetail(detail)
                }
            } else {
                // The bottom bar replaces the service icon, which is hidden only in this case.
                ll_bottom?.visibility = View.VISIBLE
                iv_service?.visibility = View.GONE
                // Sharing from the bottom bar uses the same payload as the invite buttons.
                tv_share?.onClick { shareDetail(detail) }
                tv_start?.onClick {
                    // Same login gate as the change button, before opening order confirmation with
                    // the detail.
                    if (UserSession.getInstance().checkLogin(activity, tag)) {
                        return@onClick
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("group_detail_info", detail)
                    UIUtil.toNextActivity(activity, ConfirmOrderActivity::class.java, bundle)
                }
            }
        } else {
            tv_invite?.visibility = View.VISIBLE
            tv_invite?.setTxt("我也要开班")
            tv_invite?.onClick {
                val bundle = Bundle()
                bundle.putString("item_no", detail?.itemNo)
                UIUtil.toNextActivity(activity, ProductDetailActivity::class.java, bundle)
            }
        }
    }

    private fun shareDetail(detail: GroupDetailInfo?) {
        // All share buttons go through here, each passing the group's share title, picture and id.
        shareJoinMiniProgrom(activity, detail?.shareTitle, detail?.sharePic, "", detail?.groupId)
    }

    /**
     * Returning true lets this page receive the ClearHolder events handled below.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMainTabEvent(event: ClearHolder) {
        // Emptying the distance text makes loadDetail leave the view alone and bindDetail compute
        // the distance again.
        distanceStr = ""
        loadDetail()
    }

    override fun onDestroy() {
        // The login subscription is removed before the base class finishes destruction, so later
        // login events no longer call loadDetail.
        DisposableManager.removeDisposable(loginSubscription)
        super.onDestroy()
    }
}
