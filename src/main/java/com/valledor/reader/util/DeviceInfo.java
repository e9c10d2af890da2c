/*
 * Gathers device and app details into static caches that fill on first use, and serves them as a
 * JSON string, a hashed device id and status bar helpers. init must store the application context
 * before any other method runs, since every lookup reads appContext. Version name, version code
 * and channel load together the first time any of them is asked for. Display metrics, SIM
 * operators, platform and device hash are each filled once and reused. Reflection reaches
 * vendor-specific APIs and falls back to standard Android calls where the shown code provides
 * them.
 */
package com.valledor.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private static Context appContext;
    private static DisplayMetrics displayMetrics;
    private static String simOperator;
    private static String versionName;
    private static String versionCode;
    private static String platform;
    private static String deviceHash;
    private static String channel;
    /**
     * Cached vendor device id. It stays null when reflection fails or returns null, and each
     * getImei call then uses the telephony id.
     */
    private static String miuiDeviceId = null;
    private static Class<?> telephonyExClass = null;
    private static Method miuiDeviceIdMethod = null;
    private static Method getDefaultMethod = null;
    private static Method addExtraFlagsMethod = null;
    private static Method clearExtraFlagsMethod = null;
    /**
     * Shared by the set and clear methods; 0 means the vendor flag hasn't been read yet.
     */
    private static int statusBarDarkModeFlag = 0;

    // Prefers the MIUI device id, falling back to the telephony device id.
    private static String getImei() {
        try {
            if (miuiDeviceId != null) {
                return miuiDeviceId;
            }
            // Reflection runs only while the methods are unresolved. Once they resolve, a null id
            // is not requested again and the telephony path is used instead.
            if (miuiDeviceIdMethod == null || getDefaultMethod == null) {
                telephonyExClass = Class.forName("miui.telephony.TelephonyManagerEx");
                getDefaultMethod = telephonyExClass.getDeclaredMethod("getDefault");
                getDefaultMethod.setAccessible(true);
                Object defaultInstance = getDefaultMethod.invoke(null);
                miuiDeviceIdMethod = telephonyExClass.getDeclaredMethod("getMiuiDeviceId");
                miuiDeviceIdMethod.setAccessible(true);
                miuiDeviceId = (String) miuiDeviceIdMethod.invoke(defaultInstance);
            }
            if (miuiDeviceId != null) {
                return miuiDeviceId;
            }
        } catch (Throwable t) {
        }
        // The default "0" is returned when there is no telephony service or getDeviceId throws.
        // getDeviceId may itself return null, which getDeviceHash treats as no id.
        String imei = "0";
        try {
            TelephonyManager tm = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ex) {
        }
        return imei;
    }

    /**
     * Fills versionCode, versionName and channel in one pass, so whichever getter runs first loads
     * all three. An unknown package yields 1 and 1.0. Missing meta-data leaves info.metaData null,
     * and the exception that follows sets default_channel. Meta-data without CHANNEL leaves
     * channel null, so getChannel reloads on each call.
     */
    private static void loadPackageInfo() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "1";
            versionName = "1.0";
        }
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = info.metaData.getString("CHANNEL");
        } catch (Exception e) {
            channel = "default_channel";
        }
    }

    private static boolean isX86() {
        // Build.CPU_ABI is the primary ABI. Any value containing x86, such as x86_64, reports X86,
        // and everything else reports ARM.
        return (Build.CPU_ABI != null) && Build.CPU_ABI.contains("x86");
    }

    private static String getPlatform() {
        if (platform == null) {
            platform = isX86() ? "X86" : "ARM";
        }
        return platform;
    }

    private static DisplayMetrics getDisplayMetrics() {
        // Filled from the default display on first use, then reused by every later getDeviceInfo
        // call.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) appContext
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    // Dual-SIM devices expose getSimOperatorGemini; others fall back to the single operator.
    private static String getSimOperator() {
        // The result is cached after the first call. With the dual-SIM method, both slots are
        // joined as slot0,slot1, and an empty slot is written as unknown: operators X and empty
        // give X,unknown. Without that method, the single operator, or unknown, is cached.
        if (simOperator == null) {
            StringBuilder sb = new StringBuilder();
            TelephonyManager tm = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Object operator1;
            Object operator2;
            try {
                Method method = TelephonyManager.class.getMethod("getSimOperatorGemini", int.class);
                operator1 = method.invoke(tm, 0);
                operator2 = method.invoke(tm, 1);
            } catch (Exception ex) {
                String result = tm.getSimOperator();
                if (TextUtils.isEmpty(result)) {
                    result = "unknown";
                }
                simOperator = result;
                return simOperator;
            }
            if (TextUtils.isEmpty(operator1.toString())) {
                sb.append("unknown").append(",");
            } else {
                sb.append(operator1.toString()).append(",");
            }
            if (TextUtils.isEmpty(operator2.toString())) {
                sb.append("unknown");
            } else {
                sb.append(operator2.toString());
            }
            simOperator = sb.toString();
        }
        return simOperator;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A null result means no active network or no connectivity service, and getDeviceInfo then
        // adds no network fields.
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static String getChannel() {
        if (channel == null) {
            loadPackageInfo();
        }
        return channel;
    }

    /**
     * Hashes the device id with MD5. A null id, or an empty one that md5 rejects, leaves
     * deviceHash null, so the next call tries again.
     */
    public static String getDeviceHash() {
        if (deviceHash == null) {
            String imei = getImei();
            if (imei != null) {
                deviceHash = Md5Util.md5(imei);
            }
        }
        return deviceHash;
    }

    public static String getDeviceInfo() {
        // Every value is a string. Keys whose getter returns null, such as channel or device_hash,
        // are left out, because JSONObject.put with a null value removes the key. nt and snt
        // appear only when a network is active.
        JSONObject data = new JSONObject();
        try {
            data.put("device", Build.DEVICE);
            data.put("model", Build.MODEL);
            data.put("product", Build.PRODUCT);
            data.put("version_release", Build.VERSION.RELEASE);
            data.put("version_incremental", Build.VERSION.INCREMENTAL);
            data.put("version_name", getVersionName());
            data.put("version_code", getVersionCode());
            data.put("package_name", appContext.getPackageName());
            data.put("channel", getChannel());
            data.put("platform", getPlatform());
            data.put("screen_width", String.valueOf(getDisplayMetrics().widthPixels));
            data.put("screen_height", String.valueOf(getDisplayMetrics().heightPixels));
            data.put("screen_density", String.valueOf(getDisplayMetrics().densityDpi));
            data.put("operator", getSimOperator());
            data.put("device_hash", getDeviceHash());
            NetworkInfo ni = getActiveNetworkInfo();
            if (ni != null) {
                data.put("nt", ni.getTypeName());
                data.put("snt", ni.getSubtypeName());
            }
        } catch (JSONException ex) {
        }
        // After a JSONException, the fields added so far are still returned.
        return data.toString();
    }

    private static String getVersionCode() {
        if (versionCode == null) {
            loadPackageInfo();
        }
        return versionCode;
    }

    private static String getVersionName() {
        if (versionName == null) {
            loadPackageInfo();
        }
        return versionName;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so an activity passed in is not
        // kept alive.
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Any active network counts; getActiveNetworkInfo returns null only when there is none.
        return cm.getActiveNetworkInfo() != null;
    }

    // Uses MIUI's hidden window extra flags for dark status bar icons.
    public static void setStatusBarDarkMode(Window window) {
        // The hidden method and flag are looked up once and cached. Where they don't exist, the
        // exception is ignored and only the standard flag below applies.
        try {
            if (addExtraFlagsMethod == null) {
                addExtraFlagsMethod = Window.class.getDeclaredMethod("addExtraFlags", Integer.TYPE);
                addExtraFlagsMethod.setAccessible(true);
                if (statusBarDarkModeFlag == 0) {
                    Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = clazz.getDeclaredField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    field.setAccessible(true);
                    statusBarDarkModeFlag = field.getInt(null);
                }
            }
            addExtraFlagsMethod.invoke(window, statusBarDarkModeFlag);
        } catch (Exception ex) {
        }
        // From API 23, the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added as well, and the
        // other visibility bits are kept.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Mirrors setStatusBarDarkMode: removes the vendor extra flag through clearExtraFlags and,
     * from API 23, clears only the light status bar bit.
     */
    public static void clearStatusBarDarkMode(Window window) {
        try {
            if (clearExtraFlagsMethod == null) {
                clearExtraFlagsMethod = Window.class.getDeclaredMethod("clearExtraFlags", Integer.TYPE);
                clearExtraFlagsMethod.setAccessible(true);
                if (statusBarDarkModeFlag == 0) {
                    Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = clazz.getDeclaredField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    field.setAccessible(true);
                    statusBarDarkModeFlag = field.getInt(null);
                }
            }
            clearExtraFlagsMethod.invoke(window, statusBarDarkModeFlag);
        } catch (Exception ex) {
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

}
