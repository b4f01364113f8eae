/*
 * Starts a share through the social SDK's ShareManager, with one listener that drives a loading
 * dialog and prepares thumbnails. Callers set a ShareObj and then call share. The listener shows
 * the dialog on start, writes or downloads thumbnail images to local files while preparing, and
 * hides the dialog on success, failure or cancel. On failure it shows a toast when the target app
 * is missing, or asks for storage permissions for two error codes on API 23 and later.
 */
package com.raldevel.luckids.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.raldevel.luckids.R;
import com.raldevel.luckids.utils.Logger;
import com.raldevel.luckids.utils.ToastUtil;
import com.march.socialsdk.exception.SocialError;
import com.march.socialsdk.listener.OnShareListener;
import com.march.socialsdk.manager.ShareManager;
import com.march.socialsdk.model.ShareObj;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {

  private Activity activity;
  private ShareObj shareObj;

  private Dialog progressDialog;

  private OnShareListener shareListener = new OnShareListener() {

    // Created on the first start and shown on each; it is only dismissed when already showing.
    private LoadingDialog loadingDialog ;

    @Override public void onStart(int platform, ShareObj shareBuilder) {
      if(loadingDialog == null) {
        loadingDialog = new LoadingDialog(activity);
      }
      loadingDialog.show();
    }

    // Fills in a default thumbnail path and turns the mini thumb into a local file; the Glide call
    // blocks until its download ends.
    @Override public ShareObj onPrepareInBackground(int platform, ShareObj shareObj) {
      File dir = activity.getFilesDir();
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // 生成默认的缩略图
      if (TextUtils.isEmpty(shareObj.getThumbImagePath())){
        // The default thumbnail is written once as ic_launch.jpg in the app files directory from
        // the ic_launcher drawable, and reused on later shares.
        File destFile = new File(dir,"ic_launch.jpg");
        if (!destFile.exists()){
          shareObj.setThumbImagePath(saveDrawableToFile("drawable/"+"ic_launcher","ic_launch.jpg"));
        }else{
          shareObj.setThumbImagePath(destFile.getAbsolutePath());
        }
      }

      // 将网络图片抓下来，进行本地保存
      String miniThumb = shareObj.getMiniThumb();
      if (!TextUtils.isEmpty(miniThumb) ) {
        if (miniThumb.startsWith("drawable/")){
          // A drawable/ name is copied to share_tmp.jpg, overwriting any earlier copy.
          shareObj.setMiniThumb(saveDrawableToFile(miniThumb,"share_tmp.jpg"));
        }else if (miniThumb.startsWith("http")){
          try {
            // Remote images are fetched into Glide's cache and the cached file's path is used; on
            // any error the mini thumb keeps its URL.
            File file = Glide.with(activity).downloadOnly().load(miniThumb).submit().get();
            shareObj.setMiniThumb(file.getAbsolutePath());
          } catch (Exception e) {
          }
        }
      }
      return shareObj;
    }

    /**
     * 将Drawable资源保存为JPEG文件，返回文件路径
     */
    private String saveDrawableToFile(String drawableRes,String  fileName) {
      File dir = activity.getFilesDir();
      File destFile = new File(dir,fileName);

      // Strips the drawable/ prefix and looks up the rest as a drawable name in this package; the
      // cast needs a bitmap drawable.
      int id = activity.getResources().getIdentifier(drawableRes.substring("drawable/".length()), "drawable", activity.getPackageName());
      BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable( id);

      try {
        FileOutputStream fos = new FileOutputStream(destFile);
        // Writes JPEG at quality 80; a write error is only printed, and the path is returned
        // either way.
        drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

      return  destFile.getAbsolutePath();
    }

    @Override public void onSuccess() {
      if(loadingDialog!=null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }

    @Override public void onFailure(SocialError error) {
      if(loadingDialog!=null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }

      Logger.e("share_err", error.toString());

      // A missing target app shows a toast; other codes go on to the permission check.
      if (error.getErrorCode()==SocialError.CODE_NOT_INSTALL){
        ToastUtil.showMessage(activity,R.string.app_uninstall);
      }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        switch (error.getErrorCode()) {
          case 106:
          case 107:
            String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

            };
            // The result comes back to the activity's onRequestPermissionsResult with request code
            // 100.
            activity.requestPermissions(permissions, 100);
            break;
        }
      }
    }

    @Override public void onCancel() {
      if(loadingDialog!=null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    }
  };

  public ShareHelper(Activity context) {
    this.activity = context;
    progressDialog = new Dialog(context,R.style.AlertDialogStyle);
  }

  public ShareHelper setShareObj(ShareObj shareObj) {
    this.shareObj = shareObj;
    return this;
  }
  public void share() {
    // Type 51 is passed to ShareManager as is.
    shareWithType(51);
  }


  private void shareWithType(int type) {
    // A blank summary is replaced by two spaces before sharing; setShareObj must have been called
    // first, since shareObj is read here.
    if (TextUtils.isEmpty(shareObj.getSummary())){
      shareObj.setSummary("  ");
    }
    ShareManager.share(activity, type, shareObj, shareListener);
  }
}
