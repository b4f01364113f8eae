/*
 * Static helpers that turn codes and numbers into Chinese display text, format counts, read a
 * device id and the app version, and fix photo rotation from EXIF data. The helpers are
 * independent and share no state. Most string helpers call equals on their argument, so they throw
 * for null input.
 */
package com.raldevel.luckids.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.text.DecimalFormat;

public class CommonUtils {
    /**
     * 获取moblieId
     */
    public static String getIMEI(Context context){
        // Every refusal path (null context, the RED_IME preference set, permission not granted,
        // empty id) returns the same placeholder.
        String imei;
        if(context == null){
            imei="00000000";
        } else {
            if (SharedUtil.getBoolean(context, "RED_IME", false)) {
                imei = "00000000";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    imei = "00000000";
                } else {
                    imei = telephonyManager.getDeviceId();
                    if (imei == null || imei.trim().length() == 0) {
                        imei = "00000000";
                    }
                }
            }
        }

        return imei;
    }

    /**
     * 旅行状态文字 NOTBEGIN 未开始 WILLBEGIN 即将开始 RUNNNING 进行中 OVER 已结束
     */
    public static String getTripState(String state) {
        // Unmatched states give an empty string; the if checks are separate, but the values are
        // distinct, so at most one matches.
        String stateStr = "";
        if(state.equals("NOTBEGIN")) {
            stateStr = "未开始";
        }if(state.equals("WILLBEGIN")) {
            stateStr = "即将开始";
        }if(state.equals("RUNNNING")) {
            stateStr = "进行中";
        }if(state.equals("OVER")) {
            stateStr = "已结束";
        }
        return stateStr;
    }

    /**
     * Whole ten-thousands with "w+", e.g. 25000 gives "2w+", while 9999 gives "9999"; the division
     * truncates.
     */
    public static String getQuition(int quition) {
        String result = "";
        int quitionnow  = quition/10000;
        if(quitionnow>0){
            result  = quitionnow+"w+";
        }else{
            result = quition+"";
        }
        return result;
    }

    /**
     * 用户性别
     * @param sex 数字性别（0保密 1男 2女）
     */
    public static  String getSex(int sex){
        // Codes other than 0, 1 and 2 give an empty string.
        String sexStr = "";
        switch (sex) {
            case 0:
                sexStr = "保密";
                return sexStr;
            case 1:
                sexStr = "男";
                return sexStr;
            case 2:
                sexStr = "女";
                return sexStr;
        }
        return sexStr;
    }

    /**
     * Unknown text gives -1 here, whereas getSexNum maps it to 0 (the "保密" code).
     */
    public static int getNumSex(String sex){
        int sexnum = -1;
        if(sex.equals("保密")){
            sexnum = 0;
        }else if(sex.equals("男")) {
            sexnum = 1;
        }else if(sex.equals("女")) {
            sexnum = 2;
        }
        return sexnum;
    }

    public static int getSexNum(String sex){
        int sexnum = 0;
        if(sex.equals("保密")){
            sexnum = 0;
        }else if(sex.equals("男")) {
            sexnum = 1;
        }else if(sex.equals("女")) {
            sexnum = 2;
        }
        return sexnum;
    }


    /**
     * dip2px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 + 0.5, which
        // gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 任务button名称
     */
    public static String getBtnText(String btnStatusDes) {
        // Used as the default for any description not listed below.
        String jumpText = "去完成";

        if(btnStatusDes.equals("邀请好友")) {
            jumpText ="去邀请";
        }else if(btnStatusDes.equals("浏览三分钟")) {
            jumpText ="去浏览";
        }else if(btnStatusDes.equals("为爱豆反黑")) {
            jumpText ="去反黑";
        }else if(btnStatusDes.equals("点赞")) {
            jumpText ="去点赞";
        }else if(btnStatusDes.equals("爱豆美图分享")) {
            jumpText ="去分享";
        }else if(btnStatusDes.equals("分享爱豆动态")) {
            jumpText ="去分享";
        }else if(btnStatusDes.equals("关注【饭圈】服务号")) {
            jumpText ="去关注";
        }

        return jumpText;

    }

    public static String getNumFloatStr(float num){
        // Always two decimals, e.g. 3.5f gives "3.50".
        java.text.DecimalFormat fmt = new java.text.DecimalFormat("0.00");
        return fmt.format(num);
    }

    /**
     * 保留0位小树点数字
     */
    public static String getNumStr(float num){
        java.text.DecimalFormat fmt = new java.text.DecimalFormat("0");
        return fmt.format(num);
    }

    /**
     * 取浮点数的整数部分
     */
    public static String getFlotatFantick(float total){
        // String.valueOf on a float always contains a dot, so the else branch is effectively
        // unreached; BigDecimal expands exponent forms such as "1.0E10" before splitting, and the
        // split truncates, e.g. 12.75f gives "12".
        String totalStr=String.valueOf(total);
        if (totalStr.indexOf(".") != -1) {
            totalStr=new java.math.BigDecimal(totalStr).toPlainString();
            String totalStrs[] = totalStr.split("\\.");
            totalStr = totalStrs[0];
            return totalStr;
        }else{
            return totalStr;
        }
    }

    /**
     * 有小数时保留两位小数，否则只取整数部分
     */
    public static String getFoloatSplit(float total){
        // 3.0f splits into "3" and "0", fraction not above 0, giving "3"; 3.5f gives "3.50".
        String totalStr=String.valueOf(total);
        if (totalStr.indexOf(".") != -1) {
            totalStr=new java.math.BigDecimal(totalStr).toPlainString();
            String totalStrs[] = totalStr.split("\\.");
            if (totalStrs.length>1){
                // A plain-string form with no fraction part (from large exponent values) leaves a
                // single element, handled by the else below.
                if (Float.valueOf(totalStrs[1])>0){
                    java.text.DecimalFormat fmt = new java.text.DecimalFormat("0.00");
                    totalStr=fmt.format(total);
                }else{
                    totalStr = totalStrs[0];
                }
            }else{
                totalStr = totalStrs[0];
            }
            return totalStr;
        }else{
            return totalStr;
        }
    }

    /**
     * 字符串数字千分符)
     */
    public static String getFanTicketNumFormat(int num){
        String result = "";
        // Only values above 100000 switch to 万 units, truncated, e.g. 250000 gives "25万" and
        // exactly 100000 stays "100,000".
        if(num>100000){
            int nownum = num/10000;//以万为单位

            java.text.DecimalFormat fmt = new java.text.DecimalFormat("#,###");
                result =fmt.format(nownum)+"万";
        }else{
            java.text.DecimalFormat fmtnow = new java.text.DecimalFormat("#,###");
            result =fmtnow.format(num) ;
        }
        return result;
    }

    /**
     * 字符串数字千分符)
     */
    public static String getFanTicketNumFormatFanTicket(int num){
        String result = "";
        if(num>100000){
            int nownum = num/10000;//以万为单位

            java.text.DecimalFormat fmt = new java.text.DecimalFormat("#,###");
                result =fmt.format(nownum)+"万饭票";
        }else{
            java.text.DecimalFormat fmtnow = new java.text.DecimalFormat("#,###");
            result =fmtnow.format(num) +"饭票";
        }
        return result;
    }

    public static String getSmallNumFormat(int num){
        String result = "";
        if(num>100000){
            int nownum = num/10000;//以万为单位

            java.text.DecimalFormat fmt = new java.text.DecimalFormat("#,###");
            result =fmt.format(nownum);
        }else{
            java.text.DecimalFormat fmtnow = new java.text.DecimalFormat("#,###");
            result =fmtnow.format(num) ;
        }
        return result;
    }
    /**
     * 返回千分符数字
     */
    public static String getSupplyNumFormat(int num){
        // DecimalFormat groups by the interval nearest the integer end, so this pattern still
        // groups by threes, e.g. 1234567 gives "1,234,567".
        java.text.DecimalFormat fmt = new java.text.DecimalFormat("#,####,###");

        return fmt.format(num);
    }

    /**
     * 获取图片的旋转角度
     *
     * @param path
     *            图片绝对路径
     * @return 图片的旋转角度
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Orientations other than the three rotations, including the mirrored ones, give 0, as
            // does a file that cannot be read.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch(orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm
     *            需要旋转的图片
     * @param degree
     *            旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // On OutOfMemoryError returnBm stays null and the original bitmap is returned unrotated.
        Bitmap returnBm = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if(returnBm == null){
            returnBm = bm;
        }
        // When a new bitmap was made, the source is recycled, so callers must use only the
        // returned bitmap; the identity check keeps the source alive when createBitmap hands back
        // the same object.
        if(bm != returnBm){
            bm.recycle();
        }
        return returnBm;
    }

    public static String getVersionName(Context context ) {
        PackageManager manager = context.getPackageManager() ;
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context . getPackageName(), 0) ;
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace() ;
        }
        // Null when the package lookup fails.
        return name ;
    }
}
