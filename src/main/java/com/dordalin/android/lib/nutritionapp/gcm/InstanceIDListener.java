package com.dordalin.android.lib.nutritionapp.gcm;

import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIDListener extends InstanceIDListenerService
{
	/**
     * Called when the InstanceID token is updated; registers the device again.
     */
    @Override
    public void onTokenRefresh()
    {
    	// Runs from a service with no activity, so the request goes through the application
    	// object.
    	DordalinApp.getApp().registerDevice(null);
    }
}
