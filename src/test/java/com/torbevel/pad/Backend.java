package com.torbevel.pad;

import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.login.CloudUserDataHelper;
import com.torbevel.pad.utils.HttpHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers that set up state on the backend stand-in, and read what it prints. */
public final class Backend {
	/**
	 * Seeded from the clock so runs differ. Each call adds one, and the modulo keeps it to at most
	 * eight digits.
	 */
	private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 100000000L);
	private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

	private Backend() {
	}

	/**
	 * Starts the stand-in once for the JVM, and keeps a copy of what it prints. It is loaded by the
	 * system class loader, outside Robolectric's sandbox, so that its TLS runs on the JDK's own
	 * classes.
	 */
	public static synchronized void start() {
		// Checks for Tee so that repeated start calls don't wrap System.out twice and copy every
		// line twice.
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee(System.out));
		}
		try {
			// The system class loader loads the class outside Robolectric's sandbox. start is
			// static, hence the null target.
			Class.forName("backend.BackendServer", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new account; its login name is a new mobile number, returned. */
	public static String newAccount(String password) throws Exception {
		// If NEXT gives 42, the number is "13900000042", always 11 digits.
		String phone = "139" + String.format("%08d", NEXT.incrementAndGet() % 100000000L);
		post("http://api.tabletcloud.example/v1/api/users/register", "loginName", phone, "phoneNumber", phone,
				"password", password);
		return phone;
	}

	/** Logs in through the app's own login call, leaving the token in CloudToken. */
	public static JSONObject login(String name, String password) {
		CloudUserDataHelper helper = new CloudUserDataHelper();
		if (!helper.login(new android.os.Handler(android.os.Looper.getMainLooper()), name, password)) {
			throw new AssertionError("login failed for " + name);
		}
		return helper.loginInfo;
	}

	public static JSONObject post(String url, String... keyValues) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// keyValues alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		return new JSONObject(HttpHelper.postForm(url, params, Collections.singletonMap("Authorization",
				" Bearer " + CloudToken.getAccessToken())).getBody());
	}

	/** The last verify code the stand-in "sent by SMS" to the phone. */
	public static String smsCode(String phone) {
		Matcher m = Pattern.compile("SMS to " + phone + ": verify code (\\d{6})").matcher(LOG.toString());
		String code = null;
		// Loops to the last match, so the newest code wins; null when none has been printed yet.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Copies what goes to the console into LOG. */
	private static final class Tee extends PrintStream {
		Tee(final PrintStream console) {
			super(new OutputStream() {
				@Override
				public void write(int b) {
					// Writes lock LOG per byte, since output can come from several threads.
					synchronized (LOG) {
						LOG.write(b);
					}
					console.write(b);
				}
			}, true);
		}
	}
}
