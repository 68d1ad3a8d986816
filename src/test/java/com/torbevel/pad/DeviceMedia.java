package com.torbevel.pad;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The device's media, for the console and tests: Robolectric's MediaPlayer learns a song's length
 * from its file or URL (a WAV header), and a source it cannot read fails as it starts, as on a
 * device; the MediaStore's audio table lists the audio files in the device's Music folder, and an
 * image's row gives its file in the Pictures folder.
 */
public final class DeviceMedia {
	private DeviceMedia() {
	}

	public static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(DeviceMedia::info);
		Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
	}

	/** The Music folder of the device's storage (MediaStore lists what is in it). */
	public static File musicDir() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		return dir;
	}

	/** The file of the gallery's picture with this id. */
	public static File picture(long id) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), id + ".jpg");
	}

	private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
		String path;
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			path = (String) field.get(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		int ms = -1;
		try (InputStream in = path.matches("https?://.*") ? new URL(path).openStream() : new FileInputStream(path)) {
			ms = wavMillis(in.readNBytes(44));
		} catch (IOException unreadable) {
			// falls through to a failing source
		}
		if (ms < 0) {
			ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
			broken.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			return broken;
		}
		return new ShadowMediaPlayer.MediaInfo(ms, 0);
	}

	/** A WAV's length in ms from its 44-byte header, or -1 if it is not one. */
	static int wavMillis(byte[] header) {
		if (header.length < 44 || !new String(header, 0, 4).equals("RIFF") || !new String(header, 8, 4).equals("WAVE")) {
			return -1;
		}
		ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		int byteRate = b.getInt(28);
		long dataSize = b.getInt(40) & 0xffffffffL;
		return byteRate <= 0 ? -1 : (int) (dataSize * 1000 / byteRate);
	}

	/** MediaStore.Audio.Media: one row per WAV file in the Music folder. */
	public static final class AudioStore extends ContentProvider {
		private static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (uri.getPathSegments().contains("images")) {
				MatrixCursor image = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
				image.addRow(new Object[] { ContentUris.parseId(uri), picture(ContentUris.parseId(uri)).getAbsolutePath() });
				return image;
			}
			MatrixCursor cursor = new MatrixCursor(COLUMNS);
			File[] files = musicDir().listFiles();
			if (files == null) {
				return cursor;
			}
			Arrays.sort(files);
			int id = 0;
			for (File f : files) {
				int ms;
				try (InputStream in = new FileInputStream(f)) {
					ms = wavMillis(in.readNBytes(44));
				} catch (IOException e) {
					ms = -1;
				}
				if (ms < 0) {
					continue;
				}
				String title = f.getName().replaceFirst("\\.[^.]*$", "");
				cursor.addRow(new Object[] { ++id, title, title.toLowerCase(), MediaStore.UNKNOWN_STRING,
						MediaStore.UNKNOWN_STRING, f.getAbsolutePath(), ms, f.length() });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
