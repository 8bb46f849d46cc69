/*
 * Declares the contract for a BLE screen fragment: connection control (connect to a given or
 * default device, auto-connect after a delay, disconnect), callbacks for characteristic reads and
 * writes, descriptor writes and RSSI, and hooks that switch the GUI between disconnected,
 * connecting and connected views. Connection events arrive through the ConnectionListener methods,
 * which stay abstract here. linkLoss is the one method with a body.
 */
package com.elmevel.ble.sdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.support.v4.app.Fragment;

import java.util.UUID;

public abstract class BLEFragment extends Fragment implements BeitConstants,
		ConnectionListener {
	
	public abstract int getState();

	public abstract void tryAutoConnect(long delay);

	public abstract void connect();

	public abstract void connect(String address);

	public abstract void disconnect();

	public abstract BluetoothDevice getDevice();

	public abstract void characteristicWrite(UUID uuid, byte[] value);

	public abstract void characteristicRead(UUID uuid, byte[] value);

	public abstract void descriptorWrite(UUID uuid, byte[] value,
			int descriptorInstance);

	public abstract void rssiRead(int rssi);

	public abstract void startReadingRSSI();

	public abstract void stopReadingRSSI();

	
	/** Called when the GUI needs to be set */
	public abstract void setGUI();

	/** Called when the gui is disconnected */
	public abstract void showDisconnectedGUI();

	/** Called when the gui is connecting */
	public abstract void showConnectingGUI();

	/** Called when the gui is connected */
	public abstract void showConnectedGUI();

	public abstract void showMessage(String msg);

	public abstract void showMessage(int messageId);
	
	public abstract Service getMainService();
	
	public abstract void postConnectRunnable(String address,long delay);
	
	/**
	 * The default does nothing, so a subclass that has no use for link-loss events need not
	 * override it.
	 */
	public void linkLoss() {
		
	}

	@Override
	public abstract void onConnected();

	@Override
	public abstract void onDisconnected();

	@Override
	public abstract void onRequestSelectDevice(String address);
	
}
