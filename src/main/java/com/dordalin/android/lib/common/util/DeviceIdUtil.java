package com.dordalin.android.lib.common.util;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtil {

	/**
	 * Utility method to produce a unique identifier for the device
	 */
	public static String buildDeviceID() {
		// Joins the telephony id and Wi-Fi MAC with "-"; each falls back to a fixed placeholder
		// when unavailable.
		String longId = new StringBuilder().append(getTelephonyId()).append("-").append(getWifiMacId()).toString();
		
		MessageDigest m = null;
		try
		{
			m = MessageDigest.getInstance("MD5");
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		m.update(longId.getBytes(),0,longId.length());
		byte[] md5Data = m.digest();
		String uniqueId = new String();
		int b;
		// Each byte becomes two hex digits, giving 32 uppercase characters, e.g. 0x0A gives "0A".
		for (int i=0; i<md5Data.length; i++){
			// The mask turns the signed byte into 0..255, e.g. -1 becomes 255, "ff".
			b = 0x000000FF & (int) md5Data[i];
			// add 0 since every byte is represented as two characters
			if (b <= 0x0F) {
				uniqueId += "0";
			}
			uniqueId += Integer.toHexString(b);     // add number
		}
		return uniqueId.toUpperCase();
	}
	
	/**
	 * Retrieves the telephony id 
	 */
	private static String getTelephonyId()
	{
		Application app = DordalinApp.getApp().getApplication();
		TelephonyManager telephonyMgr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String id = null;
		
		if (telephonyMgr != null)
		{
			// Since API 29 only privileged apps may read it; the others get a SecurityException.
			try
			{
				id = telephonyMgr.getDeviceId();
			}
			catch (SecurityException e)
			{
				id = null;
			}
		}
		// The fixed fallback keeps the hashed id repeatable on devices without a telephony id.
		return (id != null) ? id : "UNDEFINED";
	}
	
	/**
	 * Retrieves the android id 
	 */
	private static String getAndroidID()
	{
		return "not_sure_yet";
	}
	
	/**
	 * Retrieves the Wifi MAC address
	 */
	private static String getWifiMacId()
	{
		Application app = DordalinApp.getApp().getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		String id = null;
		if (wm != null && wm.getConnectionInfo() != null) 
		{
			id = wm.getConnectionInfo().getMacAddress();
			if ("02:00:00:00:00:00".equals(id))
			{
				id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			 
		}
		return (id != null) ? id : "FF:FF:FF:FF:FF:FF";
	}
	
	/**
	 * Retrieves the BT Mac ID
	 */
	private static String getBTMacId()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String id = null;
		if (bluetoothAdapter != null) 
		{
			id = bluetoothAdapter.getAddress();
		}
		return (id != null) ? id : "FF:FF:FF:FF:FF:FF";
	}

	
}
