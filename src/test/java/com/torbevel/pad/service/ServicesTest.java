/*
 * Robolectric tests for TorbeVelService and UserCountService. TorbeVelService fetches the device's
 * cloud token on a background TokenThread, saves it as JSON under "token" in the "torbevel"
 * preferences and publishes it through CloudToken. UserCountService posts the accumulated usage
 * time for the logged-in user. A fake Backend, started before each test, answers the HTTP calls.
 * CloudToken.accessToken is static and the token thread outlives a test, so setUp clears the token
 * and the @After hook stops the thread.
 */
package com.torbevel.pad.service;

import static com.torbevel.pad.Device.idle;
import static com.torbevel.pad.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbevel.pad.Backend;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.utils.HttpHelper;
import com.torbevel.pad.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/** The device token service and the usage-time counter. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Backend.start();
		// A token left over from an earlier test would otherwise satisfy the checks on CloudToken
		// before this service has fetched its own.
		CloudToken.accessToken = null;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
	}

	private TorbeVelService tokenService;

	/** The token thread would go on refreshing the shared CloudToken during later tests, and the
	 *  token it asked for when it started (no token was saved yet) is let arrive here. */
	@After
	public void stopTokenThread() throws Exception {
		if (tokenService != null) {
			tokenThread().running = false;
			idle(2000);
		}
	}

	/**
	 * The thread is a private field of the service; reflection is the only way the tests get it,
	 * to stop it and to join it.
	 */
	private TokenThread tokenThread() throws Exception {
		java.lang.reflect.Field field = TorbeVelService.class.getDeclaredField("tokenThread");
		field.setAccessible(true);
		return (TokenThread) field.get(tokenService);
	}

	private JsonObject savedToken() {
		// If no token is saved, this parses "{}" into an empty object, so a lookup of access_token
		// on it gives null instead of throwing.
		return JsonParser.parseString(prefs.getString("token", "{}")).getAsJsonObject();
	}

	/**
	 * Moves the saved token's currentTime back by the given seconds, so needsTokenRefresh sees a
	 * token issued that long ago. For example, 7260 puts it 7,260,000 ms back, which is 60 s past
	 * the 7200 s lifetime.
	 */
	private void ageSavedToken(long seconds) {
		JsonObject token = savedToken();
		token.addProperty("currentTime", System.currentTimeMillis() - seconds * 1000L);
		prefs.edit().putString("token", token.toString()).commit();
	}

	@Test
	public void theDeviceTokenIsFetchedAndRefreshedWhenItExpires() throws Exception {
		// a new tablet: the launcher starts the service before the device is registered (no nickname yet)
		ServiceController<TorbeVelService> controller = Robolectric.buildService(TorbeVelService.class).create();
		TorbeVelService service = tokenService = controller.get();
		// The service fetches a token on its own right after create; the test waits until it is
		// stored.
		assertTrue(waitFor(() -> prefs.getString("token", null) != null));
		String first = savedToken().get("access_token").getAsString();
		// The stored token and the one CloudToken hands out must agree.
		assertEquals(first, CloudToken.getAccessToken());
		// the token is the device user's: a video's 收藏 reaches the backend as that user
		Object userId = Backend.post("http://mobile.appservice.example/v1/api/imusers/register/deviceimei", "deviceimei",
				SystemUtils.getDeviceId()).getJSONObject("datas").get("userId");
		Backend.post("http://mobile.videoportal.example/v1/api/favorite", "type", "video", "resourceId", "1001");
		assertTrue(HttpHelper.get("http://mobile.videoportal.example/v1/api/favorite/check?type=video&resourceId=1001&userId="
				+ userId).getBody().contains("\"data\""));

		// expires_in is 7200 seconds: a minute-old token is still good, one of two hours and a
		// minute has expired.
		ageSavedToken(60);
		assertFalse(service.needsTokenRefresh());
		ageSavedToken(7260);
		assertTrue(service.needsTokenRefresh());
		// Asks for a token directly. The wait below passes only once the saved access_token
		// differs from the first one.
		service.requestToken("", SystemUtils.getDeviceId());
		assertTrue(waitFor(() -> !first.equals(savedToken().get("access_token").getAsString())));
		assertNotEquals(first, CloudToken.getAccessToken());
		// The newly saved token carries the current time, so it counts as fresh again.
		assertFalse(service.needsTokenRefresh());

		// a destroyed service stops polling
		Thread poll = tokenThread();
		controller.destroy();
		// Waits up to 20 s for the thread to end after destroy. If it is still polling, the check
		// below fails.
		poll.join(20000);
		assertFalse(poll.isAlive());
	}

	@Test
	public void usageTimeIsPostedForTheUser() throws Exception {
		String name = Backend.newAccount("secret1");
		JSONObject login = Backend.login(name, "secret1");
		// Loading the login response into CloudToken makes later requests go out as this user.
		CloudToken.getInstance(RuntimeEnvironment.getApplication()).parseToken(login);
		JSONObject found = Backend.post("http://server.example/v1/api/users/getUserByLoginName", "loginName", name);
		LoginUser user = new com.google.gson.Gson().fromJson(found.getString("user"), LoginUser.class);
		TorbeVelApp.getInstance().setLoginUser(user);

		// Gives the ActivityManager one running task with a top activity, which the service can
		// read while it counts.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "Any");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// The counter starts an hour ago with 600000 ms (ten minutes) already counted. After the
		// upload, duration is reset to 0 and the backend reports 600000 online for the user.
		prefs.edit().putLong("startTime", System.currentTimeMillis() - 3600 * 1000L).putLong("duration", 600000L).commit();
		UserCountService service = Robolectric.buildService(UserCountService.class).create().get();
		service.uploadStat();
		assertTrue(waitFor(() -> prefs.getLong("duration", -1) == 0));
		String online = HttpHelper.get("http://mobile.padservice.example/v1/api/analysis/stat/online?userId=" + user.getUserId()).getBody();
		assertEquals(600000L, new JSONObject(online).getLong("online"));
		assertNotNull(user.getUserId());
	}
}
