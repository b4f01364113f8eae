/*
 * Bottom sheet listing four refund reasons. Tapping a row sends the text of its first child to the
 * callback and closes the sheet. The submit button closes the sheet without reporting anything.
 */
package com.raldevel.luckids.widget.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.raldevel.luckids.R
import com.raldevel.luckids.utils.onClick

/**
 *    退款原因
 */
@SuppressLint("ValidFragment")
class RefundDialog(private val listener: ReasonCallback?) : BaseBottomSheet() {
    private val layoutIds = arrayOf(R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4)
    private val viewIds = arrayOf(R.id.v_1, R.id.v_2, R.id.v_3,R.id.v_4)

    override fun getLayoutId()= R.layout.dialog_refund

    override fun bindContentView(view: View) {
        onClick(getView(R.id.text_submit)) {
          dismiss()
        }
        // Only the first marker starts selected, and nothing here changes it afterwards.
        getView<View>(R.id.v_1).setSelected(true)
        for (i in layoutIds.indices) {
            onClick(getView(layoutIds[i])) { v ->
                var reasonView = (v as? LinearLayout)?.getChildAt(0) as? TextView
                listener?.onReasonSelected(reasonView?.text.toString())
                dismiss()
            }
        }
    }

    interface ReasonCallback {
        fun onReasonSelected(reason: String)
    }
}
