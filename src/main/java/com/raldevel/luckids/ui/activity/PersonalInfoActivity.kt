/*
 * Lets the user view and change their own avatar and nickname, reading and updating the logged-in
 * user's profile as a LoginResopnse object kept through SharedUtil. initView starts an
 * upload-token request and shows the cached profile, while initData wires the avatar and name
 * clicks. An avatar goes gallery or camera, then onActivityResult, uploadImage (which needs the
 * token already stored), the Qiniu upload callback, and finally saveAvatar, which posts the new
 * URL and updates the cache. A nickname edit swaps the visible layout, validates on the title
 * bar's right click and calls saveNickname. After a successful save, saveNickname goes back
 * through onBackPressed, which restores the normal layout.
 */
package com.raldevel.luckids.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.raldevel.luckids.R
import com.raldevel.luckids.base.BaseActivity
import com.raldevel.luckids.bean.BaseBean
import com.raldevel.luckids.bean.loginbean.LoginResopnse
import com.raldevel.luckids.bean.loginbean.PrivacyRequest
import com.raldevel.luckids.bean.loginbean.TokenResponse
import com.raldevel.luckids.rx.BaseObserver
import com.raldevel.luckids.rx.LoginService
import com.raldevel.luckids.rx.QiniuService
import com.raldevel.luckids.rx.RetrofitManager
import com.raldevel.luckids.rx.SchedulerTransformer
import com.raldevel.luckids.utils.CommonUtils
import com.raldevel.luckids.utils.KeyboardUtils
import com.raldevel.luckids.utils.RandomUntil
import com.raldevel.luckids.utils.SharedUtil
import com.raldevel.luckids.utils.StringUtils
import com.raldevel.luckids.utils.ToastUtil
import com.raldevel.luckids.utils.displayHead
import com.raldevel.luckids.utils.getStoragePermission
import com.raldevel.luckids.utils.onClick
import com.raldevel.luckids.utils.setTxt
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.march.socialsdk.util.LogUtils
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity() {

    // True while the nickname editor is shown; onBackPressed reads it to decide between leaving
    // edit mode and closing the screen.
    private var editingName: Boolean = false
    private var uploadManager: UploadManager? = null

    // Filled in asynchronously by fetchUploadToken; it stays null if that request fails, which
    // makes uploadImage refuse to upload.
    private var uploadToken: String? = null
    // Local path of the picked image, set in onActivityResult just before uploadImage reads it.
    private var filePath: String? = null
    private val TAG = "PersonalInfoActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initView() {
        fetchUploadToken()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // If no profile has been cached, the views keep their layout defaults.
        val loginResopnse =
            SharedUtil.getObject(getActivity(), LoginResopnse::class.java) ?: return;

        iv_head?.displayHead(loginResopnse.photo, R.drawable.icon_person_head)
        tv_name?.setTxt(loginResopnse.nick)

    }

    override fun initData() {
        // The picker is only opened once the storage-permission helper runs its callback.
        iv_head?.onClick {
            getStoragePermission(getActivity()) {
                //选择图片
                openPictureSelector()
            }
        }
        ll_edit_name?.onClick {
            editingName = true;
            title_bar?.setTitle("编辑昵称")
            title_bar?.setRightText("保存")
            // The right-click handler is installed again each time edit mode opens, replacing the
            // previous one.
            title_bar?.setRightClick {
                val nick = ed_name?.text?.toString()?.trim()
                if (StringUtils.isEmpty(nick)) {
                    ToastUtil.showMessage(getActivity(), "请输入昵称")
                } else if ((nick?.length ?: 0) < 2) {
                    ToastUtil.showMessage(getActivity(), "昵称长度必须大于2个")
                } else {
                    saveNickname(nick)
                }
            }
            // Both layouts live in the same screen; showing one and hiding the other is the whole
            // edit mode, undone in onBackPressed.
            ll_person?.visibility = View.GONE
            ll_edit?.visibility = View.VISIBLE
            ed_name?.requestFocus()
            KeyboardUtils.showSoftInput(ed_name)
        }
    }

    override fun onBackPressed() {
        // In edit mode, back only restores the profile view and hides the keyboard instead of
        // finishing the activity.
        if (editingName) {
            title_bar?.hideRight()
            title_bar?.setTitle("个人信息")
            ll_person?.visibility = View.VISIBLE
            ll_edit?.visibility = View.GONE
            KeyboardUtils.hideSoftInput(ed_name)
            editingName = false;
        } else {
            super.onBackPressed()
        }
    }


    private fun fetchUploadToken() {
        val qiniuService = RetrofitManager.getInstance().createService(QiniuService::class.java)
        qiniuService.qiniuToken
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<TokenResponse>>(getActivity(), false) {
                // A missing body or missing data leaves the token null, the same as no response at
                // all.
                override fun onSuccess(bean: BaseBean<TokenResponse>?) {
                    uploadToken = bean?.data?.token
                }

                // Business errors are ignored here, so the token simply stays unset.
                override fun onBizError(bean: BaseBean<TokenResponse>) {
                }
            })
    }


    private fun saveAvatar(avatar: String?) {
        val privacyRequest = PrivacyRequest()
        privacyRequest.photo = avatar
        RetrofitManager.getInstance().createService(LoginService::class.java).savePrivacy(privacyRequest)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<String>>(getActivity(), false, true) {
                // The cached profile is updated only if one exists, so later loadUserInfo calls
                // show the new avatar without refetching.
                override fun onSuccess(bean: BaseBean<String>?) {
                    val loginResopnse =
                        SharedUtil.getObject(getActivity(), LoginResopnse::class.java)
                    if (loginResopnse != null) {
                        loginResopnse.photo = avatar;
                        SharedUtil.putObject(getActivity(), loginResopnse)
                    }
                    iv_head?.displayHead(avatar, R.drawable.icon_person_head)
                    ToastUtil.showMessage(getActivity(), "头像已更改")
                }

                // This hides the loading view that uploadImage showed, so the indicator is cleared
                // even when the save request does not succeed.
                override fun onComplete() {
                    hideLoading2()
                    super.onComplete()
                }
            })
    }

    private fun saveNickname(nick: String?) {
        val privacyRequest = PrivacyRequest()
        privacyRequest.nick = nick
        RetrofitManager.getInstance().createService(LoginService::class.java).savePrivacy(privacyRequest)
            .compose(SchedulerTransformer.create())
            .subscribe(object : BaseObserver<BaseBean<String>>(getActivity(), true, true) {
                override fun onSuccess(bean: BaseBean<String>?) {
                    // The cached profile is read again here rather than captured earlier, so other
                    // fields changed in the meantime are kept.
                    val loginResopnse =
                        SharedUtil.getObject(getActivity(), LoginResopnse::class.java)
                    if (loginResopnse != null) {
                        loginResopnse.nick = nick
                        SharedUtil.putObject(getActivity(), loginResopnse)
                    }
                    tv_name?.setTxt(nick)
                    ed_name?.setText("")
                    ToastUtil.showMessage(getActivity(), "昵称已更改")
                    // editingName is still true at this point, so this call closes the editor
                    // rather than the activity.
                    onBackPressed()
                }
            })
    }

    // Holds the upload key so the completion callback can build the public URL for the same
    // object.
    private var imageKey: String = ""
    //实现上传图片功能
    private fun uploadImage() {
        // The token request from initView may not have returned yet, so a fast first upload
        // attempt is rejected with a retry message.
        if (StringUtils.isEmpty(uploadToken)) {
            ToastUtil.showMessage(getActivity(), "还不能上传头像，请稍后重试")
            return
        }
        showLoading2();
        // The key joins a millisecond timestamp with whatever RandomUntil.getNum(100) returns,
        // with no separator; for example 1234567890123 and 7 give "android/12345678901237.jpg".
        imageKey = "android/" + System.currentTimeMillis() + RandomUntil.getNum(100) + ".jpg"
        LogUtils.d("imgName = " + imageKey)

        // A setting points the upload at another host; the SDK's usage log then stays off.
        val configuration = Configuration.Builder().apply { RetrofitManager.qiniuUpHost?.let { com.qiniu.android.collect.Config.isRecord = false; zone(FixedZone(arrayOf(it))) } }.build()
        // A new UploadManager is built for every upload, so any host override from RetrofitManager
        // is picked up each time.
        uploadManager = UploadManager(configuration)
        uploadManager?.put(filePath, imageKey, uploadToken, { key, info, response ->
            if (info.isOK) {
                val img = "http://cdn.avatar.example/${imageKey}"
                saveAvatar(img)
                LogUtils.i("qiniu", "Upload Success")
                LogUtils.i("qiniu", response.toString())
            } else {
                LogUtils.i(
                    "qiniu", "Upload Fail"
                )
                hideLoading2();
            }

            LogUtils.i("qiniu", "$key,\r\n $info,\r\n $response")
        }, null)

    }


    /*-----------------------------选择图片------------------------------*/

    private fun openPictureSelector() {
        // Only one image can be picked, and it is cropped square and compressed. Request code
        // 10000 must match the check in onActivityResult.
        PictureSelector
            .create(getActivity())
            .openGallery(PictureMimeType.ofImage()) //相册 媒体类型 PictureMimeType.ofAll()、ofImage()、ofVideo()、ofAudio()
            .theme(R.style.picture_night_style)
            .maxSelectNum(1)// 最大图片选择数量 int
            .previewImage(true)// 是否可预览图片 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .enableCrop(true)
            .scaleEnabled(true)
            .rotateEnabled(false)
            .withAspectRatio(1, 1)
            .isZoomAnim(true)
            .compress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .sizeMultiplier(1f)
            .forResult(10000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // maxSelectNum(1) means the result list is read at index 0 only.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            LogUtils.w(TAG, "round = " + CommonUtils.getBitmapDegree(PictureSelector.obtainMultipleResult(data)[0].path));
            // The upload source is chosen in order: the compressed file if compression ran,
            // otherwise the crop output, otherwise the original path when cutPath is empty.
            if (PictureSelector.obtainMultipleResult(data)[0].isCompressed) {
                iv_head?.setImageURI(Uri.parse(PictureSelector.obtainMultipleResult(data)[0].compressPath));
                filePath = PictureSelector.obtainMultipleResult(data)[0].compressPath
                uploadImage()
            } else {
                if (TextUtils.isEmpty(PictureSelector.obtainMultipleResult(data)[0].cutPath)) {
                    iv_head?.setImageURI(Uri.parse(PictureSelector.obtainMultipleResult(data)[0].path));
                    filePath = PictureSelector.obtainMultipleResult(data)[0].path
                    uploadImage()
                } else {
                    iv_head?.setImageURI(Uri.parse(PictureSelector.obtainMultipleResult(data)[0].cutPath));
                    filePath = PictureSelector.obtainMultipleResult(data)[0].cutPath
                    uploadImage()

                }
            }

        }
    }
}
