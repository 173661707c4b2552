package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the StartApp ad service's ad object: only the members this app calls. It shows no
 * ad, no splash and reaches no network.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Activity activity, String accountId, String appId) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

}
