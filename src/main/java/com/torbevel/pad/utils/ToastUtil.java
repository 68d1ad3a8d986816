/*
 * Shows a toast using the app's own layout, positioned at the bottom with a 60dp vertical offset.
 * The two entry points differ only in whether the text comes as a String or a string resource id.
 * Each call builds a new Toast and stores it in the shared static field, replacing the previous
 * reference.
 */
package com.torbevel.pad.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevel.pad.R;

/**
 * 
 * 自定义Toast文本-->方便APP全局使用Toast样式统一
 */

public class ToastUtil {

	/**
	 * Holds only the most recently created toast; each call overwrites it.
	 */
	static Toast toast;

    /**
     * @param context 运用显示的上下文
     * @param text 显示文本
     * @param duration 显示时间
     */
	public static void showToast(Context context, String text, int duration) {
        toast = new Toast(context);
        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView txtView = (TextView) view.findViewById(R.id.txt_toast);
		txtView.setText(text);
        toast.setDuration(duration);

        // yOffset设置为距底部60dp处
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        // The dp offset becomes pixels through the density, e.g. 2.0 → 120 px above the bottom;
        // the x offset is 1 px.
        toast.setGravity(Gravity.BOTTOM, 1, ((int) (density * 60)));

		toast.setView(view);
		toast.show();
	}

    /**
     * @param context 运用显示的上下文
     * @param resourceId 显示文本id
     * @param duration 显示时间
     */
    public static void showToastResource(Context context, int resourceId, int duration) {
        toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView txtView = (TextView) view.findViewById(R.id.txt_toast);
        // The resource is resolved through the given context, so its configuration decides the
        // language.
        txtView.setText(context.getResources().getString(resourceId));
        toast.setDuration(duration);

        // yOffset设置为距底部60dp处
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        // Same bottom offset as showToast, e.g. 60dp at density 3.0 is 180 px.
        toast.setGravity(Gravity.BOTTOM, 1, ((int) (density * 60)));

        toast.setView(view);
        toast.show();
    }

}
