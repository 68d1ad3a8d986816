/*
 * Shows up to three remote images in a swipeable slider. onCreate reads the extras "image0" to
 * "image2" in that order and skips any that are missing. It prefixes each one with the image
 * endpoint and passes the list to initSlider, which builds one slide per URL. Tapping any slide or
 * the title bar finishes the activity.
 */
package com.torbevel.pad.cricles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.torbevel.pad.R;
import com.torbevel.pad.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class ImageShowActivityNew extends Activity {
	
	private LinearLayout titleBar;
	private ImageLoader imageLoader;
	private List<String> imageUrls;
	/**
	 * This holds the application context, not the activity, and it is used to construct every
	 * slide view.
	 */
	private Context context;
	
	private SliderLayout slider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show_new);
		
		context=getApplicationContext();
		
		// Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the window spans the screen
		// but is only as tall as its content.
		getWindow().setLayout(-1, -2);
		Intent intent = getIntent();
		String imageurl0=intent.getStringExtra("image0");
		String imageurl1=intent.getStringExtra("image1");
		String imageurl2=intent.getStringExtra("image2");
		// The list is created even with none of the extras present; initSlider then adds no slides.
		imageUrls=new LinkedList<String>();
		// Missing extras leave no gap. For example, with only image0 and image2 present the slider
		// gets two slides, in that order.
		if(imageurl0!=null){
			imageUrls.add("http://mobile.imagehost.example/v1/api/tidings/image"+imageurl0);
		}
		if(imageurl1!=null){
			imageUrls.add("http://mobile.imagehost.example/v1/api/tidings/image"+imageurl1);
		}
		if(imageurl2!=null){
			imageUrls.add("http://mobile.imagehost.example/v1/api/tidings/image"+imageurl2);
		}
		titleBar=(LinearLayout)findViewById(R.id.title);
		titleBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This has to come after setContentView, since initSlider looks up R.id.slider in the
		// inflated layout.
		initSlider(imageUrls);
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
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Adds one TextSliderView per URL in list order, then configures transition, indicator and
	 * description animation. An empty list produces a slider with no slides.
	 */
	private void initSlider(List<String> imageUrls){
		slider=(SliderLayout)findViewById(R.id.slider);
		for(String url : imageUrls) {  
			  
            // No description text is set, so each slide shows only its image, scaled with
            // CenterInside so the whole picture stays visible.
            TextSliderView textSliderView = new TextSliderView(context);  
            LogUtils.debug("DEBUG_ADPIC", "initSlider:"+url);
            textSliderView  
                    .image(url)  
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)  
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {  
                        @Override  
                        public void onSliderClick(BaseSliderView slider) {  
                        	// Any slide tap closes the viewer, the same as tapping the title bar.
                        	finish();
                        }  
                    });  
  
            slider.addSlider(textSliderView);  
        }
		// Transformer, indicator position and animation are set after all slides have been added.
		slider.setPresetTransformer(SliderLayout.Transformer.Default);
		slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);  
		slider.setCustomAnimation(new DescriptionAnimation());
	}
}
