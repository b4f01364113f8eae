/*
 * Runs the personal-center screen: it sends menu rows and order-status rows to their activities
 * behind a login check, shows the stored user's name and avatar, and fills four order-count badges
 * from a server call. refreshUserInfo is the central step. It runs from onResume, from
 * setUserVisibleHint when the page becomes visible, and when an RxBus TextHolder carrying this
 * page's name arrives; it always ends by calling refreshOrderNums. The login subscription is
 * created in onViewCreated and removed in onDestroyView through DisposableManager. The banner is
 * requested from initData.
 */
package com.raldevel.luckids.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.raldevel.luckids.R
import com.raldevel.luckids.event.TextHolder
import com.raldevel.luckids.base.BaseUMFragment
import com.raldevel.luckids.bean.BannerInfo
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.OrderNumInfo
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.ui.activity.CertificateActivity
import com.raldevel.luckids.ui.activity.CouponActivity
import com.raldevel.luckids.ui.activity.MyClassActivity
import com.raldevel.luckids.ui.activity.OrderListActivity
import com.raldevel.luckids.ui.activity.PersonalInfoActivity
import com.raldevel.luckids.ui.activity.SettingActivity
import com.raldevel.luckids.ui.activity.StudentListActivity
import com.raldevel.luckids.utils.ContextUtil
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.displayHead
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.intentAdvert
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.CornerMarkView
import com.raldevel.luckids.widget.titlebar.TitleBar
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.disposables.Disposable

class PersonalFragment : BaseUMFragment() {
    /**
     * Read below as pageName: it is passed to checkLogin and compared with the RxBus event text,
     * so changing it changes which login events refresh this page.
     */
    override fun getPageName(): String = "PersonalFragment"

    override fun getLayoutId(): Int = R.layout.fragment_personal

    /**
     * Left empty because all view wiring happens in onViewCreated.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    /**
     * 登录后刷新用户信息
     */
    private var loginSubscription: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Settings opens without a login check, unlike the rows below.
        view.findViewById<com.raldevel.luckids.widget.titlebar.TitleBar?>(R.id.title_bar)?.setRightClick(View.OnClickListener {
            UIUtil.toNextActivity(mActivity, SettingActivity::class.java)
        })
        view.findViewById<LinearLayout?>(R.id.ll_certificate)?.onClick {
            // Navigation happens only when checkLogin returns false. Each guarded row below
            // repeats this pattern with a different target activity.
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                UIUtil.toNextActivity(mActivity, CertificateActivity::class.java)
            }
        }
        view.findViewById<LinearLayout?>(R.id.ll_myclass)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                UIUtil.toNextActivity(mActivity, MyClassActivity::class.java)
            }
        }
        view.findViewById<RelativeLayout?>(R.id.rl_1)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                UIUtil.toNextActivity(mActivity, CouponActivity::class.java)
            }
        }
        view.findViewById<LinearLayout?>(R.id.ll_person)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                UIUtil.toNextActivity(mActivity, PersonalInfoActivity::class.java)
            }
        }
        view.findViewById<LinearLayout?>(R.id.ll_students)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                UIUtil.toNextActivity(mActivity, StudentListActivity::class.java)
            }
        }
        // The result is ignored: the tap is used only for whatever checkLogin does when called.
        view.findViewById<android.widget.TextView?>(R.id.tv_login)?.onClick {
            UserSession.getInstance().checkLogin(mActivity, pageName)
        }

        // All orders passes index 0, and the four status rows pass 1 through 4.
        view.findViewById<LinearLayout?>(R.id.ll_all_orders)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                openOrderList(0)
            }
        }
        view.findViewById<RelativeLayout?>(R.id.ll_order1)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                openOrderList(1)
            }
        }
        view.findViewById<RelativeLayout?>(R.id.ll_order2)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                openOrderList(2)
            }
        }
        view.findViewById<RelativeLayout?>(R.id.ll_order3)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                openOrderList(3)
            }
        }
        view.findViewById<RelativeLayout?>(R.id.ll_order4)?.onClick {
            if (!UserSession.getInstance().checkLogin(mActivity, pageName)) {
                openOrderList(4)
            }
        }


        // Every TextHolder on the bus arrives here, but only one whose text equals pageName shows
        // the toast and refreshes. An event carrying "PersonalFragment" matches; text from other
        // pages is ignored.
        loginSubscription = RxBus.getInstance().toObservable(TextHolder::class.java).subscribe {
            if (pageName == it.text) {
                ToastUtil.showMessage(mActivity, "登录成功")
                refreshUserInfo()
            }
        }
        // Registered so that onDestroyView can remove this same subscription by reference.
        DisposableManager.addDisposable(loginSubscription)

    }


    private fun openOrderList(orderIndex:Int){
        val bundle = Bundle()
        // The index travels to OrderListActivity under the key "order_index".
        bundle.putInt("order_index",orderIndex)
        UIUtil.toNextActivity(mActivity, OrderListActivity::class.java, bundle)
    }
    override fun initData() {
        loadBanner()
    }

    private fun loadBanner() {
        // Requests the banner for the "myHome" slot; the response is delivered through
        // SchedulerTransformer to the observer below.
        RetrofitManager.getInstance().createService(ApiService::class.java).getBanner("myHome").compose<BaseBean<com.raldevel.luckids.bean.BannerInfo>>(SchedulerTransformer.create<BaseBean<com.raldevel.luckids.bean.BannerInfo>>())
                .subscribe(object : BaseObserver<BaseBean<com.raldevel.luckids.bean.BannerInfo>>(mActivity, false) {
                    override fun onSuccess(bean: BaseBean<com.raldevel.luckids.bean.BannerInfo>?) {
                        // With an empty image the banner view is left as the layout defines it,
                        // and no click handler is attached.
                        if (!StringUtils.isEmpty(bean?.data?.image)) {
                            // The outer fragment's view is used because this code runs inside the
                            // observer object; if the view is gone before the response arrives,
                            // the null-safe calls skip every update.
                            this@PersonalFragment.view?.findViewById<ImageView?>(R.id.mBannerImage)?.visibility = View.VISIBLE
                            this@PersonalFragment.view?.findViewById<ImageView?>(R.id.mBannerImage)?.displayOriginRound(bean?.data?.image)
                            this@PersonalFragment.view?.findViewById<ImageView?>(R.id.mBannerImage)?.onClick {
                                // The click hands the full banner data, not just the image, to
                                // intentAdvert.
                                intentAdvert(mActivity,bean?.data)
                            }
                        }
                    }
                })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible triggers a refresh; hiding the page does nothing extra.
        if (isVisibleToUser) {
            refreshUserInfo()
        }
    }

    private fun refreshUserInfo() {
        // Login state is taken from the stored LoginResopnse object, and null means logged out.
        val loginInfo = SharedUtil.getObject(mActivity, LoginResopnse::class.java)
        if (loginInfo == null) {
            view?.findViewById<android.widget.TextView?>(R.id.tv_login)?.visibility = View.VISIBLE
            // When logged out, the name and avatar are reset so a previous user's details do not
            // stay on screen after logout.
            view?.findViewById<android.widget.TextView?>(R.id.tv_name)?.setTxt("您还未登录~")
            view?.findViewById<com.makeramen.roundedimageview.RoundedImageView?>(R.id.iv_head)?.setImageResource(R.drawable.icon_default_head)
        } else {
            // INVISIBLE rather than GONE keeps the login button's space in the layout.
            view?.findViewById<android.widget.TextView?>(R.id.tv_login)?.visibility = View.INVISIBLE
        }
        if (loginInfo != null) {

            // An empty nickname shows a placeholder instead of a blank name.
            if (StringUtils.isEmpty(loginInfo.nick)) {
                view?.findViewById<android.widget.TextView?>(R.id.tv_name)?.setTxt("暂无昵称")
            } else {
                view?.findViewById<android.widget.TextView?>(R.id.tv_name)?.setTxt(loginInfo.nick)
            }
            // displayHead gets the default head drawable as the fallback for the photo.
            view?.findViewById<com.makeramen.roundedimageview.RoundedImageView?>(R.id.iv_head)?.displayHead(loginInfo.photo, R.drawable.icon_default_head)
        }
        // Called whether or not the user is logged in; refreshOrderNums makes its own login check
        // through "user_no".
        refreshOrderNums()
    }

    override fun onResume() {
        // Refreshes before the base onResume runs, so returning from login or profile screens
        // redraws the header.
        refreshUserInfo()
        super.onResume()
    }

    override fun onDestroyView() {
        // Removed here because the subscription was created with this view in onViewCreated.
        DisposableManager.removeDisposable(loginSubscription)
        super.onDestroyView()
    }

    private fun refreshOrderNums() {
        // The presence of a stored "user_no", not the LoginResopnse object, decides whether counts
        // are fetched.
        val userNo = SharedUtil.getString(ContextUtil.getApplicationContext(), "user_no", "")
        if (!StringUtils.isEmpty(userNo)) {
            RetrofitManager.getInstance()
                    .createService(ApiService::class.java)
                    .orderCount.compose(SchedulerTransformer.create())
                    .subscribe(object : BaseObserver<BaseBean<OrderNumInfo>>(mActivity, false, true) {
                        override fun onSuccess(bean: BaseBean<OrderNumInfo>?) {
                            // A response without data returns early and leaves the badges showing
                            // their previous numbers.
                            val data = bean?.data ?: return
                            // Badges one to four show waitPay, waitShare, waitClass and classIng
                            // in that order.
                            this@PersonalFragment.view?.findViewById<CornerMarkView?>(R.id.mark_1)?.setNum(data.waitPay)
                            this@PersonalFragment.view?.findViewById<CornerMarkView?>(R.id.mark_2)?.setNum(data.waitShare)
                            this@PersonalFragment.view?.findViewById<CornerMarkView?>(R.id.mark_3)?.setNum(data.waitClass)
                            this@PersonalFragment.view?.findViewById<CornerMarkView?>(R.id.mark_4)?.setNum(data.classIng)
                        }
                    })
        } else {

            // With no user number, all four badges are set to zero locally without a network call,
            // clearing counts left from an earlier login.
            view?.findViewById<CornerMarkView?>(R.id.mark_1)?.setNum(0)
            view?.findViewById<CornerMarkView?>(R.id.mark_2)?.setNum(0)
            view?.findViewById<CornerMarkView?>(R.id.mark_3)?.setNum(0)
            view?.findViewById<CornerMarkView?>(R.id.mark_4)?.setNum(0)

        }
    }

}
