/*
 * Gathers the helpers the app's screens call directly: click and colour setters on views, Glide
 * image loading, Activity navigation, coroutine launching, AndPermission requests, WeChat
 * mini-program sharing and payment, banner routing, and name and price formatting. Most image
 * loaders follow one pattern: check the context, pick a sized URL through CDNImageUtil, then hand
 * Glide a request built for the target view. Sharing runs only inside the callback of a granted
 * storage request. The last block exposes several helpers in the other call form, and @JvmName
 * keeps their JVM names apart.
 */
package com.raldevel.luckids.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BannerInfo
import com.raldevel.luckids.bean.PayPrepareInfo
import com.raldevel.luckids.comments.glide.GlideApp
import com.raldevel.luckids.manager.LinkRouter
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.ui.activity.ProductDetailActivity
import com.raldevel.luckids.widget.ShareHelper
import com.raldevel.luckids.widget.dialog.PermissionDialog
import com.raldevel.luckids.wxapi.WxPayRequestSender
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.march.socialsdk.model.ShareObj
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Wraps the callback in OnSingleClickListener, so taps are filtered by that listener's
 * onSingleClick rather than calling the lambda on every raw click. Returns the receiver so calls
 * can be chained.
 */
fun View.onClick(method: (View) -> Unit): View {
    this.setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            method(v)
        }
    })
    return this
}

/**
 * Takes a colour resource id, not a colour int. It is resolved through ContextCompat against the
 * view's own context.
 */
fun View.setBackColor(colorRes: Int): View {
    this.setBackgroundColor(ContextCompat.getColor(this.context, colorRes))
    return this
}

/**
 * The flag means "visible": true shows the view and false collapses it to GONE, never INVISIBLE.
 */
fun View.setGone(visible: Boolean): View {
    this.visibility = if (visible) View.VISIBLE else View.GONE
    return this
}

/**
 * Glide refuses to start a load for a destroyed Activity, so the early return avoids that. A URL
 * is sized from width and height only when both are positive; otherwise size variant 1 is
 * requested.
 */
fun ImageView.displayOrigin(url: String?, width: Int = 0, height: Int = 0): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        var sizeUrl = if (width > 0 && height > 0) {
            CDNImageUtil.getImageUrl(url, width, height)
        } else {
            CDNImageUtil.getImageUrl(url, 1)
        }
        GlideApp.with(this.context).load(sizeUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions()
                .placeholder(ColorDrawable(ContextCompat.getColor(this.context, R.color.white)))
            ).into(this)
    }
    return this
}

/**
 * Downloads the image to a file instead of decoding it, because SubsamplingScaleImageView reads
 * tiles from a URI. Zoom is capped at 10x before the source is set.
 */
fun SubsamplingScaleImageView.displayBigImage(url: String?, width: Int = 0, height: Int = 0) {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return
        }
        var sizeUrl = if (width > 0 && height > 0) {
            CDNImageUtil.getImageUrl(url, width, height)
        } else {
            CDNImageUtil.getImageUrl(url, 1)
        }
        GlideApp.with(this.context).download(sizeUrl)
            .into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    this@displayBigImage.setMaxScale(10F)
                    this@displayBigImage.setImage(ImageSource.uri(resource.absolutePath))
                }
            })
    }
}

/**
 * Loads a local resource id with the same white placeholder and cross-fade as the URL overload,
 * skipping destroyed Activities.
 */
fun ImageView.displayOrigin(resId: Int?): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        GlideApp.with(this.context).load(resId)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions()
                .placeholder(ColorDrawable(ContextCompat.getColor(this.context, R.color.white)))
            ).into(this)
    }
    return this
}

/**
 * Same sizing rule as the first overload, but the placeholder is a caller-supplied drawable
 * resource rather than a white colour.
 */
fun ImageView.displayOrigin(url: String?, placeholder: Int, width: Int = 0, height: Int = 0): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        var sizeUrl = if (width > 0 && height > 0) {
            CDNImageUtil.getImageUrl(url, width, height)
        } else {
            CDNImageUtil.getImageUrl(url, 1)
        }
        GlideApp.with(this.context).load(sizeUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions().placeholder(placeholder))
            .into(this)
    }
    return this
}

/**
 * Both branches request size variant 1. The true branch goes through the first overload and gets a
 * cross-fade; the false branch loads without a transition.
 */
fun ImageView.displayOrigin(url: String?, useOrigin: Boolean): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        if (useOrigin) {
            displayOrigin(url)
        } else {
            GlideApp.with(this.context).load(CDNImageUtil.getImageUrl(url, 1))
                .apply(RequestOptions()
                    .placeholder(ColorDrawable(ContextCompat.getColor(this.context, R.color.white)))
                ).into(this)
        }
    }
    return this
}

/**
 * Size selection: for example, width 200 and height 100 request the 200x100 URL and ignore size,
 * while any zero dimension falls back to the size variant. CenterCrop is applied before
 * RoundedCorners, so the corners are cut from the cropped bitmap. The radius is in dp and
 * converted to pixels.
 */
fun ImageView.displayOriginRound(url: String?, placeholder: Int, size: Int = 1, width: Int = 0, height: Int = 0, radius: Float = 4f): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        var sizeUrl = if (width > 0 && height > 0) {
            CDNImageUtil.getImageUrl(url, width, height)
        } else {
            CDNImageUtil.getImageUrl(url, size)
        }
        GlideApp.with(this.context).load(sizeUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))).placeholder(placeholder))
            .into(this)
    }
    return this
}

/**
 * Short form of the rounded loader that always uses size variant 1 and the shared placeholder
 * shape.
 */
fun ImageView.displayOriginRound(url: String?, radius: Float = 4f): ImageView {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return this
        }
        GlideApp.with(this.context).load(CDNImageUtil.getImageUrl(url, 1))
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))).placeholder(R.drawable.shape_placeholder_bg))
            .into(this)
    }
    return this
}

/**
 * Uses the same drawable as placeholder and error image, so a failed avatar load looks the same as
 * one still loading. Requests size variant 4 and returns nothing, so it cannot be chained.
 */
fun ImageView.displayHead(url: String?, placeholder: Int = R.drawable.normal_head) {
    if (this.context != null) {
        if (this.context is Activity && (this.context as Activity).isDestroyed) {
            return
        }
        var options = RequestOptions()
            .centerCrop().error(placeholder)
            .placeholder(placeholder)
        GlideApp.with(this.context).load(CDNImageUtil.getImageUrl(url, 4))
            .apply(options)
            .into(this)
    }

}

/**
 * Resolves a colour resource like setBackColor. The return type is View, so chained calls lose the
 * TextView type.
 */
fun TextView.setTxtColor(colorRes: Int): View {
    this.setTextColor(ContextCompat.getColor(this.context, colorRes))
    return this
}

/**
 * The text goes through StringUtils.CS before it is set.
 */
fun TextView.setTxt(text: String?): View {
    this.setText(StringUtils.CS(text))
    return this
}

fun Activity.intentActivity(target: Class<*>) {
    val intent = Intent(this, target)
    startActivity(intent)
}


/**
 * Evaluates to null and starts nothing while the fragment is not attached to an Activity.
 */
fun Fragment.intentActivity(target: Class<*>) = activity?.intentActivity(target)

fun Context.intentActivity(target: Class<*>) {
    startActivity(Intent(this, target))
}

/**
 * A no-op returning null unless the context is an Activity.
 */
fun Context.finish() = (this as? Activity)?.finish()

/**
 * Walks the ContextWrapper chain through baseContext until an Activity appears. Returns null if
 * the chain ends in a non-wrapper context first, or if the view's context is null.
 */
fun View.getActivityFromView(): Activity? {
    var context: Context? = this.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * block runs on GlobalScope's default dispatcher, and uiBlock then receives its result on the main
 * thread. If block throws, or the returned Deferred is cancelled, await rethrows inside the
 * launched coroutine and uiBlock is not called.
 */
fun <T> Fragment.coroutine(block: suspend CoroutineScope.() -> T, uiBlock: suspend (T) -> Unit): Deferred<T> {
    var result: Deferred<T> = GlobalScope.async(block = block)
    GlobalScope.launch(Dispatchers.Main) {
        uiBlock(result.await())
    }
    return result
}

/**
 * Same two-step flow as the Fragment variant; the Activity receiver is not used inside.
 */
fun <T> Activity.coroutine(block: suspend CoroutineScope.() -> T, uiBlock: suspend (T) -> Unit): Deferred<T> {
    var result: Deferred<T> = GlobalScope.async(block = block)
    GlobalScope.launch(Dispatchers.Main) {
        uiBlock(result.await())
    }
    return result
}

/**
 * Runs targetMethod only after the whole storage group is granted.
 */
fun getStoragePermission(context: Context, targetMethod: () -> Unit) {
    getStorage(context, targetMethod)
}

private fun getStorage(context: Context, targetMethod: () -> Unit) {
    // Local to one request and captured by the denial callback, so at most one dialog is built per
    // request.
    var setting: PermissionDialog? = null
    AndPermission.with(context)
            .permission(Permission.Group.STORAGE)
            .onGranted({ permissions ->
                if (permissions.toTypedArray().contentEquals(Permission.Group.STORAGE)) {
                    targetMethod()
                }
            })
            .onDenied({
                // For permissions marked "don't ask again", a settings dialog is shown. Otherwise
                // a toast explains the need, but only when one of the two storage permissions is
                // among those denied.
                if (AndPermission.hasAlwaysDeniedPermission(context, it)) {
                    if (setting == null) {
                        setting = PermissionDialog(context)
                    }
                    // Casts the context to BaseActivity and shows the dialog only while that
                    // Activity is on top and not finishing.
                    if (((context as BaseActivity).isTopActivity() && !context.isFinishing)) {
                        if (setting == null || setting?.isShowing() == false) {
                            setting?.show(it)
                        }
                    }
                } else {
                    if (it.contains(Permission.READ_EXTERNAL_STORAGE) || it.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showMessage(context, context.getString(R.string.permission_read_storage))
                    }
                }
            })
            .start()
}

/**
 * Location counterpart of getStoragePermission, with the same exact-group grant rule and denial
 * handling.
 */
fun getLoactionPermission(context: Context, targetMethod: () -> Unit) {
    getLoaction(context, targetMethod)
}

private fun getLoaction(context: Context, targetMethod: () -> Unit) {

    var setting: PermissionDialog? = null
    AndPermission.with(context)
            .permission(Permission.Group.LOCATION)
            .onGranted({ permissions ->
                if (permissions.toTypedArray().contentEquals(Permission.Group.LOCATION)) {
                    targetMethod()
                }
            })
            .onDenied {
                if (AndPermission.hasAlwaysDeniedPermission(context, it)) {
                    if (setting == null) {
                        setting = PermissionDialog(context)
                    }
                    if (((context as BaseActivity).isTopActivity() && !context.isFinishing)) {
                        if (setting == null || setting?.isShowing() == false) {
                            setting?.show(it)
                        }
                    }
                } else {
                    // The toast appears only if a fine or coarse location permission is among
                    // those denied.
                    if (it.contains(Permission.ACCESS_FINE_LOCATION) || it.contains(Permission.ACCESS_COARSE_LOCATION)) {
                        ToastUtil.showMessage(context, context.getString(R.string.permission_read_location))
                    }
                }
            }
            .start()
}

/**
 * Asks for storage first, then builds a WeChat mini-program share whose page path carries tradeNo.
 * A null tradeNo is interpolated as the text "null".
 */
fun shareOrderMiniProgrom(context: Activity, title: String?, imageUrl: String?, tradeNo: String?) {
    getStoragePermission(context) {
        // The web fallback page is built from RetrofitManager.baseUrl. The thumbnail URL is the
        // image rewritten to size variant 1.
        val obj = ShareObj.buildMiniProgramObj(title, "", imageUrl, "${RetrofitManager.baseUrl}/fans-h5/", "/pages/joinClassDetail/joinClassDetail?tradeNo=$tradeNo",
                CDNImageUtil.getImageUrl(imageUrl, 1), "YOUR_MINI_PROGRAM_ID", ConstUtils.MINI_PROGROM_TYPE)
        ShareHelper(context).setShareObj(obj).share()
    }
}
/**
 * Same share flow, but it points at the detail page keyed by itemNo.
 */
fun shareDetailMiniProgrom(context: Activity, title: String?, imageUrl: String?, itemNo: String?) {
    getStoragePermission(context) {
        val obj = ShareObj.buildMiniProgramObj(title, "", imageUrl, "${RetrofitManager.baseUrl}/fans-h5/", "/pages/detail/detail?itemNo=$itemNo",
                CDNImageUtil.getImageUrl(imageUrl, 1), "YOUR_MINI_PROGRAM_ID", ConstUtils.MINI_PROGROM_TYPE)
        ShareHelper(context).setShareObj(obj).share()
    }
}

/**
 * Joins two query parameters. For example, tradeNo T1 and groupNo G2 give
 * "?tradeNo=T1&groupNo=G2".
 */
fun shareJoinMiniProgrom(context: Activity, title: String?, imageUrl: String?, tradeNo: String?, groupNo: String?) {
    getStoragePermission(context) {
        val obj = ShareObj.buildMiniProgramObj(title, "", imageUrl, "${RetrofitManager.baseUrl}/fans-h5/", "/pages/joinClassDetail/joinClassDetail?tradeNo=$tradeNo&groupNo=$groupNo",
                CDNImageUtil.getImageUrl(imageUrl, 1), "YOUR_MINI_PROGRAM_ID", ConstUtils.MINI_PROGROM_TYPE)
        ShareHelper(context).setShareObj(obj).share()
    }
}

/**
 * Checks run in order: WeChat installed and new enough, then network available. Only when both
 * pass is the payment request sent. Each failure shows its own toast and stops there.
 */
fun toWeChatPay(context: Context, args: PayPrepareInfo) {
    if (!isWxAppInstalledAndSupported(context, "YOUR_WECHAT_APP_ID")) {
        ToastUtil.showMessage(context, "您还未安装微信，或当前微信版本不支持微信支付，请安装或升级到最新版本")
    } else if (!NetWorkUtils.isNetworkAvailable(context)) {
        ToastUtil.showMessage(context, "网络不给力,请稍后再试")
    } else {
        WxPayRequestSender(context, args).sendPay()
    }
}

/**
 * Registers the app id on a fresh API instance before asking WeChat for its installed state and
 * its supported API level.
 */
private fun isWxAppInstalledAndSupported(context: Context, appId: String): Boolean {  //验证微信是否已安装，并且是否支持当前API
    val api = WXAPIFactory.createWXAPI(context, null)
    api.registerApp(appId)
    return api.isWXAppInstalled && api.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT
}

/**
 * Copies a fixed text to the clipboard and shows the success toast before WeChat is checked. The
 * toast appears even if WeChat then cannot be opened.
 */
fun contactCustomerService(context: Context?) {//复制客服微信号
    val myClipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText(null, "example_service")
    myClipboard?.setPrimaryClip(clip)
    val text = if (myClipboard != null && myClipboard.hasPrimaryClip()) {
        (myClipboard.primaryClip?.getItemAt(0))?.text
    } else {
        null
    }
    ToastUtil.showMessage(context, R.string.copy_call_success)

    val iwxapi = WXAPIFactory.createWXAPI(context, null) // 初始化一个WXAPI实例
    iwxapi.registerApp("YOUR_WECHAT_APP_ID") // 将该app注册到微信(启动)

    val isWechatInstalled = iwxapi.isWXAppInstalled // 判断是否安装了微信
    val isWechatSupported = iwxapi.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT // 判断是否支持打开微信
    if (!isWechatInstalled || !isWechatSupported) {
        ToastUtil.showMessage(context, "您还未安装微信，或当前微信版本不支持，请安装或升级到最新版本")
    } else {
        iwxapi.openWXApp()
    }
}

/**
 * Routes a banner by its type; a null info or an unknown type matches no branch. LINK values are
 * opened only when they begin with "http".
 */
fun intentAdvert(context: Context?, info: BannerInfo?) {
    when (info?.type) {
        "LINK" -> {
            if (info?.value?.startsWith("http") == true) {
                LinkRouter.jump(context, "url", info.value)
            }
        }
        "PATH" -> {
            // For example, "/pages/detail/detail?itemNo=123&x=1" splits into the path and
            // "itemNo=123&x=1". The latter starts with itemNo, is cut at the first "&" to
            // "itemNo=123", and is then split on "=".
            val paths = info?.value?.split("?")
            if (!StringUtils.isListEmpty(paths) && (paths?.size ?: 0) > 1) {
                if (paths?.get(1)?.startsWith("itemNo") == true) {
                    // The split on "=" runs over the first parameter; in the example above, index 1
                    // is "123", which is passed as item_no.
                    val itemNoData = paths?.get(1)?.substringBefore("&")?.split("=")
                    if (!StringUtils.isListEmpty(itemNoData) && (itemNoData?.size ?: 0) > 1) {
                        val bundle = Bundle()
                        bundle.putString("item_no", itemNoData?.get(1))
                        UIUtil.toNextActivity(context, ProductDetailActivity::class.java, bundle)
                    }
                }
            }

        }
        "EXTERNAL" -> {

        }
    }
}

/**
 * Keeps at most six characters and appends "..." when the name is longer, so "abcdefgh" becomes
 * "abcdef...". Null stays null.
 */
fun formatName(name: String?): String? {
    return name?.toList()?.joinToString("", limit = 6)
}

/**
 * Null and any zero value, such as 0.00, return "0" directly. Other values drop trailing zeros and
 * avoid exponent notation, so 12.50 gives "12.5" and 100.00 gives "100".
 */
fun formatPrice(decimal: BigDecimal?): String? {
    return if (decimal == null || decimal.compareTo(BigDecimal.ZERO) == 0) {
        "0"
    } else {
        decimal.stripTrailingZeros()?.toPlainString()
    }
}

// The same helpers in the other call form (extension or plain) that callers also use.
@JvmName("contactCustomerServiceExt")
fun Context?.contactCustomerService() = contactCustomerService(this)

@JvmName("shareOrderMiniProgromExt")
fun Activity.shareOrderMiniProgrom(title: String?, imageUrl: String?, tradeNo: String?) = shareOrderMiniProgrom(this, title, imageUrl, tradeNo)

@JvmName("shareDetailMiniProgromExt")
fun Activity.shareDetailMiniProgrom(title: String?, imageUrl: String?, itemNo: String?) = shareDetailMiniProgrom(this, title, imageUrl, itemNo)

@JvmName("toWeChatPayExt")
fun Context.toWeChatPay(args: PayPrepareInfo) = toWeChatPay(this, args)

@JvmName("getLoactionPermissionExt")
fun Context.getLoactionPermission(targetMethod: () -> Unit) = getLoactionPermission(this, targetMethod)

/**
 * Null-receiver form of formatPrice, so a null BigDecimal can call it and get "0".
 */
@JvmName("formatPriceExt")
fun BigDecimal?.formatPrice(): String? = formatPrice(this)

/**
 * The plain forms of setTxt and onClick clash with their extensions in the same way, hence the
 * renamed JVM names.
 */
@JvmName("setTxtPlain")
fun setTxt(view: TextView, text: String?): View = view.setTxt(text)

@JvmName("onClickPlain")
fun onClick(view: View, method: (View) -> Unit): View = view.onClick(method)

fun displayOrigin(imageView: ImageView, url: String?): ImageView = imageView.displayOrigin(url)

fun displayHead(imageView: ImageView, url: String?) = imageView.displayHead(url)
