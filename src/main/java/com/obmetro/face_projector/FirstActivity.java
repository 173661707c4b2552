/*
 * Launcher screen: sets up the StartApp and MobileCore SDKs, shows a StartApp splash and binds
 * seven buttons to onClick. The start button opens CameraActivity, and each of the six app buttons
 * passes a fixed package id to openapp, which opens that app's store listing. The StartAppAd field
 * is notified from onResume and onPause.
 */
package com.obmetro.face_projector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class FirstActivity extends Activity implements View.OnClickListener {

	Button start;
	ImageButton ad1, ad2, ad3, ad4, ad5, ad6;
	Typeface typeface;
	TextView name;

	StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// StartAppSDK.init runs here before super.onCreate and again after the splash, the second
		// time with its last argument false.
		StartAppSDK.init(this, AppConstants.account_Id, AppConstants.app_Id,
				true);
		super.onCreate(savedInstanceState);

		MobileCore.init(this, AppConstants.hash_Code, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNITS.INTERSTITIAL);

		StartAppAd.init(this, AppConstants.account_Id, AppConstants.app_Id);
		StartAppAd.showSplash(this, savedInstanceState);

		StartAppSDK.init(this, AppConstants.account_Id, AppConstants.app_Id,
				false);

		// The layout is set after the splash call, and every findViewById below depends on it.
		setContentView(R.layout.activity_first);

		typeface = Typeface.createFromAsset(getAssets(), "COLONNA.TTF");

		// The six image buttons and the start button all use this activity as their click
		// listener.
		ad1 = (ImageButton) findViewById(R.id.app1);
		ad2 = (ImageButton) findViewById(R.id.app2);
		ad3 = (ImageButton) findViewById(R.id.app3);
		ad4 = (ImageButton) findViewById(R.id.app4);
		ad5 = (ImageButton) findViewById(R.id.app5);
		ad6 = (ImageButton) findViewById(R.id.app6);

		name = (TextView) findViewById(R.id.textViewName);
		name.setTypeface(typeface);

		start = (Button) findViewById(R.id.startButton);

		start.setOnClickListener(this);

		ad1.setOnClickListener(this);
		ad2.setOnClickListener(this);
		ad3.setOnClickListener(this);
		ad4.setOnClickListener(this);
		ad5.setOnClickListener(this);
		ad6.setOnClickListener(this);
	}

	/**
	 * The market: scheme is tried first. If no activity handles it, startActivity throws and the
	 * web details page is tried. If that also fails, nothing happens.
	 */
	public void openapp(String packageId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageId));
		try {
			startActivity(intent);
		} catch (Exception e) {
			// no store app installed, fall back to the web page
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ packageId));
			try {
				startActivity(intent);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;

		switch (v.getId()) {

		case R.id.startButton:

			i = new Intent(this, CameraActivity.class);
			startActivity(i);
			break;

		// Each package id goes unchanged into both the market and web URLs that openapp builds.
		case R.id.app1:
			openapp("com.obmetro.fingerprint_lock");
			break;

		case R.id.app2:
			openapp("com.Shan.spyCamera");
			break;

		case R.id.app3:
			openapp("com.obmetro.fire_screen");
			break;

		case R.id.app4:
			openapp("gt.app.copypaste");
			break;

		case R.id.app5:
			openapp("com.obmetro.transparent_screen");
			break;

		case R.id.app6:
			openapp("gt.app.replace");
			break;
		}
	}

	/**
	 * StartAppAd is notified after the super call, here and in onPause.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		startAppAd.onPause();
	}

}
