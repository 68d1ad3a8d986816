/*
 * Hosts MusicListFragment in the content frame under a custom action bar, with a bottom bar
 * showing the playing track's cover, name, artist and time plus previous, play and next buttons.
 * Each onResume sends a broadcast on the service action, creates a new ServiceConnection and binds
 * MediaService; onPause unbinds it and drops it. Once connected, binder listeners refresh the
 * bottom bar. On a playback error, deleteCurrentMusic removes the failing track from the shared
 * MusicList, FavoriteList and FolderList and from the database, then moves playback on. The
 * activity adds itself to the application's activity list in onCreate and removes itself in
 * onDestroy.
 */
package com.torbevel.pad.music.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.music.db.DBDao;
import com.torbevel.pad.music.fragment.MusicListFragment;
import com.torbevel.pad.music.list.CoverList;
import com.torbevel.pad.music.list.FavoriteList;
import com.torbevel.pad.music.list.FolderList;
import com.torbevel.pad.music.list.MusicList;
import com.torbevel.pad.music.service.MediaBinder;
import com.torbevel.pad.music.service.MediaBinder.OnPlayCompleteListener;
import com.torbevel.pad.music.service.MediaBinder.OnPlayErrorListener;
import com.torbevel.pad.music.service.MediaBinder.OnPlayPauseListener;
import com.torbevel.pad.music.service.MediaBinder.OnPlayStartListener;
import com.torbevel.pad.music.service.MediaBinder.OnPlayingListener;
import com.torbevel.pad.music.service.MediaService;
import com.torbevel.pad.ui.activity.BaseActivity;
import com.torbevel.pad.utils.FormatUtil;

import java.io.File;

/**
 * 音乐播放首页
 */
public class MusicMainActivity extends BaseActivity implements OnClickListener {
	/** Type:list. */
	public static final int TYPE_LIST = 1;

	/** Type:favorite. */
	public static final int TYPE_FAVORITE = 2;

	/** Type:folder. */
	public static final int TYPE_FOLDER = 5;

	/** Preferences name. */
	public static final String PREFS_NAME = "settings";

	// Keys.
	/** Key:Mode. */
	public static final String KEY_MODE = "mode";

	/** Key:scan. */
	public static final String KEY_SCAN = "scan";

	/** Key:skin. */
	public static final String KEY_SKIN = "skin";

	/** Key:lyric. */
	public static final String KEY_LYRIC = "lyric";

	// Actions.
	/** Action:scan. */
	public static final String ACTION_SCAN = "com.torbevel.pad.music.action.scan";

	/** Action:Menu. */
	public static final String ACTION_MENU = "com.torbevel.pad.music.menu";

	/** Action:Favorite. */
	public static final String ACTION_FAVORITE = "com.torbevel.pad.music.action.favorite";

	// Extra.
	/** Extra:page. */
	public static final String EXTRA_PAGE = "com.torbevel.pad.music.intent.page";

	/** Extra:position. */
	public static final String EXTRA_POSITION = "com.torbevel.pad.music.intent.position";

	public static final int MODE_NONE = 0;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;

	private int pageMode;

	/**
	 * Chooses which shared list deleteCurrentMusic reads the selected track from: TYPE_LIST,
	 * TYPE_FAVORITE or TYPE_FOLDER. It is also sent to the service as list_page when playback
	 * restarts.
	 */
	private int playListType = TYPE_LIST;

	/** 当前播放和正在操作的位置. */
	int playingPosition, selectedPosition;

	private FragmentManager fragmentManager;

	private MusicListFragment musicListFragment;

	private ImageButton searchButton;

	private TextView titleView;

	private ActionBar actionBar;

	private MainReceiver receiver;

	private MusicInfo currentMusic;
	private TextView headerView;
	private TextView footerView;
	private final String playListKey = "playList";
	private final String favoriteKey = "Favorite";
	private final String folderKey = "folder";
	private final String noMediaKey = "nomedia";
	private SharedPreferences preferences;

	private Button firstTabButton;
	private Button secondTabButton;
	private Button thirdTabButton;
	private Intent serviceIntent;
	MediaBinder mediaBinder;
	private ServiceConnection serviceConnection;

	private ImageButton previousButton;
	ImageButton playButton;
	private ImageButton nextButton;
	ImageView albumView;
	TextView musicNameView;
	TextView artistView;
	/**
	 * Index into FolderList.folders, used when playListType is TYPE_FOLDER.
	 */
	private int folderIndex;

	final private String defaultTime = "00:00";
	TextView timeView;
	String currentTime;
	String totalTime;
	int playState;
	/**
	 * Lets the bottom bar unbind at most once per connection; onClick clears it and
	 * onServiceConnected sets it again.
	 */
	boolean canRebind = true;
	/**
	 * Result of the last bindService. onPause unbinds only when it is true, and onClick resets it
	 * after unbinding.
	 */
	private boolean serviceBound = false;
	private LinearLayout bottomView;
	private String tag = "MusicMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TorbeVelApp) getApplication()).getActivityList().add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The connection is discarded so onResume can build a new one; unbinding is skipped when
		// binding failed or onClick already unbound.
		if (serviceConnection != null) {
			if (serviceBound) {
				unbindService(serviceConnection);
			}
			serviceConnection = null;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before binding, a broadcast on the service action carries the code 257 in its "activity"
		// extra.
		Intent intent = new Intent("com.torbevel.pad.music.action.service");
		intent.putExtra("activity", 257);
		sendBroadcast(intent);

		serviceIntent = new Intent(getApplicationContext(), MediaService.class);
		createServiceConnection();
		// BIND_AUTO_CREATE starts the service if needed, and the returned flag is what onPause
		// checks.
		serviceBound = bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_music_main);
		fragmentManager = getSupportFragmentManager();
		musicListFragment = new MusicListFragment();
	}

	private void createServiceConnection() {
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mediaBinder = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mediaBinder = (MediaBinder) binder;
				if (mediaBinder != null) {
					// Each fresh connection allows the bottom bar to unbind again.
					canRebind = true;

					mediaBinder.setOnPlayStartListener(new OnPlayStartListener() {

						@Override
						public void onPlayStart(MusicInfo musicInfo) {
							playState = 1;
							// The shared position is recorded so deleteCurrentMusic can tell
							// whether the selected track is the one playing.
							playingPosition = MusicList.currentPosition;
							artistView.setText(musicInfo.getArtist());
							musicNameView.setText(musicInfo.getName());

							totalTime = musicInfo.getTime();
							if (currentTime == null) {
								timeView.setText(defaultTime + " - " + totalTime);
							} else {
								timeView.setText(currentTime + " - "
										+ totalTime);
							}

							// Falls back to the bundled album image when CoverList holds no cover
							// bitmap.
							if (CoverList.cover == null) {
								albumView
										.setImageResource(R.drawable.main_img_album);
							} else {
								albumView.setImageBitmap(CoverList.cover);
							}

							playButton
									.setImageResource(R.drawable.main_btn_pause);
						}
					});

					mediaBinder.setOnPlayingListener(new OnPlayingListener() {

						@Override
						public void onPlaying(int second) {
							// Each progress tick redraws the label with the total stored by the
							// last onPlayStart.
							currentTime = FormatUtil.formatTime(second);
							timeView.setText(currentTime + " - " + totalTime);
						}
					});

					mediaBinder
							.setOnPlayPauseListener(new OnPlayPauseListener() {

								@Override
								public void onPlayPause() {
									playButton
											.setImageResource(R.drawable.main_btn_play);
								}
							});

					mediaBinder
							.setOnPlayCompleteListener(new OnPlayCompleteListener() {

								@Override
								public void onPlayComplete() {
									// Cleared so the next onPlayStart shows defaultTime instead of
									// the finished track's last position.
									currentTime = null;
								}
							});

					mediaBinder.setOnPlayErrorListener(new OnPlayErrorListener() {

						@Override
						public void onPlayError() {
							// On a playback error, the track the service is on is marked as the
							// selected one and removed; one that failed to load never started.
							playingPosition = MusicList.currentPosition;
							selectedPosition = playingPosition;
							deleteCurrentMusic();
						}
					});

					mediaBinder.notifyServiceLyric(null, true);
				}
			}
		};
	}

	/**
	 * Path of the last track handled by deleteCurrentMusic; deleteFile works on this path.
	 */
	private String musicPath;

	/**
	 * Removes the track at selectedPosition, in the list chosen by playListType, from every shared
	 * list and from the database, then keeps playback going if that track was playing.
	 * selectedPosition must be a valid index into the chosen list.
	 */
	final void deleteCurrentMusic() {
		// size is read before removal, so it still counts the deleted track.
		int size = 0;
		MusicInfo musicInfo = null;
		switch (playListType) {
		case TYPE_LIST:
			size = MusicList.musics.size();
			musicInfo = MusicList.musics.get(selectedPosition);
			break;
		case TYPE_FAVORITE:
			size = FavoriteList.favorites.size();
			musicInfo = FavoriteList.favorites.get(selectedPosition);
			break;
		case TYPE_FOLDER:
			size = FolderList.folders.get(folderIndex).getMusicList().size();
			musicInfo = FolderList.folders.get(folderIndex).getMusicList()
					.get(selectedPosition);
			break;
		}
		// The path is taken from the track being deleted.
		musicPath = musicInfo.getPath();
		// List.remove(Object) drops the first matching entry from the main list, the favorites and
		// each folder, even where the track sits at a different index.
		MusicList.musics.remove(musicInfo);
		FavoriteList.favorites.remove(musicInfo);
		for (int i = 0; i < FolderList.folders.size(); i++) {
			FolderList.folders.get(i).getMusicList().remove(musicInfo);
		}

		// The database row is deleted by path, and the DAO is closed right afterwards.
		DBDao dbDao = new DBDao(getApplicationContext());
		dbDao.delete(musicPath);
		dbDao.close();

		if (mediaBinder != null) {
			// When a track other than the playing one is deleted, playback is left alone.
			if (playingPosition == selectedPosition) {
				// Example: with 5 tracks, deleting the playing track at index 4 (the last one)
				// sends mode 1, the same as the previous button. Deleting it at index 2 restarts
				// the service at position 2, which after removal holds the track that was at index
				// 3.
				if (playingPosition == size - 1) {
					mediaBinder.notifyServiceMode(1);
				} else {
					// serviceIntent is created in onResume, so this path needs the screen to have
					// resumed at least once.
					serviceIntent.putExtra("list_page",
							playListType);
					serviceIntent.putExtra("list_position",
							playingPosition);
					startService(serviceIntent);
				}
			}
		}
	}

	private void deleteFile() {
		// musicPath is set by deleteCurrentMusic, which must have run first. The toast and the
		// list cleanup happen only after File.delete reports success.
		File file = new File(musicPath);
		if (file.delete()) {
			Toast.makeText(getApplicationContext(), "文件已被删除", Toast.LENGTH_LONG).show();
			deleteCurrentMusic();
		}
	}

	public void refreshPlayer() {

	}

	public interface OnClickMineListener {

		public void onMineClick(int itemId);
	}

	@Override
	public void initData() {
		// The list fragment is added to content_frame, and the commit is carried out
		// asynchronously.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content_frame, musicListFragment);
		transaction.commit();

		musicNameView = (TextView) findViewById(R.id.activity_music_main_tv_name);
		artistView = (TextView) findViewById(R.id.activity_music_main_tv_artist);
		timeView = (TextView) findViewById(R.id.activity_music_main_tv_time);

		albumView = (ImageView) findViewById(R.id.activity_music_main_iv_album);

		previousButton = (ImageButton) findViewById(R.id.activity_music_main_ib_previous);
		playButton = (ImageButton) findViewById(R.id.activity_music_main_ib_play);
		nextButton = (ImageButton) findViewById(R.id.activity_music_main_ib_next);
		bottomView = (LinearLayout) findViewById(R.id.activity_main_view_bottom);

		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		bottomView.setOnClickListener(this);

	}

	@Override
	public void initActionBar() {
		// The default title and home icons are hidden and replaced by the inflated actionbar
		// layout, stretched across the whole bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar, null);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, layout);
		actionBar.setDisplayShowCustomEnabled(true);
		searchButton = (ImageButton) this
				.findViewById(R.id.actionbar_search);
		searchButton.setVisibility(View.GONE);
		
		titleView = (TextView) this
				.findViewById(R.id.actionbar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("听音乐");

		// The back image in the custom bar routes to onClick, which finishes the activity.
		ImageView backImageView = (ImageView) findViewById(R.id.common_back);
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.activity_main_view_bottom:
			// Unbinds at most once until the service reconnects, and clears serviceBound so
			// onPause does not unbind again.
			if (serviceConnection != null && canRebind) {
				canRebind = false;
				unbindService(serviceConnection);
				serviceBound = false;
			}
			// PlayerActivity opens at the shared position whether or not an unbind happened.
			Intent playerIntent = new Intent(this, PlayerActivity.class);
			playerIntent.putExtra(EXTRA_POSITION, MusicList.currentPosition);
			startActivity(playerIntent);
			break;
		// Previous, play and next send modes 1, 0 and 2. Each button does nothing while no binder
		// is connected.
		case R.id.activity_music_main_ib_previous:
			if (mediaBinder != null) {
				mediaBinder.notifyServiceMode(1);
			}
			break;
		case R.id.activity_music_main_ib_play:
			if (mediaBinder != null) {
				mediaBinder.notifyServiceMode(0);
			}
			break;
		case R.id.activity_music_main_ib_next:
			if (mediaBinder != null) {
				if (mediaBinder != null) {
					mediaBinder.notifyServiceMode(2);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		((TorbeVelApp) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}

	// 主页面广播接收器
	private class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				intent.getAction();
			}
		}

	}
}
