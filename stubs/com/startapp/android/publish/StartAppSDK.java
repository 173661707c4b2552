package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad service's SDK entry point: only the member this app calls. It
 * shows no ad and reaches no network.
 */
public class StartAppSDK {

	public static void init(Activity activity, String accountId, String appId,
			boolean returnAds) {
	}

}
