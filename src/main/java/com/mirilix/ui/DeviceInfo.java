/*
 * Collects device and locale details in an instance and offers static helpers for the app data
 * path, epoch-second timestamps, date formatting, connectivity, drawable lookup by name,
 * dp-to-pixel conversion and hiding the soft keyboard. The constructor only logs exceptions, so if
 * one is thrown, the fields not yet assigned keep their declared defaults. Timestamps here are
 * Unix seconds: getUtcTimestamp produces them, and both formatting methods multiply by 1000.
 */
package com.mirilix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	public Context context = null;
	public String osVersion = "";
	public String deviceModel = "";
	public String manufacturer = "";
	public String deviceKey = "";
	public String serial = "";
	public String language = "";
	public String country = "";
	public Locale locale = null;
    public String label = "";
    public String notSetValue = "NS";
	
	public DeviceInfo(Context context) {
		try {
			this.context = context;
			this.osVersion = android.os.Build.VERSION.RELEASE;
			this.deviceModel = android.os.Build.MODEL;
	        this.manufacturer = android.os.Build.MANUFACTURER;
	        this.serial = android.os.Build.SERIAL;
	        // deviceKey starts as an empty string, so after this line it equals the serial.
	        this.deviceKey += this.serial;
	        this.language = context.getResources().getConfiguration().locale.getLanguage();
	        this.country = context.getResources().getConfiguration().locale.getCountry();
	        this.locale = context.getResources().getConfiguration().locale;
			int dpi = context.getResources().getDisplayMetrics().densityDpi;
		} catch (Exception ex) {
			AppLog.logMessage("DeviceInfo exception:");
			AppLog.logException(ex);
		}
	}

    /**
     * Returns the app's private data directory. If the package lookup throws, callers receive the
     * bare package name instead.
     */
    public static String getAppDataDir(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String dataDir = context.getPackageName();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(dataDir, 0 );
            dataDir = packageInfo.applicationInfo.dataDir;
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return dataDir;
    }

    public static void createDirectory(String path) {
        File file = new File(path);
        // mkdirs also creates any missing parent directories and leaves an existing directory as
        // it is.
        file.mkdirs();
    }
	
	public static String getUtcTimestamp() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Epoch milliseconds are the same in every time zone; integer division drops the
        // sub-second part, e.g. 1234567 ms gives "1234".
        return String.valueOf(calendar.getTimeInMillis() / 1000);
	}
	
	/**
	 * Formats a Unix-seconds timestamp against the current local date. Another year gives year,
	 * month, day and time; the same year but another day gives month, day and time; today gives
	 * only HH:mm. Returns an empty string if anything throws.
	 */
	public static String formatMatchTime(Context context, long timestamp) {
        String result = "";
        try {
			Calendar today = Calendar.getInstance();
	        Date date = new Date(timestamp * 1000);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            Date dateDate = dateCal.getTime();
            if (today.get(Calendar.YEAR) != dateCal.get(Calendar.YEAR)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy MMM. dd. HH:mm");
                result = format.format(dateDate);
            } else if (today.get(Calendar.MONTH) != dateCal.get(Calendar.MONTH)) {
                SimpleDateFormat format = new SimpleDateFormat("MMM. dd. HH:mm");
                result = format.format(dateDate);
            } else if (today.get(Calendar.DAY_OF_YEAR) != dateCal.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat format = new SimpleDateFormat("MMM. dd. HH:mm");
                result = format.format(dateDate);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                result = format.format(dateDate);
            }
		} catch (Exception ex) {
			AppLog.logMessage("DeviceInfo - getTimeFromUnixTimestampUTCForMatchList, exception");
			AppLog.logException(ex);
		}
		return result;
	}

    /**
     * Uses the same seconds-to-milliseconds step but always shows year, month, day and time, in
     * the default locale.
     */
    public static String formatFullTime(Context context, long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMM dd. HH:mm");
        return format.format(date);
    }
	
	/**
	 * Counts only an active Wi-Fi or mobile network as available; no active network, or any other
	 * network type, returns false.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager)
	    		context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    if(activeNetworkInfo != null) {
	        
	    	// connected to the internet
	    	if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		        return true;
	    		
	    	} else if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		        return true;
	    	}
	    	
	    	return false;
	    	
	    } else {
	    	return false;
	    }
	}

    public static Drawable getDrawableByName(Context context, String fileName) {
        AppLog.logMessage("DeviceInfo - getDrawableByFileName, fileName: " + fileName);
        // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws, so
        // fileName must match an existing drawable resource.
        return context.getResources().getDrawable(context.getResources().getIdentifier(fileName, "drawable", context.getPackageName()));
    }

    public static String toResourceName(Context context, String value) {
        // Every character outside a-z, A-Z and 0-9 becomes an underscore before lowercasing, e.g.
        // "Costa Rica" gives "costa_rica".
        String output = value.replaceAll("[^a-zA-Z0-9]", "_");
        output = output.toLowerCase();
        return output;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is done.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
	
}
