package com.torbevel.pad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.AppManager;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.ui.activity.BaseActivity;

/**
 * Handy class for performing UI related operations.
 */
public class UIUtils {

    /**
     * Gets ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getAppContext() {
        return TorbeVelApp.getContext();
    }

    public static Thread getMainThread() {
        return TorbeVelApp.getMainThread();
    }

    public static long getMainThreadId() {
        return TorbeVelApp.getMainThreadId();
    }

    /**
     * Converts dp (device independent pixels) to pixel.
     *
     * @param dp
     * @return The converted px.
     */
    public static int dpToPx(int dp) {
        // Adding 0.5f before the int cast rounds half up for non-negative values, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp
                * getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts pixel to dp (device independent pixels).
     *
     * @param px
     * @return The converted dp.
     */
    public static int pxToDp(int px) {
        // Same rounding as dpToPx, e.g. 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to
        // 3 dp.
        return (int) (px
                / getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gets main handler of the main thread in the process.
     *
     * @return The main handler.
     */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            Looper looper =  TorbeVelApp.getMainThreadLooper();
            // Bound to the main looper, so anything posted through this handler runs on the main
            // thread whichever thread posted it.
            sMainHandler =  new Handler(looper);
        }
        return sMainHandler;
    }

    private static Handler sMainHandler;

    /**
     * Posts a delayed {@link Runnable} task with specified delayed millis.
     * {@link Runnable} would be added to main message queue and executed in main thread.
     *
     * @param r
     * @param delayMillis
     * @return
     */
    public static boolean postDelayedToMainThread(Runnable r, long delayMillis) {
        return getMainHandler().postDelayed(r, delayMillis);
    }

    /**
     * Posts a {@link Runnable} task.
     * {@link Runnable} would be added to main message queue and executed in main thread.
     *
     * @param r
     * @return
     */
    public static boolean postToMainThread(Runnable r) {
        return getMainHandler().post(r);
    }

    /**
     * Remvoes a {@link Runnable} object from the message queue.
     *
     * @param r
     */
    public static void removeFromMainThread(Runnable r) {
        getMainHandler().removeCallbacks(r);
    }

    /**
     * Inflates a view from resource with specified layout resId.
     *
     * @param layoutRid
     * @return
     */
    public static View inflateView(int layoutRid) {
        return LayoutInflater.from(getAppContext()).inflate(layoutRid, null);
    }

    /**
     * Gets Resources
     *
     * @return Resources
     */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * Gets String by resId
     *
     * @param redId
     * @return String
     */
    public static String getString(int redId) {
        return getResources().getString(redId);
    }

    /**
     * Gets a String array value by the resource Id.
     *
     * @param rid
     * @return
     */
    public static String[] getStringArray(int rid) {
        return getResources().getStringArray(rid);
    }

    /**
     * Gets the value of a dimension resource.
     *
     * @param dimenId
     * @return
     */
    public static int getDimensionPixelSize(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Gets the drawable of resource id
     *
     * @param resId resource id
     * @return The drawable.
     */
    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Gets the color of the resource id.
     *
     * @param resId
     * @return
     */
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Gets a color state list from resource id,
     *
     * @param resId
     * @return
     */
    public static ColorStateList getColorStateList(int resId) {
        return getResources().getColorStateList(resId);
    }

    /**
     * Tests whether the caller is in main thread.
     *
     * @return True if the caller is in main thread, otherwise returns false.
     */
    public static boolean isMainThread() {
        // Compares kernel thread ids from Process.myTid, so this holds only if getMainThreadId
        // also stores a tid rather than a Thread.getId value.
        return Process.myTid() == getMainThreadId();
    }

    /**
     * Runs a runnable operation on main thread.
     *
     * @param r The new runnable.
     */
    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is only queued, and this returns at once.
        if (isMainThread()) {
            r.run();
        } else {
            postToMainThread(r);
        }
    }

    /**
     * Starts an intent.
     *
     * @param intent
     */
    public static void startIntent(Intent intent) {
        BaseActivity currentActivity = BaseActivity.getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        } else {
            // no activity context cases
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    /**
     * Shows a toast with specified string resource Id.
     *
     * @param stringId
     */
    public static void showToastRes(int stringId) {
        String msg = UIUtils.getString(stringId);
        showToast(msg);
    }

    /**
     * Shows a toast with specified string.
     *
     * @param message
     */
    public static void showToast(final String message) {
        // Toasts must be shown from the main thread, so calls from other threads are posted there.
        if (isMainThread()) {
            showToastNow(message);
        } else {
            postToMainThread(new Runnable() {

                @Override
                public void run() {
                    showToastNow(message);
                }
            });
        }
    }

    /**
     * Shows toast tips immediately.
     *
     * @param message
     */
    private static void showToastNow(String message) {
        BaseActivity currentActivity =BaseActivity.getCurrentActivity();
        // With no current activity the message is dropped without notice.
        if (null != currentActivity) {
            ToastUtil.showToast(currentActivity, message, Toast.LENGTH_SHORT);
        }
    }

    public static void exitApp() {
        AppManager.getInstance().exitApp(UIUtils.getAppContext());
    }

    public static void hideSoftInput(final Context context, final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view in the activity has focus, since there is no window token to
        // pass.
        if (imm != null && activity.getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * AlertDialog needs a window token, so the context must be an Activity; an application context
     * fails on show.
     */
    public static void showNetworkErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt)
                .setMessage(context.getString(R.string.check_connection))
                .setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is cancelled before leaving for the wireless settings screen.
                        dialog.cancel();
                        UIUtils.startSettingsAction(Settings.ACTION_WIRELESS_SETTINGS);
                    }
                }).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void startActivityByClass(Class<?> classObj) {
        startActivityByClass(classObj, null);
    }

    public static void startActivityByClass(Class<?> classObj, android.os.Bundle extras) {
        Intent intent = new Intent(getAppContext(), classObj);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Always launched from the application context, so every launch goes through a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static void startSettingsAction(String action) {
        startActivityByAction(action, (android.os.Bundle) null);
    }

    public static void startActivityByAction(String action, android.os.Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // started from the application context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static SharedPreferences getSharedPrefs() {
        return getAppContext()
                .getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /****
     * 功能描述：得到屏幕宽度
     * 输入参数：Activity
     * 返回值：屏幕宽度
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /****
     * 功能描述：得到屏幕高度
     * 输入参数：Activity
     * 返回值：屏幕高度
     */
    public static int getScreenHeight(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /****
     * 功能描述：得到屏幕dpi
     * 输入参数：Activity
     * 返回值：屏幕dpi
     */
    public static int getScreenDensityDpi(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.densityDpi;
    }

    /****
     * 功能描述：得到状态栏高度
     * 输入参数：Activity
     * 返回值：可见区域的顶部位置，即状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // frame.top is the status bar height only after the decor view has been laid out; earlier,
        // or in full screen, it is 0.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        return frame.top;
    }

    /**
     * ctx is not read. Returns true only when the "AppList" preferences store pkg under the key
     * pkg itself; a missing key reads as "" and gives false.
     */
    public static boolean isAppAvailable(Context ctx, String pkg) {
        SharedPreferences mprefs = TorbeVelApp.getContext().getSharedPreferences("AppList", Context.MODE_PRIVATE);

        boolean boo = false;
        L.log("isAvilible:" + pkg);
        // The "null" default here exists only for the log line; the check below uses "".
        L.log("isAvilible Sp:" + mprefs.getString(pkg, "null"));

        if (mprefs.getString(pkg, "").equals(pkg)) {
            System.out.println("return true----" + pkg);
            boo = true;
        }
        return boo;
    }

    //	sd card check and prompt user
    public void showSdCardDialog(Context context) {
        String state = Environment.getExternalStorageState();
        // The dialog appears only when external storage is not mounted; nothing is shown
        // otherwise.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Dialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog = builder.setTitle(R.string.prompt).setMessage(R.string.check_memory_card)
                    .setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            UIUtils.startSettingsAction(Settings.ACTION_SETTINGS);
                        }
                    }).setNegativeButton(UIUtils.getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The negative button quits the whole app through AppManager, not just
                            // this dialog.
                            UIUtils.exitApp();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    public boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        final ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            UIUtils.showNetworkErrorDialog(context);
        } else {
            final NetworkInfo[] info = connectivityMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Returns true at the first network in CONNECTED state.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            // Every path that finds no connected network, including a null ConnectivityManager,
            // shows the error dialog and returns false, so context must be an Activity.
            UIUtils.showNetworkErrorDialog(context);
        }
        return isConnected;
    }
    public void shareText(String url, String text){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Shared text is the text, three spaces, then the url.
        shareIntent.putExtra(Intent.EXTRA_TEXT, text+"   "+url);
        //设置分享列表的标题，并且每次都显示分享列表
        shareIntent = Intent.createChooser(shareIntent, "分享");
        // The chooser is started from the application context, so it needs a new task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(shareIntent);
    }
}
