/*
 * Shows a magazine landing screen with two parts: an auto-rotating ad slider filled from a server
 * JSON response, and four entry images that each try to launch a separate installed reader app by
 * explicit component. When the target app is not installed, startActivity throws
 * ActivityNotFoundException and a download dialog for that app is shown instead. The activity adds
 * itself to the application's activity list in initViews and removes itself in onDestroy, so those
 * two calls must stay paired. The ad request runs asynchronously through Volley, while the
 * slider's transitions, indicator and timing are set right after the request is queued, before any
 * response arrives.
 */
package com.torbevel.pad.magazine.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AdDialogMsg;
import com.torbevel.pad.bean.AdMsg;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.dialog.DownloadAppDialog;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;

import java.util.HashMap;
import java.util.List;

public class MagazineMoreActivity extends BaseActivity implements
		OnClickListener,OnSliderClickListener {
	private ImageView vivaEntry;
	private ImageView zakerEntry;
	private ImageView carweekEntry;
	private ImageView vogueEntry;
	private Button backButton;
	private ImageButton searchButton;
	/**
	 * Holds the ad slides; assigned in setupAdSlider and filled later from the network callback,
	 * not during initViews itself.
	 */
	SliderLayout adSlider;


	@Override
	public void initViews() {
		// The layout must be set before setupAdSlider runs, because that method looks up the
		// slider by id and would get null without it.
		setContentView(R.layout.activity_magazine_more);
		((TorbeVelApp) getApplication()).getActivities().add(this);
		// Only queues the ad request here; slides appear later, when the response listener runs.
		setupAdSlider();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void initData() {
		vivaEntry = (ImageView) findViewById(R.id.magezine_enter_viva);
		zakerEntry = (ImageView) findViewById(R.id.magezine_enter_zaker);
		carweekEntry = (ImageView) findViewById(R.id.magezine_enter_carweek);
		vogueEntry = (ImageView) findViewById(R.id.magezine_enter_vogue);
		backButton = (Button) findViewById(R.id.magezine_ib_back);
		vivaEntry.setOnClickListener(this);
		zakerEntry.setOnClickListener(this);
		carweekEntry.setOnClickListener(this);
		vogueEntry.setOnClickListener(this);
		backButton.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.toggle_bar_rg)).setVisibility(View.GONE);
	}
	private ActionBar actionBar;
	private TextView tvTitle;
	@Override
	public void initActionBar() {
		// Turns off the default home, up and title so that only the inflated custom view fills the
		// action bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so its sizing comes from lp1, which setCustomView applies
		// below.
		View mTitleView = mInflater.inflate(R.layout.actionbar,
				null);
		ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mTitleView, lp1);
		actionBar.setDisplayShowCustomEnabled(true);
		// These lookups come after setCustomView, which places the inflated views in the window
		// where the activity's findViewById can reach them.
		searchButton = (ImageButton) findViewById(R.id.actionbar_search);
		searchButton.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.actionbar_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("阅杂志");
		((ImageView) findViewById(R.id.common_back)).setOnClickListener(this);
	}
	private void setupAdSlider() {
		adSlider = (SliderLayout) findViewById(R.id.magezine_ad_slider);
		// Volley delivers both listeners on the main thread, so the callbacks can add slides to
		// adSlider directly.
		StringRequest request = new StringRequest(
				"http://mobile.padhost.example/v1/api/ad/get?location=magazine", new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						 loadAds(arg0);
					}

					// Parses the body as AdMsg and adds one TextSliderView per entry in its data
					// list. Picture paths are relative and get the server host prefixed, so a
					// picURL of "/a.jpg" becomes the host followed by "/a.jpg".
					private void loadAds(String arg0) {
						LogUtils.info(className, arg0);
						Gson gson = new Gson();
						try {
							AdMsg adStruct = gson.fromJson(
									arg0, new TypeToken<AdMsg>() {
									}.getType());
							// Gson returns null for an empty body, so a null adStruct or a null
							// list throws here and falls into the catch below.
							List<AdDialogMsg> wards = adStruct.getData();
							for (AdDialogMsg adward : wards) {
								TextSliderView sliderView = new TextSliderView(
										MagazineMoreActivity.this);
								sliderView
										.image("http://mobile.padhost.example" + adward.getPicURL())
										.setScaleType(ScaleType.Fit)
										.setOnSliderClickListener(MagazineMoreActivity.this);
								LogUtils.info(className, "http://mobile.padhost.example" + adward.getPicURL());
								adSlider.addSlider(sliderView);
							}
							
						} catch (Exception ex) {
							// Slides already added before the exception stay in the slider.
							ex.printStackTrace();
							HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
							for (String name : file_maps.keySet()) {
								TextSliderView textSliderView = new TextSliderView(
										MagazineMoreActivity.this);
								// initialize a slider view
								textSliderView
										.description(name)
										.image(file_maps.get(name))
										.setScaleType(ScaleType.Fit)
										.setOnSliderClickListener(MagazineMoreActivity.this);

								// add your extra information
								textSliderView.getBundle().putString("extra", name);

								adSlider.addSlider(textSliderView);
							}
						}
					}
					// end load Ad data

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network and HTTP failures are only logged, and the slider keeps no
						// slides from this request.
						arg0.printStackTrace();
						LogUtils.error(className, "error  " + arg0);
					}
				});
		RequestManager.getRequestQueue().add(request);

		// These settings take effect at once, and slides added later by the callback use them.
		adSlider.setPresetTransformer(SliderLayout.Transformer.Default);
		adSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		adSlider.setCustomAnimation(new DescriptionAnimation());
		// Slides change automatically every 4000 milliseconds.
		adSlider.setDuration(4000);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The four entry branches share one pattern: launch
		// an explicit component, and on failure offer a download.
		int viewId = v.getId();
		if (viewId == R.id.magezine_enter_viva) {
			try {
				// The explicit ComponentName targets one activity in another package.
				// FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than in this activity's
				// back stack.
				Intent intent = new Intent();
				ComponentName componentname = new ComponentName("vivame.reader",
						"viva.reader.SplashActivity");
				intent.setComponent(componentname);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Reached when no installed app provides that component; the bottom-styled dialog
				// offers the matching APK instead.
				DownloadAppDialog viva = new DownloadAppDialog(
						MagazineMoreActivity.this,
						R.style.CommentsDialogStyleBottom);
				viva.setAppName("viva手机杂志");
				viva.setDownloadUrl("http://203.0.113.10/download/apps/magazine/1103/viva.apk");
				viva.show();
			}

		} else if (viewId == R.id.magezine_enter_zaker) {
			try {
				Intent intent = new Intent();
				ComponentName componentname = new ComponentName(
						"com.myzaker.ZAKER_HD",
						"com.myzaker.ZAKER_HD.cover.CoverActivity");
				intent.setComponent(componentname);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog zacker = new DownloadAppDialog(
						MagazineMoreActivity.this,
						R.style.CommentsDialogStyleBottom);
				zacker.setAppName("ZAKER");
				zacker.setDownloadUrl("http://203.0.113.10/download/apps/magazine/1103/zaker.apk");
				zacker.show();
			}

		} else if (viewId == R.id.magezine_enter_carweek) {
			try {
				Intent intent = new Intent();
				ComponentName cn = new ComponentName("tw.com.autoweek",
						"tw.com.autoweek.SplashScreen");
				intent.setComponent(cn);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog write = new DownloadAppDialog(
						MagazineMoreActivity.this,
						R.style.CommentsDialogStyleBottom);
				write.setAppName("汽车周刊");
				write.setDownloadUrl("http://203.0.113.10/download/apps/magazine/1103/autoweek.apk");
				write.show();
			}

		} else if (viewId == R.id.magezine_enter_vogue) {
			try {
				Intent intent = new Intent();
				ComponentName cn = new ComponentName(
						"com.witmob.vogue",
						"com.witmob.vogue.LoadingViewActivty");
				intent.setComponent(cn);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DownloadAppDialog leisure = new DownloadAppDialog(
						MagazineMoreActivity.this,
						R.style.CommentsDialogStyleBottom);
				leisure.setAppName("VOGUE");
				leisure.setDownloadUrl("http://203.0.113.10/download/apps/magazine/1103/vogue.apk");
				leisure.show();
			}

		} else if(viewId==R.id.actionbar_search){
			// Opens the keyword search screen on top of this one.
			Intent intent=new Intent(this,SearchActivity.class);
			startActivity(intent);
		} else if (viewId==R.id.magezine_ib_back){
			// the page's own back button does nothing
		}else if (viewId==R.id.common_back){
			// After finish, onDestroy removes this activity from the application's activity list.
			finish();
		}
	}


	@Override
	public void onSliderClick(BaseSliderView slider) {
	}

	@Override
	protected void onDestroy() {
		// Mirrors the add in initViews, so the list does not keep a reference to this destroyed
		// activity.
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
	}
}
