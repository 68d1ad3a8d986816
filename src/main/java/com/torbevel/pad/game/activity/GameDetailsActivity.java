/*
 * Shows one game's details from the GameBean passed in the intent and drives its download button.
 * initViews reads the extras, picks the list fragment to notify and registers a receiver for
 * broadcasts tagged with the package name. initData relies on titleView from initActionBar; it
 * fills in the texts, icon and screenshots and sets the button's progress to 100 or 0. A click
 * opens or installs the game, or starts DownloadService and tells the list fragment. The receiver
 * then moves the button's progress and unregisters itself on states F, C or S.
 */
package com.torbevel.pad.game.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AppInfo;
import com.torbevel.pad.bean.GameBean;
import com.torbevel.pad.game.fragment.GameAllFragment;
import com.torbevel.pad.game.fragment.GameAnalogFragment;
import com.torbevel.pad.game.fragment.GameOnlineFragment;
import com.torbevel.pad.game.fragment.GameRecommendFragment;
import com.torbevel.pad.game.fragment.GameRelaxationFragment;
import com.torbevel.pad.game.fragment.GameRoleFragment;
import com.torbevel.pad.game.fragment.GameShootFragment;
import com.torbevel.pad.game.fragment.GameSportFragment;
import com.torbevel.pad.service.DownloadService;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.ui.fragment.GameFragmentFactory;
import com.torbevel.pad.ui.views.progressbutton.CircularProgressButton;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.UIUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Activity for Displaying game details.
 *
 */

public class GameDetailsActivity extends BaseActivity {
	private ActionBar actionBar;
	private TextView titleView;

	private ImageView iconView;// 图标
	private TextView descriptionView;// 描述
	private TextView installedCountView;// 安装人数
	private TextView lengthView;// 大小
	private TextView tagsView;// 类型标签
	private LinearLayout screenshotsLayout;// 屏幕截图

	/**
	 * Progress 100 marks a game that is installed or fully downloaded, 0 one still to download and
	 * -1 a failed download; the click handler branches on the button's text instead.
	 */
	CircularProgressButton downloadButton;
	/**
	 * Looked up with the game's package name as key; the click handler launches the game only when
	 * the stored value equals that same name.
	 */
	SharedPreferences preferences;
	private AppInfo appInfo;
	GameBean game;
	/**
	 * Row of this game in the calling list fragment, passed back through NoticeUpdate; 0 when the
	 * intent has none.
	 */
	int position;
	/**
	 * Package name from the intent; it forms the broadcast action the receiver listens on and is
	 * sent to DownloadService with the game.
	 */
	String packName;
	/**
	 * The calling list fragment, or null when index is outside 0 to 7.
	 */
	NoticeUpdate listener;
	private int index;// 当前Fragment的position位置

	public interface NoticeUpdate{
		void onDownloadStart(int position,String packName);
	}
	
	/**
	 * Acts on the first letter of the State extra: L carries Progress, F, C and S end the download
	 * and unregister the receiver, and other letters are ignored. A Progress of 0 is shown as 1,
	 * so the button never drops back to 0, the not-downloaded state that initData sets.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getStringExtra("State").charAt(0)) {
			case 'L':
				int progress = intent.getIntExtra("Progress", 0);
				if (progress == 0) {
					downloadButton.setProgress(1);
				} else {
					downloadButton.setProgress(progress);
				}
				break;
			case 'F':
				downloadButton.setProgress(-1);
				context.unregisterReceiver(receiver);
				break;
			case 'C':
				context.unregisterReceiver(receiver);
				break;
			// 安装
			case 'S':
				installApk();
				context.unregisterReceiver(receiver);
			default:
				break;
			}

		}
	};

	/**
	 * Opens the package installer on title + ".apk" in the download directory, the same file
	 * initData checks for.
	 */
	final void installApk() {
		Intent apk = new Intent();
		apk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		apk.setAction(Intent.ACTION_VIEW);
		apk.setDataAndType(
				Uri.fromFile(new File(FileUtils.getDownloadDir(), game
						.getTitle() + ".apk")),
						"application/vnd.android.package-archive");
		startActivity(apk);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_game_details);

		((TorbeVelApp) getApplication()).getActivities().add(this);
		game = (GameBean) getIntent().getSerializableExtra("game");
		position = getIntent().getIntExtra("position", 0);
		index = getIntent().getIntExtra("index", 0);
		// Each index from 0 to 7 maps to a fixed fragment type, so GameFragmentFactory.fragments
		// must hold that type at that position or the cast throws ClassCastException; any other
		// index leaves listener null.
		switch (index) {
		case 0:
			listener = (GameRecommendFragment)GameFragmentFactory.fragments.get(index);
			break;
			
		case 1:
			listener = (GameAllFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 2:
			listener = (GameRelaxationFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 3:
			listener = (GameOnlineFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 4:
			listener = (GameRoleFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 5:
			listener = (GameShootFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 6:
			listener = (GameSportFragment)GameFragmentFactory.fragments.get(index);
			break;
		case 7:
			listener = (GameAnalogFragment)GameFragmentFactory.fragments.get(index);
			break;
		default:
			break;
		}
		preferences = getSharedPreferences("AppList", Context.MODE_PRIVATE);
		packName = getIntent().getStringExtra("packName");
		Log.d("GameHashCode", "GameDetails:"+packName);
		// The action joins the adapter class name, a colon and packName, so this screen only hears
		// broadcasts sent for its own game.
		IntentFilter filter = new IntentFilter(
				"com.torbevel.pad.game.adapter.GameListAdapter" + ":" +packName );
		registerReceiver(receiver, filter);

	}

	@Override
	public void initActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater.inflate(R.layout.actionbar, null);
		android.support.v7.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mCustomView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		ImageView backView = (ImageView) findViewById(R.id.common_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Needs game from initViews and titleView from initActionBar to be set before it runs.
	 */
	@SuppressWarnings("deprecation") @Override
	public void initData() {

		iconView = (ImageView) findViewById(R.id.game_details_icon);

		descriptionView = (TextView) findViewById(R.id.game_details_description);
		installedCountView = (TextView) findViewById(R.id.game_installedCount);
		lengthView = (TextView) findViewById(R.id.game_lenght);
		tagsView = (TextView) findViewById(R.id.game_tags);
		screenshotsLayout = (LinearLayout) findViewById(R.id.game_details_sreenshots);
		DecimalFormat df = new DecimalFormat("##0.0");

		titleView.setText(Html.fromHtml(game.getTitle()));
		// From 10000 up the count is shown in units of 万 with one decimal: 123456 gives 12.3456,
		// which formats as 12.3, so the text reads 12.3万人安装.
		if (game.getInstalledCount() >= 10000) {
			float count = game.getInstalledCount() / 10000f;
			installedCountView.setText("安装：" + df.format(count) + "万人安装");
		} else {
			installedCountView.setText("安装：" + game.getInstalledCount()
					+ "人安装");
		}
		// Bytes to megabytes with one decimal: 52428800 / 1024 / 1024 = 50.0 MB.
		lengthView.setText("大小："
				+ df.format(game.getLength() / 1024f / 1024f) + "MB");
		String category = game.getCategories().toString();
		// Drops the first and last characters of the category string, so a list printed as [休闲,
		// 益智] shows as 休闲, 益智. A string shorter than two characters makes substring throw.
		tagsView.setText("类型：" + category.substring(1, category.length() - 1));

		String src = game.getIcons().getPx256();
		// The icon and every screenshot share these options: empty URIs show img_news_default,
		// images are cached in memory and on disk, and each fades in over 50 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_news_default).cacheInMemory()
		.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new FadeInBitmapDisplayer(50)).build();
		ImageLoader.getInstance().displayImage(src, iconView, options);

		// Adds one ImageView per screenshot URL to screenshotsLayout, in list order, with 8 px
		// padding on each side.
		for (int i = 0; i < game.getScreenshots().size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(8, 0, 8, 0);
			String url = (String) game.getScreenshots().get(i);
			ImageLoader.getInstance().displayImage(url, imageView, options);

			screenshotsLayout.addView(imageView);
		}

		descriptionView.setText(Html.fromHtml(game.getDescription()));

		// 检查文件是否已下载
		downloadButton = (CircularProgressButton) findViewById(R.id.game_details_download);
		// Marked done (100) when the package is installed, or when the downloaded APK exists and
		// its size equals game.getLength(); a partial file gives 0.
		if (UIUtils.isAppAvailable(this, game.getPackageName())
				|| (FileUtils.fileExists(
						FileUtils.getDownloadDir(), game.getTitle()
						+ ".apk") && FileUtils.getFileSize(FileUtils
								.getDownloadDir()
								+ game.getTitle()
								+ ".apk") == game.getLength())) {
			downloadButton.setProgress(100);
		} else {
			downloadButton.setProgress(0);
		}
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Branches on the button's label: 打开 opens or installs, 下载 starts a download, and
				// any other label, such as 等待中, does nothing.
				if (downloadButton.getText().equals("打开")) {

					System.out.println("preferences:"
							+ preferences
							.getString(game
									.getPackageName(),
									""));
					// A stored value equal to the package name leads to launching the game;
					// otherwise the downloaded APK is handed to the installer, as installApk does.
					if (preferences
							.getString(
									game.getPackageName(),
									"").equals(
											game.getPackageName())) {
						try {
							Intent intent = getPackageManager()
									.getLaunchIntentForPackage(
											game.getPackageName());
							// A null launch intent is turned into ActivityNotFoundException, so
							// both failures reach the same toast.
							if (intent == null) {
								throw new ActivityNotFoundException();
							}
							startActivity(intent);

						} catch (ActivityNotFoundException e) {
							Toast
							.makeText(
									GameDetailsActivity.this,
									"安装信息错误",
									Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent
						.setDataAndType(
								Uri
								.fromFile(new File(
										FileUtils
										.getDownloadDir(),
												game.getTitle()
												+ ".apk")),
												"application/vnd.android.package-archive");
						startActivity(intent);
					}
				} else if (downloadButton.getText().equals("下载")) {
					// The label changes at once, so a second tap before progress arrives matches
					// neither branch and does not start the service again.
					downloadButton.setText("等待中");
					Intent intent = new Intent(
							GameDetailsActivity.this,
							DownloadService.class);
					intent.putExtra("GameBean", game);
					intent.putExtra("PackName",packName);
					startService(intent);
					// Passes the list position so the fragment that opened this screen can update
					// that row; a screen opened from the search has none.
					if (listener != null) {
						listener.onDownloadStart(position,packName);
					}

				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TorbeVelApp) getApplication()).getActivities().remove(this);
		// The receiver may already have unregistered itself on F, C or S; unregisterReceiver then
		// throws IllegalArgumentException, which is swallowed here.
		try{
			unregisterReceiver(receiver);
		}catch(IllegalArgumentException e){
			
		}

	}
}
