/*
 * Shows one remote image full screen. onCreate reads the "image0" extra, appends it to a fixed
 * image endpoint and loads it through the ImageLoader from VUtils into the single ImageView.
 * Tapping the title bar closes the activity.
 */
package com.torbevel.pad.cricles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.launcher.utils.VUtils;

public class ImageShowActivity extends Activity {
	
	private LinearLayout titleBar;
	private ImageView image;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
		setContentView(R.layout.activity_image_show);
		// -1 is MATCH_PARENT for both width and height, so the window fills the screen.
		getWindow().setLayout(-1, -1);
		Intent intent = getIntent();
		String imageurl0=intent.getStringExtra("image0");
		image=(ImageView)findViewById(R.id.image);
		titleBar=(LinearLayout)findViewById(R.id.title);
		titleBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLoader=VUtils.getImageLoader(getApplicationContext());
		// With no "image0" extra no request is made, and the ImageView keeps whatever the layout
		// gives it.
		if(imageurl0!=null){
			// The news placeholder shows while loading and also on error; the decoded bitmap is
			// capped at 800 by 800 pixels.
			imageLoader.get("http://mobile.imagehost.example/v1/api/tidings/image/"+imageurl0, ImageLoader.getImageListener(image, 
					R.drawable.img_news_default, R.drawable.img_news_default),800, 800);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_image_show, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here and does nothing else.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
