/*
 * Static helpers used across the plugin for images, device strings, screen size, assets, network
 * state and simple dialogs. Image upload runs imgToBase64, then getSmallBitmap, then
 * calculateInSampleSize. A bounds-only decode reads the picture's size, a power-of-two sample
 * factor is chosen for a 480 by 800 target, and the sampled bitmap is re-encoded as JPEG and
 * Base64; Base64ToBitmap goes the other way. The class keeps no state, and every helper reads from
 * the Context, Activity or Build values available at call time.
 */
package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonUtils {

    public static final String TAG="qk.plugin.CustomService";

    /**
     * 把base64的String数据转换为bitmap
     */
    public static Bitmap Base64ToBitmap(String  base64Str){
        // Input that is not valid Base64 makes decode throw. Bytes that are not a decodable image
        // make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }
    /**
     * 计算压缩比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        // The method compares halves of the image size, not the full size, and doubles the factor
        // only while both halves divided by it still exceed the target. For a 3000-wide by
        // 4000-high photo against 480 by 800, the halves are 1500 and 2000. The factor moves from
        // 1 to 2 (2000/1 > 800 and 1500/1 > 480), then to 4 (1000 > 800 and 750 > 480), and stops
        // at 4 because 500 is not above 800.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize=1;

        if (height>reqHeight || width > reqWidth){
            final int heightRatio=height/2;
            final int widthRatio=width/2;

            while ((heightRatio/inSampleSize > reqHeight) && (widthRatio/inSampleSize) > reqWidth){
                inSampleSize *=2;
            }
        }
        return inSampleSize;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MODEL;
        // Only plain spaces are removed, so a model of " Pixel 7 " becomes "Pixel7".
        return manufacturer.trim().replaceAll(" ", "");
    }

    public static String getDeviceOS() {
        int version = Build.VERSION.SDK_INT;
        // Returns the API level as a decimal string, for example 30 becomes "30".
        return String.valueOf(version);
    }

    public static String getLocalLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;

    }

    /**
     * 获取屏幕宽度或高度
     */
    public static int getScreenWidthOrHeight(Activity activity, String clazz) {
        int rst = 0;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the exact strings width and height are recognised; any other value returns 0, and
        // null throws.
        if (clazz.equals("width")) {
            rst = dm.widthPixels;
        } else if (clazz.equals("height")) {
            rst = dm.heightPixels;
        }
        return rst;
    }


    /**
     * 获取assets下面的指定文件夹中的文件个数
     */
    public static int getSizeOfAssetsCertainFolder(Context context,
                                                   String folder) {
        int num = 0;
        try {
            // If the folder cannot be listed, the IOException is printed and the count stays 0.
            num = context.getAssets().list(folder).length;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return num;
    }

    /**
     * 根据路径获得bitmap，并进行压缩
     */
    private static Bitmap getSmallBitmap(String path){
        BitmapFactory.Options options=new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight and allocates no pixels, which is
        // what calculateInSampleSize needs. A missing or non-image file yields no size above the
        // target, so the factor is 1 and the second decode returns null.
        options.inJustDecodeBounds =true;
        BitmapFactory.decodeFile(path,options);
        //设置缩略图的大小
        options.inSampleSize=calculateInSampleSize(options,480,800);
        //重新读入图片
        options.inJustDecodeBounds=false;

        Bitmap bitmap=BitmapFactory.decodeFile(path,options);
        return bitmap;
    }
    /**
     * 把图片转换为可上传的字符串，文件不是图片或不存在时返回null
     */
    public static String imgToBase64(String path){
        Bitmap bitmap = getSmallBitmap(path);
        if (bitmap == null)
            return null;
        ByteArrayOutputStream baos =new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] bytes = baos.toByteArray();
        String base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return base64Str;

    }


    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // This checks only that an active network exists and reports itself available; it does not
        // test whether a remote host can be reached.
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    public static void showFullScreenPic(Context context,View view){
        final AlertDialog dialog=new AlertDialog.Builder(context, QKResourceUtil.getStyleId(context, "qk_cs_fullScreenDialog")).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is set, so the given view replaces the
        // layout the dialog installs when shown. The window is then stretched to fill the screen
        // in both directions.
        dialog.show();
        Window window=dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Only a PhotoView gets tap-to-dismiss; any other view depends on the dialog's normal
        // cancel behaviour to close.
        if (view instanceof PhotoView){
            PhotoView photoView=(PhotoView)view;
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View tappedView, float x, float y) {
                    dialog.dismiss();
                }
            });

        }

    }

    public static void showToast(Context context,String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


}
