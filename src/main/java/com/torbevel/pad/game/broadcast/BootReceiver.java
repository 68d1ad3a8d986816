/*
 * Keeps a private "AppList" preferences store in step with package changes: an added package's
 * name is stored as its own key and value, a removed one is deleted, and one commit ends each
 * broadcast.
 */
package com.torbevel.pad.game.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torbevel.pad.utils.L;

/**
 * 广播接收器，应用安装或卸载后，在 sharedPreferences 中记录或删除其包名
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获得保存包名的文本
        SharedPreferences sp = context.getSharedPreferences("AppList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            //在此处获取到安装成功的apk包名
            String packageName = intent.getDataString();
            //将包名截取
            int i = packageName.indexOf(":");
            // A data string such as "package:com.example.app" becomes "com.example.app"; with no
            // colon, indexOf gives -1 and the whole string stays.
            packageName = packageName.substring(i + 1);
            L.log( "安装了:" +packageName + "包名的程序");
            //将包名存入sharedPreferences
            editor.putString(packageName, packageName);

        }

        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            String packageName = intent.getDataString();
            int i = packageName.indexOf(":");
            packageName = packageName.substring(i + 1);
            System.out.println("卸载了:" +packageName + "包名的程序");
            //从sharedPreferences中删除包名
            editor.remove(packageName);
        }

        // Runs for every action, so other broadcasts commit an empty edit.
        editor.commit();
    }

}
