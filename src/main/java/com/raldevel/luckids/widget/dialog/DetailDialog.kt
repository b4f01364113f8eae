/*
 * Bottom sheet that lets the user pick one tag from each of three rows built from a product's age,
 * lesson and group lists, then shows the matching SKU's prices and opens order confirmation.
 * Clicks in row i write into slot i of selectedNames and selectedIndexes. Those indexes are mapped
 * back to ids and filtered against skuBoList to set selectedSku. Submitting goes through
 * submitFromLogin, either straight from the button or later from an RxBus TextHolder event whose
 * text equals this dialog's tag. The bus subscription is registered in bindContentView and removed
 * in onDismiss.
 */
package com.raldevel.luckids.widget.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raldevel.luckids.R
import com.raldevel.luckids.bean.ProductDetailInfo
import com.raldevel.luckids.event.TextHolder
import com.raldevel.luckids.login.UserSession
import com.raldevel.luckids.rx.bus.DisposableManager
import com.raldevel.luckids.rx.bus.RxBus
import com.raldevel.luckids.ui.activity.ConfirmOrderActivity
import com.raldevel.luckids.utils.HtmlTagHandler
import com.raldevel.luckids.utils.HtmlUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.UIUtil
import com.raldevel.luckids.utils.displayOriginRound
import com.raldevel.luckids.utils.formatPrice
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.raldevel.luckids.widget.PriceTextView
import com.raldevel.luckids.widget.tags.AutoFlowLayout
import io.reactivex.disposables.Disposable

@SuppressLint("ValidFragment")
class DetailDialog(private val productInfo: ProductDetailInfo?) : BaseBottomSheet() {
    /**
     * Serves both as the key passed to checkLogin and as the text a TextHolder event must carry to
     * trigger submitFromLogin.
     */
    private val tag = "DetailDialog"
    private var disposable: Disposable? = null
    /**
     * Slot order is age, lesson, group, matching allLabels; a null slot means that row has no
     * choice.
     */
    private val selectedNames = arrayOfNulls<String>(3)
    private val selectedIndexes = arrayOf(-1, -1, -1) // 初始为-1表示没选中
    /**
     * Set only when all three rows are chosen and a SKU matches them, and reset to null whenever
     * the current choice stops matching.
     */
    private var selectedSku: ProductDetailInfo.SkuBoListBean? = null

    override fun getLayoutId() = R.layout.dialog_detail

    override fun bindContentView(view: View) {
        // Every TextHolder on the bus reaches this subscriber, but only one whose text equals tag
        // submits, so events carrying other texts are ignored.
        disposable = RxBus.getInstance().toObservable(TextHolder::class.java).subscribe {
            if (tag == it.text) {
                submitFromLogin()
            }
        }
        DisposableManager.addDisposable(disposable)
        onClick(getView(R.id.text_submit)) {
            // When checkLogin returns false the order is submitted at once; otherwise nothing
            // happens here and submission waits for the bus event above.
            if (!UserSession.getInstance().checkLogin(activity, tag)) {
                submitFromLogin()
            }
        }
        // Draws the original price struck through.
        getView<TextView>(R.id.tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        val tagsAge = getView<AutoFlowLayout>(R.id.tags_age)
        val tagsGroup = getView<AutoFlowLayout>(R.id.tags_group)
        val tagsClass = getView<AutoFlowLayout>(R.id.tags_class)

        // A missing product or list yields an empty array, so that row gets no tags.
        val ageList = productInfo?.getAgeNature()?.map { it.getAgeName() }?.toTypedArray() ?: arrayOf<String>()
        val lessonList = productInfo?.getLessonNature()?.map { it.getLessonName() }?.toTypedArray() ?: arrayOf<String>()
        val groupList = productInfo?.getGroupNature()?.map { it.getGroupName() }?.toTypedArray() ?: arrayOf<String>()

        val allLabels = arrayOf(ageList, lessonList, groupList)
        val allViews = arrayOf(tagsAge, tagsGroup, tagsClass)

        // Index i ties allLabels[i], allViews[i] and the i-th slot of both selection arrays
        // together.
        for (i in allLabels.indices) {
            val labels = allLabels[i]
            labels.forEach {
                val itemView = View.inflate(activity, R.layout.item_detail_tag2, null)
                itemView.findViewById<TextView>(R.id.tv_tag_name)?.let { view -> setTxt(view, it) }
                allViews[i].addView(itemView)
            }
            allViews[i].setOnItemClickListener { index, view ->
                if (view.isSelected) {
                    selectedNames[i] = labels[index]
                    selectedIndexes[i] = index
                } else {
                    selectedNames[i] = null
                    selectedIndexes[i] = -1
                }

                // 🧠 拼接显示字符串
                val tagText = selectedNames.filterNotNull().joinToString(" | ")
                if (StringUtils.isEmpty(tagText)) {
                    setTxt(getView<TextView>(R.id.tv_selected_tag), "")
                } else {
                    setTxt(getView<TextView>(R.id.tv_selected_tag), "已选：$tagText")
                }

                // 🧩 查找唯一 sku
                val ageId = if (selectedIndexes[0] > -1) productInfo?.getAgeNature()?.get(selectedIndexes[0])?.getAgeId() else null
                val lessonId = if (selectedIndexes[1] > -1) productInfo?.getLessonNature()?.get(selectedIndexes[1])?.getLessonId() else null
                val groupId = if (selectedIndexes[2] > -1) productInfo?.getGroupNature()?.get(selectedIndexes[2])?.getGroupId() else null
                val list = productInfo?.skuBoList?.filter { it -> ageId != null && it.ageId == ageId && lessonId != null && it.lessonId == lessonId && groupId != null && it.groupId == groupId }
                if (StringUtils.isListEmpty(list)) {
                    // 匹配不到 SKU
                    selectedSku = null
                    var priceText = getView<PriceTextView>(R.id.tv_current_price)
                    // With no match, the price falls back to the min~max range, the old price is
                    // blanked and the unit price is set to a spacer string.
                    priceText.setPrice(productInfo?.priceMin.formatPrice() + "~" + productInfo?.priceMax.formatPrice())
                    setTxt(getView<TextView>(R.id.tv_old_price), "")
                    getView<TextView>(R.id.tv_unit_price).setText(R.string.space_text)
                } else {
                    //匹配到SKU,拼价格
                    selectedSku = list?.get(0)
                    var priceText = getView<PriceTextView>(R.id.tv_current_price)
                    priceText.setPrice(selectedSku?.price)
                    setTxt(getView<TextView>(R.id.tv_old_price), "原价:¥" + selectedSku?.originalPrice.formatPrice())
                    // The unit price is formatted into a string resource and parsed as HTML with a
                    // handler for the myfont tag.
                    getView<TextView>(R.id.tv_unit_price).text = HtmlUtil.fromHtml(String.format(getString(R.string.fomat_price2), selectedSku?.cellPrice.formatPrice()), HtmlTagHandler("myfont"))
                }
            }
        }
        // Shows the first product picture only when the list is not empty.
        if (StringUtils.isListEmpty(productInfo?.itemPics).not()) {
            getView<ImageView>(R.id.iv_face).displayOriginRound(productInfo?.itemPics?.get(0))
        }
        // The starting price is the same min~max range that is used when no SKU matches.
        getView<PriceTextView>(R.id.tv_current_price).setPrice(productInfo?.priceMin.formatPrice() + "~" + productInfo?.priceMax.formatPrice())
        setTxt(getView(R.id.text1), productInfo?.title)
    }

    private fun submitFromLogin() {
        // Counting the non-null names checks that every row has a choice.
        val chosenNames = selectedNames.filterNotNull()
        // All three rows must be chosen. The SKU is attached only if the current choice matches one.
        if (chosenNames.size == 3) {
            val bundle = Bundle()
            // ConfirmOrderActivity receives the whole product under these keys, plus the matched
            // SKU when there is one.
            bundle.putSerializable("product_info", productInfo)
            if(null!= selectedSku) bundle.putSerializable("product_sku_selected", selectedSku)
            UIUtil.toNextActivity(activity, ConfirmOrderActivity::class.java, bundle)
        } else {
            // Otherwise a toast asks the user to choose a specification.
            ToastUtil.showMessage(activity, "请选择规格")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unregisters the bus subscription so that a dismissed dialog no longer reacts to
        // TextHolder events.
        DisposableManager.removeDisposable(disposable)
        super.onDismiss(dialog)
    }
}
