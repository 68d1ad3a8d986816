package com.torbevel.pad;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Services run as on a device: one instance per declared service, made by the first start or
 * bind (BIND_AUTO_CREATE); a bind hands the connection that instance's own binder, and a service
 * only bound is destroyed when its last client unbinds. Robolectric's default would connect every
 * bind to no service at all. The console starts services through start().
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class RealServices extends ShadowContextImpl {
	private static Application owner;
	private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();
	private static final Set<String> STARTED = new HashSet<>();
	private static final Map<ServiceConnection, String> BOUND = new HashMap<>();
	private static int startId;

	/** The running services of this application (a new application starts with none). */
	private static Map<String, ServiceController<? extends Service>> running() {
		if (owner != RuntimeEnvironment.getApplication()) {
			owner = RuntimeEnvironment.getApplication();
			RUNNING.clear();
			STARTED.clear();
			BOUND.clear();
		}
		return RUNNING;
	}

	private static ServiceController<? extends Service> instance(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = running().get(name);
		if (service == null) {
			service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
			RUNNING.put(name, service);
		}
		return service;
	}

	/** startService as Android carries it out: the running instance (or a new one) gets onStartCommand. */
	public static Service start(Intent intent) throws ClassNotFoundException {
		ServiceController<? extends Service> service = instance(intent);
		STARTED.add(intent.getComponent().getClassName());
		service.withIntent(intent).startCommand(0, ++startId);
		return service.get();
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		final ComponentName component = intent.getComponent();
		if (component == null || (flags & Context.BIND_AUTO_CREATE) == 0
				|| RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) == null) {
			return super.bindService(intent, connection, flags);
		}
		final IBinder binder;
		try {
			binder = instance(intent).get().onBind(intent);
		} catch (ClassNotFoundException e) {
			return false;
		}
		final String name = component.getClassName();
		BOUND.put(connection, name);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (name.equals(BOUND.get(connection))) {
				connection.onServiceConnected(component, binder);
			}
		});
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		String name = running() == RUNNING ? BOUND.remove(connection) : null;
		if (name == null) {
			super.unbindService(connection);
			return;
		}
		if (!STARTED.contains(name) && !BOUND.containsValue(name)) {
			RUNNING.remove(name).destroy();
		}
	}
}
