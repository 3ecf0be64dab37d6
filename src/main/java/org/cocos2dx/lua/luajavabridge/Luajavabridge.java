/*
 * Static entry points that the Lua side calls into Java for device and app info, saving a picture
 * to the gallery, copying to the clipboard, reading memory size and opening or downloading URLs.
 * init must be called with the running activity before getAppVersionCode or pasteBoard, since both
 * read sActivity. The other methods reach the app through AppActivity.getContext instead. getDevid
 * delegates to DeviceUuidFactory, so the ID it returns is the one stored in device_id.xml.
 */
package org.cocos2dx.lua.luajavabridge;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

@SuppressLint("InlinedApi")
public class Luajavabridge {

	/**
	 * Read by the runnable that pasteBoard posts, which copies whatever this holds at the moment
	 * it runs on the UI thread.
	 */
	static String copy_text = null;
	/**
	 * -1 means not looked up yet; getAppVersionCode caches the first successful read here.
	 */
	public static int sAppVersionCode = -1;

	public static void WechatShare(String path,String text,String url){
	}

	public static void QZoneShare(String path,String text,String url){
	}

	public static void QQShare(String path,String text,String url){
	}
	public static int getAppVersionCode() {
		// A failed lookup leaves -1, which is returned, and the next call tries again.
		if (sAppVersionCode == -1) {
			try {
				sAppVersionCode = sActivity.getPackageManager().getPackageInfo( sActivity.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sAppVersionCode;
	}

	/**
	 * Set by init; getAppVersionCode and pasteBoard need it to be non-null.
	 */
	static Cocos2dxActivity sActivity = null;
	public static void init(Cocos2dxActivity activity) {
		sActivity = activity;
	}

	/**
	 * 获取手机信息
	 * @return 手机型号
	 */
	public static String getPhoneMsg(){
		return android.os.Build.MODEL;
	}

	/**
	 * 保存图片
	 * @param oldpath 源图片路径
	 */
	public static void save_pic(String oldpath){

		try {
			FileInputStream fis = new FileInputStream(oldpath);
			// Decodes the whole source image into memory so it can be written again as PNG.
			Bitmap bitmap  = BitmapFactory.decodeStream(fis);
			fis.close();
			// Copies go into a "seer" folder at the root of external storage; mkdir creates only
			// that one level.
			File appDir = new File(Environment.getExternalStorageDirectory(), "seer");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// The name is the current time in milliseconds followed by ".png".
			String fileName = System.currentTimeMillis() + ".png";
			File file = new File(appDir, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// The quality argument 100 has no effect for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// insertImage gives null when the media store refuses the picture, and the path
				// lookup gives null when it finds no file; neither is scanned.
				String uri = MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(), file.getAbsolutePath(), "", null);
				String file_path = uri == null ? null : getRealPathFromURI(Uri.parse(uri));
				// The scan broadcast asks the media scanner to index the path the media store
				// reported.
				if (file_path != null)
					AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file_path)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}



	/**
	 * Unlike save_pic, the media row's "_data" points at oldpath (before Android 10), and the bitmap is written
	 * through the returned URI.
	 */
	public static void save_pic2(String oldpath) {

		try {
			FileInputStream fis = new FileInputStream(oldpath);
			Bitmap bitmap  = BitmapFactory.decodeStream(fis);
			fis.close();
			File appDir = new File(Environment.getExternalStorageDirectory(), "seer");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			ContentValues v = new ContentValues();
			ContentResolver cr = AppActivity.getContext().getContentResolver();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				v.put("_data", oldpath);
			}
			v.put(MediaStore.Images.ImageColumns.TITLE, "seer");
			v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "seer");
			v.put("mime_type", "image/png");
			v.put("width", bitmap.getWidth());
			v.put("height", bitmap.getHeight());

			// insert creates the media row and returns its content URI, and the PNG is then
			// streamed into that URI.
			Uri uri = cr.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			OutputStream outStream = cr.openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			v.clear();
			// The size recorded is that of the source file, not of the PNG just written.
			v.put("_size", new File(oldpath).length());
			cr.update(uri, v, null, null);

		} catch ( Exception e) {

			// Any failure, including a null URI from insert, is only logged.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Looks up the file path in the DATA column of a media-store row and returns null on any
	 * error, such as a missing column or an empty cursor, where getString throws; the finally
	 * block closes the cursor on every path.
	 */
	public static String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = AppActivity.getContext().getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * 获取当前手机内存
	 * @return 内存大小(M)
	 */
	public static int getPhoneMemory(){
		
		String path = "/proc/meminfo";// 系统内存信息文件 
		String line;
		BufferedReader reader = null ;
		int memory = 0 ;
		try {
			reader = new BufferedReader(new FileReader(path), 8);
			// Only the first line is read, for example "MemTotal: 3915236 kB"; the text between
			// ':' and the 'k' of "kB" is the total in kB.
			if ((line = reader.readLine()) != null) {  
		        String value = line.substring(line.indexOf(':')+1, line.indexOf('k')).trim() ;  
		        // Converts kB to MB and truncates: 3915236 / 1024 = 3823.47, giving 3823.
		        memory = (int) (Integer.parseInt(value)/1024.0F) ;  
		        Log.e("memory", value + " " + memory + " M" ) ;  
		    }  
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Stays 0 when the file cannot be opened or has no lines.
		return memory;
	}
	
	public static void pasteBoard(final String str) {

		copy_text = str;
	
		// Clipboard access is posted to the UI thread through the activity given to init.
		sActivity.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// From API 12 on (above Honeycomb) the content ClipboardManager sets a plain-text
				// clip labelled "Label"; older versions use the text-only manager.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager cmb = (android.content.ClipboardManager) AppActivity.getContext()
							.getSystemService(Context.CLIPBOARD_SERVICE);
				
					cmb.setPrimaryClip(ClipData.newPlainText("Label", copy_text));
	
				} else {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(copy_text);
	
				}
			
			}
		});
		
	}


	/**
	 * Builds a factory on each call; once device_id.xml holds a value, the constructor only reads
	 * it back.
	 */
	public static String getDevid(){
		DeviceUuidFactory device = new DeviceUuidFactory(AppActivity.getContext());
		return device.getDeviceUuid().toString();
	}

  /**
   * Casts the context to AppActivity, which performs the download.
   */
  public static void  downloadUrl(String url){

		((AppActivity) AppActivity.getContext()).downloadUrl(url);
	}


	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) AppActivity.getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		//如果获取的mac地址为null，则赋默认值，以防报空指针异常
		if (macAddress == null) {
			// On Android 6 and later the system reports a fixed placeholder instead of null, and
			// that value is returned unchanged.
			macAddress = "00:00:00:00:00:00";
		}
		return macAddress;
	}
	/**
	 * 获取系统版本号
	 *
	 * @return 当前Android系统的版本号
	 */
	public static String getVersion() {
       // The user-visible release string such as "10", not the SDK level number.
       return Build.VERSION.RELEASE;
	}
	/**
	 * 打开网址
	 */
	public static  void  openUrl(String url){
	     	((AppActivity) AppActivity.getContext()).openUrl(url);
	}



}
