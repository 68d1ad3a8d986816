/*
 * Plays a song list in the background through one MediaPlayer. onStartCommand takes the list and a
 * start position from the intent and calls playSong, which builds a fresh player and prepares it
 * asynchronously. onPrepared then calls startPlayback, which starts audio, starts a once-a-second
 * progress timer and broadcasts the song name, artist and duration. onCompletion picks the next
 * track from playMode, so prepare, start and complete repeat on their own. playlist is null until
 * onStartCommand sets it, and every callback reads it together with currentIndex.
 */
package com.torbevel.pad.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.torbevel.pad.bean.SongBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

 public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
  /**
   * Replaced by initPlayer for every song, so any reference kept outside this service stops being
   * current after the next track starts.
   */
  public MediaPlayer                  player;
  private Binder                      binder       = new MusicBinder(this);
  /**
   * 0 plays the next song and wraps to the start, 1 repeats the current song, 2 picks a random
   * one; onCompletion does nothing for any other value, so playback stops.
   */
  private int                         playMode     = 0;
  private int                         currentIndex = 0;
  private ArrayList<SongBean> playlist     = null;

  public MusicService()
  {
  }

  /**
   * Releases any previous player before creating the new one. It registers this service as the
   * prepared and completion listener, which is what drives the play cycle.
   */
  private void initPlayer()
  {
    if (player != null)
    {
      player.release();
      player = null;
    }
    player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnBufferingUpdateListener(this);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
  }

  /**
   * Wraps past the end, so with three songs and currentIndex 2 the next song played is index 0.
   */
  private void playNext()
  {
    if (currentIndex == (playlist.size() - 1))
    {
      playSong(playlist.get(0).getSongUrl());
      currentIndex = 0;
    } else
    {
      playSong(playlist.get(currentIndex + 1).getSongUrl());
      currentIndex = currentIndex + 1;
    }
  }

  private void playRandom()
  {
    int index = randomIndex();
    playSong(playlist.get(index).getSongUrl());
    currentIndex = index;
  }

  private int randomIndex()
  {
    // nextInt(size) can return any index, the last one included, and works on a one-song list.
    return new Random().nextInt(playlist.size());
  }

  public void startPlayback()
  {
    player.start();
    startProgressTimer();
    Intent intent = new Intent();
    intent.putExtra("SongName", (playlist.get(currentIndex).getSongName()));
    intent.putExtra("SongArtist", (playlist.get(currentIndex).getSongArtist()));
    intent.putExtra("duration", player.getDuration());
    intent.putExtra("playstate", true);
    intent.setAction("com.yiqi.music.service.MusicService.ui");
    sendBroadcast(intent);
  }

  public void playSong(String path)
  {
    try
    {
      // The old player is reset and then released inside initPlayer, so the data source always
      // goes onto a new, idle player.
      player.reset();
      initPlayer();
      player.setDataSource(path);
      player.prepareAsync();
    } catch (IllegalArgumentException e)
    {
      // Failures are only printed, and onPrepared never fires, so playback stops with currentIndex
      // unchanged.
      e.printStackTrace();
    } catch (SecurityException e)
    {
      e.printStackTrace();
    } catch (IllegalStateException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public void startProgressTimer()
  {
    Timer timer = new Timer();
    // Runs at once and then every 1000 ms, and each call creates its own Timer.
    timer.scheduleAtFixedRate(new PlaybackProgressTask(this, timer), 0, 1000);
  }

  @Override
  public IBinder onBind(final Intent intent)
  {
    return binder;
  }

  @Override
  public void onBufferingUpdate(final MediaPlayer player, final int percent)
  {
  }

  @Override
  public void onCompletion(final MediaPlayer player)
  {
    if (this.playMode == 0)
    {
      playNext();
    } else if (this.playMode == 1)
    {
      // Repeat reloads the same URL through playSong instead of seeking back to zero.
      playSong(playlist.get(currentIndex).getSongUrl());
    } else if (this.playMode == 2)
    {
      playRandom();
    }
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    initPlayer();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Reset and release free the native player; it is null afterwards.
    player.reset();
    player.release();
    player = null;
  }

  @Override
  public void onPrepared(final MediaPlayer player)
  {
    startPlayback();
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId)
  {
    // The "Form" extra must be an ArrayList of SongBean, and "position" falls back to 0.
    playlist = (ArrayList<SongBean>) intent.getSerializableExtra("Form");
    currentIndex = intent.getIntExtra("position", 0);
    playSong(playlist.get(currentIndex).getSongUrl());
    // With START_NOT_STICKY the system does not restart the service with a null intent, which this
    // method could not handle.
    return Service.START_NOT_STICKY;
  }

}
