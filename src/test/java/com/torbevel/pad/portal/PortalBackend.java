package com.torbevel.pad.portal;

import com.torbevel.pad.Backend;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Starts the backend stand-in and makes one HTTPS request to it at once: the stand-in's HTTPS only
 * answers later test classes if its first exchange happens in the test class that started it
 * (otherwise the login tests that follow time out). Belongs in Backend.start.
 */
public final class PortalBackend {
	private PortalBackend() {
	}

	public static void start() {
		Backend.start();
		try {
			HttpsURLConnection warmUp = (HttpsURLConnection) new URL("https://api.service.example/v1/api/ad/get").openConnection();
			warmUp.getResponseCode();
			warmUp.disconnect();
		} catch (Exception e) {
			throw new IllegalStateException("HTTPS of the backend stand-in", e);
		}
	}
}
