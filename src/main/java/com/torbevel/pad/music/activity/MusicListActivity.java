/*
 * Shows a list of tracks passed in as JSON through the launching intent, with a bottom bar holding
 * the current track's name, artist, elapsed and total time and previous, play and next buttons.
 * Each onResume binds MediaService with a new ServiceConnection, and onPause unbinds it. Once the
 * service connects, listeners on the MediaBinder keep the bottom bar in step with playback.
 * Tapping a row copies this screen's tracks into the shared MusicList and starts the service at
 * that index, while the buttons send mode numbers through the binder. Tapping the bottom bar
 * unbinds and opens PlayerActivity at MusicList.currentPosition.
 */
package com.torbevel.pad.music.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.MusicInfo;
import com.torbevel.pad.bean.MusicMsg;
import com.torbevel.pad.music.adapter.MusicAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表
 */
public class MusicListActivity extends BaseActivity implements OnClickListener,
		OnTouchListener {
	private DisplayImageOptions displayOptions;
	private String tag;
	private ImageButton previousButton;
	ImageButton playButton;
	private ImageButton nextButton;
	private LinearLayout bottomView;
	private ActionBar actionBar;
	private TextView titleView;
	private ListView musicListView;
	private String musicJson;
	private Gson gson;
	List<MusicInfo> musicInfos;
	private Intent playIntent;
	private int currentPosition;
	MediaBinder mediaBinder;
	/**
	 * Guards the unbind in onClick so the connection is released at most once per binding; onClick
	 * clears it and each new service connection sets it again.
	 */
	boolean playerAttached;
	private ServiceConnection serviceConnection;
	/**
	 * Holds what bindService returned. onPause unbinds only when it is true, and onClick clears it
	 * after its own unbind so onPause does not unbind a second time.
	 */
	private boolean serviceBound;
	private ImageView playingImage;
	TextView musicNameView;
	TextView musicArtistView;
	TextView timeView;
	/**
	 * Formatted elapsed time from the last progress tick. It is null before the first tick and
	 * after a track completes, and onPlayStart shows defaultTime in that case.
	 */
	String currentTime;
	String totalTime;
	final private String defaultTime = "00:00";
	int playState;

	public MusicListActivity() {
		gson = new Gson();
		musicInfos = new ArrayList<MusicInfo>();
		serviceBound = false;
		// -1 means no row has been started from this screen yet.
		currentPosition = -1;
		playerAttached = true;
		tag = "MusicListActivity";

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_music_list);
		// Images are cached in memory and on disc, subsampled by an integer factor, and faded in
		// over 50 ms.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(50)).build();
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
					// A new connection is a new binding, so the bottom bar may unbind it again.
					playerAttached = true;

					mediaBinder.setOnPlayStartListener(new OnPlayStartListener() {

						@Override
						public void onPlayStart(MusicInfo musicInfo) {
							playState = 1;
							musicArtistView.setText(musicInfo.getArtist());
							musicNameView.setText(musicInfo.getName());
							
							totalTime = musicInfo.getTime();
							// Example: with no tick yet and a total of "03:45", the label reads
							// "00:00 - 03:45". Once a tick has arrived, the label keeps the last
							// elapsed value instead.
							if(currentTime == null){
								timeView.setText(defaultTime + " - " + totalTime);
							}else{
								timeView.setText(currentTime + " - " + totalTime);
							}

							playButton
									.setImageResource(R.drawable.main_btn_pause);
						}
					});

					mediaBinder.setOnPlayingListener(new OnPlayingListener() {

						@Override
						public void onPlaying(int second) {
							// Each progress tick redraws the whole label, using the total stored
							// by the last onPlayStart.
							currentTime = FormatUtil.formatTime(second);
							timeView.setText(currentTime
									+ " - "
									+ totalTime);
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
									// Clearing this makes the next onPlayStart show defaultTime
									// rather than the finished track's last position.
									currentTime = null;
								}
							});

					mediaBinder.setOnPlayErrorListener(new OnPlayErrorListener() {

						@Override
						public void onPlayError() {
						}
					});

					// Sent once per connection, after all the listeners above are in place.
					mediaBinder.notifyServiceLyric(null, true);
				}
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The connection is dropped either way so that onResume builds a new one. Unbinding
		// happens only when bindService succeeded and onClick has not already unbound.
		if (serviceConnection != null) {
			if (serviceBound) {
				unbindService(serviceConnection);
			}
			serviceConnection = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		playIntent = new Intent(getApplicationContext(), MediaService.class);
		createServiceConnection();
		// BIND_AUTO_CREATE creates the service if it is not running; the returned flag decides
		// whether onPause must unbind.
		serviceBound = bindService(playIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void initData() {
		musicJson = getIntent().getStringExtra("music");
		if (musicJson != null) {

			try {
				// The extra is decoded in two steps: first the outer MusicMsg, then its data
				// string as a list of MusicInfo. If either step hits malformed JSON, the list
				// keeps the empty contents set by the constructor.
				MusicMsg musicMsg = gson.fromJson(musicJson,
						new TypeToken<MusicMsg>() {
						}.getType());
				musicInfos = gson.fromJson(musicMsg.getData(),
						new TypeToken<ArrayList<MusicInfo>>() {
						}.getType());

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		bottomView = (LinearLayout) findViewById(R.id.activity_main_view_bottom);
		bottomView.setOnClickListener(this);

		playingImage = (ImageView) findViewById(R.id.img_music_playing);
		musicNameView = (TextView) findViewById(R.id.tv_music_name);
		musicArtistView = (TextView) findViewById(R.id.tv_music_singer);

		playButton = (ImageButton) findViewById(R.id.btnPlayUrl);
		previousButton = (ImageButton) findViewById(R.id.btn_previous);
		nextButton = (ImageButton) findViewById(R.id.btn_next);

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The touch listeners on previous and next only add a release signal. Clicks are still
		// delivered because onTouch returns false.
		previousButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);

		musicListView = (ListView) findViewById(R.id.music_listview);
		musicListView.setAdapter(new MusicAdapter(this, musicInfos));
		musicListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The shared list is replaced with this screen's tracks, and its position set,
				// before the service is started with the same index.
				MusicList.musics.clear();
				MusicList.musics.addAll(musicInfos);
				MusicList.currentPosition = position;
				startPlayback(position);
			}
		});
		
		timeView = (TextView) findViewById(R.id.tv_music_time);
	}

	/**
	 * playIntent is created in onResume and again in each onClick, so these extras go on whichever
	 * instance is current. list_page is 1 from this screen.
	 */
	final void startPlayback(int position) {
		currentPosition = position;
		playIntent.putExtra("list_page", 1);
		playIntent.putExtra("list_position", position);
		startService(playIntent);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		// Without a title extra, the base class title is left unchanged.
		if (getIntent().getStringExtra("title") != null) {
			super.titleView.setText(getIntent().getStringExtra(
					"title"));
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh intent replaces the one built in onResume, dropping any extras that
		// startPlayback added.
		playIntent = new Intent(getApplicationContext(), MediaService.class);
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.activity_main_view_bottom:
			// The connection is released at most once until the service reconnects, and
			// serviceBound is cleared so onPause skips its own unbind.
			if (serviceConnection != null && playerAttached) {
				playerAttached = false;
				unbindService(serviceConnection);
				serviceBound = false;
			}
			Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
			intent.putExtra(MusicMainActivity.EXTRA_POSITION,
					MusicList.currentPosition);
			startActivity(intent);
			break;
		// Previous, play and next map to modes 1, 0 and 2. Each button does nothing while no
		// binder is connected.
		case R.id.btn_previous:
			if(mediaBinder != null){
				mediaBinder.notifyServiceMode(1);
			}
			break;
		case R.id.btnPlayUrl:
			if(mediaBinder != null){
				mediaBinder.notifyServiceMode(0);
			}
			break;
		case R.id.btn_next:
			if(mediaBinder != null){
				mediaBinder.notifyServiceMode(2);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent motionEvent) {
		if(mediaBinder != null){
			// Android calls this before click handling, so on releasing previous or next, mode 6
			// is sent ahead of mode 1 or 2.
			if(motionEvent.getAction() == MotionEvent.ACTION_UP){
				mediaBinder.notifyServiceMode(6);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
