/*
 * Lets the user request a refund for one order item passed in the "orderitem_info" extra. initView
 * fills the product card from that item. initData wires the reason row, which opens RefundDialog
 * and writes the chosen reason into tv_result, and the submit button. tv_result is the shared
 * state: submit refuses to go on while it still shows the prompt text, and requestRefund sends its
 * current text with the item's tradeNo. On success the user sees a message and the screen closes.
 */
package com.raldevel.luckids.ui.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.OrderItemInfo
import com.raldevel.luckids.bean.RefundInfo
import com.raldevel.luckids.rx.ApiService
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.dialog.RefundDialog

class RefundActivity : BaseActivity() {


    /**
     * Null if the extra is missing or isn't an OrderItemInfo; the card then shows null values and
     * a null tradeNo is sent.
     */
    private var orderItem: OrderItemInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_refund

    override fun initView() {
        orderItem = intent.getSerializableExtra("orderitem_info") as? OrderItemInfo
        val iv_product: ImageView? = findViewById(R.id.iv_product)
        iv_product?.apply {
            displayOriginRound(orderItem?.itemImageUrl)
        }
        val tv_name: TextView? = findViewById(R.id.tv_name)
        tv_name?.apply {
            setTxt(orderItem?.itemTitle)
        }
        val tv_age: TextView? = findViewById(R.id.tv_age)
        tv_age?.apply {
            // Plain concatenation, so a null ageName shows as the label followed by "null"; the
            // two lines below behave the same way.
            setTxt("年龄：" + orderItem?.ageName)
        }

        val tv_time: TextView? = findViewById(R.id.tv_time)
        tv_time?.apply {
            setTxt("课时：" + orderItem?.lessonName)
        }

        val tv_class: TextView? = findViewById(R.id.tv_class)
        tv_class?.apply {
            setTxt("班级：" + orderItem?.groupName)
        }
    }

    override fun initData() {
        val rl_1: RelativeLayout? = findViewById(R.id.rl_1)
        rl_1?.apply {
            onClick {
                // The callback writes the picked reason into tv_result, which is the only place
                // submit and requestRefund read it from.
                val refundDialog = RefundDialog(object : RefundDialog.ReasonCallback {
                    override fun onReasonSelected(reason: String) {
                        val tv_result: TextView? = this@RefundActivity.findViewById(R.id.tv_result)
                        tv_result?.apply {
                            setTxt(reason)
                        }
                    }

                })
                refundDialog.show(supportFragmentManager, "RefundDialog")

            }

        }

        //提交申请
        val tv_submit: TextView? = findViewById(R.id.tv_submit)

        tv_submit?.apply {
            onClick {
                //必选
                val tv_result: TextView? = this@RefundActivity.findViewById(R.id.tv_result)
                // Submission is blocked while tv_result still holds this fixed prompt string, so a
                // reason must have come from RefundDialog first.
                if ("请选择" == tv_result?.text?.toString()) {
                    ToastUtil.showMessage(activity, "请选择退款原因")
                    return@onClick
                }
                requestRefund()

            }

        }


    }

    private fun requestRefund() {
        val apiService = RetrofitManager.getInstance().createService(ApiService::class.java)

        // The reason is read from tv_result when the request is sent, so it is whatever the dialog
        // last wrote.
        apiService.getRefund(findViewById<TextView>(R.id.tv_result)?.text?.toString(), orderItem?.tradeNo)
                .compose(SchedulerTransformer.create())
                .subscribe(object : BaseObserver<BaseBean<RefundInfo>>(activity, true) {
                    override fun onSuccess(bean: BaseBean<RefundInfo>?) {
                        ToastUtil.showMessage(activity, "申请提交成功")
                        // After the success message the user is taken back out of this screen.
                        onBackPressed()
                    }

                })
    }
}
