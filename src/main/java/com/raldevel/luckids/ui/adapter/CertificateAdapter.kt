/*
 * Binds each certificate into a vertical timeline row. The first row gets a visible top spacer and
 * a yellow dot, and every later row gets a gray dot. The card shows the image, the child's name,
 * the text, the certificate number and the two time fields.
 */
package com.raldevel.luckids.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.CertificateInfo
import com.raldevel.luckids.utils.displayOrigin
import com.raldevel.luckids.utils.setTxt

class CertificateAdapter(list: MutableList<CertificateInfo>?) : BaseQuickAdapter<CertificateInfo, BaseViewHolder>(R.layout.item_certificate,list){
    override fun convert(helper: BaseViewHolder, item: CertificateInfo?) {
        bindCertificate(helper,item)
    }

    protected fun bindCertificate(helper: BaseViewHolder, info: CertificateInfo?) {
        // setGone shows the view when the flag is true, so the top spacer appears only at position
        // 0 and stays gone on reused holders further down.
        helper.setGone(R.id.s_top,helper.layoutPosition == 0)
        if (helper.layoutPosition==0){
            helper.getView<View>(R.id.v_dote)?.setBackgroundResource(R.drawable.shape_color_yellow_cricle)
        }else{
            helper.getView<View>(R.id.v_dote)?.setBackgroundResource(R.drawable.shape_color_gray_cricle)
        }
        helper.getView<ImageView>(R.id.iv_bg)?.displayOrigin(info?.image)
        // Kotlin string concatenation turns a null name into the text null before the suffix is
        // added.
        helper.getView<TextView>(R.id.tv_name)?.setTxt( info?.luckidsName+"小朋友：")
        helper.getView<TextView>(R.id.tv_content)?.setTxt("　　" + info?.context)
        helper.getView<TextView>(R.id.tv_num)?.setTxt("证书编号：" + info?.certificateNo)
        helper.getView<TextView>(R.id.tv_time)?.setTxt(  info?.obtainTime)
        helper.getView<TextView>(R.id.tv_time2)?.setTxt(  info?.obtainDate)
    }


}
