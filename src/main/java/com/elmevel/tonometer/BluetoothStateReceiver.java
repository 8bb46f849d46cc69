/*
 * Routes system and BLE SDK broadcasts to the main screen. Adapter on/off changes tear down or
 * rebuild the BLE screen. The SDK's characteristic-refreshed and disconnection actions update the
 * activity's bleConnected flag and the title bar's right item. Headset plug events drive a
 * progress dialog. The receiver changes the fields of the activity it was built with directly.
 */
package com.elmevel.tonometer;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver {
	final MainActivity activity;
	BluetoothStateReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		String message = "action = "+action;
		
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing EXTRA_STATE gives -1, which matches no case. Turning-on and turning-off
			// states also fall through to default and are ignored.
			final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			switch (bluetoothState) {
			case BluetoothAdapter.STATE_OFF:
				MainActivity.onBluetoothTurnedOff(activity);
				break;

			case BluetoothAdapter.STATE_ON:
				activity.initBleFragment();
				
				break;
			default:

				break;
			}
		}
		
		// A refreshed characteristic is taken as proof that the link is up, so the flag is set
		// before the title bar is drawn.
		if("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed".equals(action)){
			activity.bleConnected = true;
			
			// The title bar is only updated while the record screen is visible. When
			// StateHolder.state is 2, the icon is shown without text.
			if(!activity.recordFragment.isHidden()){
				if(StateHolder.state == 2){
					activity.setRightItem(
							activity.getResources().getDrawable(R.drawable.bt),
							null);
				}else{
					// bleConnected was just set to true, so this always picks the success string.
					activity.setRightItem(
							activity.getResources().getDrawable(R.drawable.bt),
							activity.getString(activity.bleConnected ? R.string.connect_successed : R.string.connect_failed));
				}

			}
			
			return;
		}
		
		if("com.elmevel.ble.sdk.gatt.action.connection_state".equals(action)){
			// A missing CONNECTED extra counts as a disconnect. A true value changes nothing here;
			// the flag only turns true through the refreshed action above.
			final boolean connected = intent.getBooleanExtra("CONNECTED", false);
			if(!connected){
				
				activity.bleConnected = false;

				if(!activity.recordFragment.isHidden()){
					if(StateHolder.state == 2){
						activity.setRightItem(
								activity.getResources().getDrawable(R.drawable.bt),
								null);
					}else{
						// bleConnected was just cleared, so this always shows the failure string.
						activity.setRightItem(
								activity.getResources().getDrawable(R.drawable.bt),
								activity.getString(activity.bleConnected ? R.string.connect_successed : R.string.connect_failed));
					}

				}
				
			}
			
			return;
		}
		
		if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// Both extras must be present, or the event is ignored. Per ACTION_HEADSET_PLUG, state
			// 0 means unplugged and 1 means plugged.
			if (!intent.hasExtra("state") || !intent.hasExtra("microphone"))
				return;

			final int plugState = intent.getIntExtra("state", -1);
			if (0 == plugState){
				activity.dismissProgressDialog();
				return;
			}
			if (1 == plugState) {
				// The dialog on plug-in appears only in earphone mode, but unplugging dismisses it
				// in any mode.
				if(activity.earphoneMode) {
					activity.showProgressDialog("检测到耳机已插入...");
					
				}
				return;
			}
		}
	}
}
