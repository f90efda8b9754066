/*
 * Static queries about the device and the running app: display density and size, external storage
 * state, locale, model, OS release, package name and version, and network connectivity. No state
 * is held, and each call reads from the system services, Build, Locale or Context at that moment.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceInfo {
	/**
	 * 解像度の倍率を取得します。
	 * @param context コンテキストを指定します。
	 * @return 解像度の倍率を返します。
	 */
	public static float getDensity(Context context) {
		// Density is pixels per dp; for example, 2.0 means 1 dp is 2 px. LayoutUtils divides it by
		// a base width.
		return context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * SDカードがマウントされているかどうかを判定します。
	 * @return SDカードがマウントされていれば"true"を、さもなくば"false"を返します。
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static Display getDisplay(Context context) {
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		return manager.getDefaultDisplay();
	}
	
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}
	
	public static int getScreenWidth(Context context) {
		// Width and height come from the default display and follow its current rotation.
		return getDisplay(context).getWidth();
	}
	
	public static int getScreenHeight(Context context) {
		return getDisplay(context).getHeight();
	}
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		// This looks up the app's own package. The flag only adds metadata and does not affect
		// versionName or versionCode.
		PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return packageInfo.versionName;
	}
	
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return packageInfo.versionCode;
	}
	
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
	
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		
		// No active network yields null, which is reported as not connected. A network that exists
		// but is still connecting also gives false.
		if (info != null) {
			return info.isConnected();
		} else {
			return false;
		}
		
	}

}
