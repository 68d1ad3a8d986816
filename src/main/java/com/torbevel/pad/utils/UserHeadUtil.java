/*
 * Shows the logged-in user's avatar in an ImageView, either from a cached JPEG named after the
 * login name or by downloading it with Volley. loadUserHead calls initPaths first, which sets the
 * shared static app, path and file that the other methods read. loadNetworkHead also reads app, so
 * initPaths must have run before it is called directly. A download saves the bitmap to the home
 * cache directory, sets it on the view and sends a broadcast so other components can react.
 */
package com.torbevel.pad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.launcher.utils.ImageUtils;
import com.torbevel.pad.login.CloudToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserHeadUtil {
	static TorbeVelApp app;
	static String TAG="UserHeadUtil";
	
	
	private static String localHeadPath;
	private static File headFile;

	public static void loadUserHead(ImageView imageView,boolean isNew){
		initPaths();
			// The cached file is used only when it exists and isNew is false; in every other case
			// the head is fetched from the network.
			if(headFile.exists()){
				if(isNew==true){
					LogUtils.d(TAG, "isNew?   "+isNew);
					loadNetworkHead(imageView);
				}
				else{
					imageView.setImageBitmap(BitmapFactory.decodeFile(localHeadPath));
					LogUtils.d(TAG, "isNew?   "+isNew);
				}
				return;
			}else{
				LogUtils.info(TAG, "user head dosn't exists");
				loadNetworkHead(imageView);
			}
	}
	public static void loadUserHead(ImageView imageView){
		loadUserHead(imageView,true);

	}
	public static void loadNetworkHead(final ImageView imageView){
		String iconPath = "";
		// Uses the user's icon path unless it is null or "0"; otherwise it builds one from the id,
		// so id 42 gives "/static/image/user/42/42-icon.jpg".
		if (app.getLoginUser().getIcon() != null  && !app.getLoginUser().getIcon().equals("0")) {
			iconPath =  app.getLoginUser().getIcon();
		}else {
			iconPath =  "/static/image/user/"+app.getLoginUser().getId()+"/"+app.getLoginUser().getId()+"-icon.jpg";
		}

		LogUtils.d(TAG, app.getLoginUser().getIcon() != null ? app.getLoginUser().getIcon() : ("icon"+ "/static/image/user/"));
		// Max width and height of 0 leave the bitmap unscaled; the request carries a Bearer token
		// header, and failures are only printed.
		ImageRequest  mImageRequest = new ImageRequest ("http://mobile.appserver.example" + iconPath,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						saveAndShowHead(response);
					}
					public void saveAndShowHead(Bitmap  response) {
						LogUtils.info(TAG, response.toString());
						ImageUtils.saveBitmap(FileUtils.getHomeCacheDir()+ "/"+app.getLoginUser().getLoginname()+".jpg", response);
						LogUtils.d(TAG, "getNewHead  on response  ");
						if(imageView!=null){
							LogUtils.d(TAG, "setImg");
							imageView.setImageBitmap(response);
						}
						Intent intent = new Intent();
						intent.setAction("com.torbevel.pad.login");
						// The login-action broadcast is sent after every successful download, even
						// when imageView is null.
						app.sendBroadcast(intent);
					}
				}, 0, 0, null,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
				return headers;
			}
		};
		RequestManager.getRequestQueue().add(mImageRequest);
	}

	public static void initPaths() {
		app = TorbeVelApp.instance;
		localHeadPath = FileUtils.getHomeCacheDir() + app.getLoginUser().getLoginname()+ ".jpg";
		headFile = new File(localHeadPath);


	}
}
