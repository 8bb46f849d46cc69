/*
 * Binds the main screen to the recorder service. On connect, it stores the service on the activity
 * and registers a new MeasureMessageHandler with it. On disconnect, it removes that same handler
 * instance and clears both references, so the field keeps the handler between the two callbacks.
 */
package com.elmevel.tonometer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elmevel.tonometer.service.LocalBinder;

final class MainServiceConnection implements ServiceConnection {
	private MeasureMessageHandler callback;
	
	final MainActivity activity;
	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		callback = new MeasureMessageHandler(activity);
		
		activity.recorderService = ((LocalBinder)service).getService();
		activity.recorderService.addHandler(callback);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.recorderService.removeHandler(callback);
		activity.recorderService = null;
		callback = null;
	}
}
