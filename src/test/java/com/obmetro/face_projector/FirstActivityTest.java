/*
 * Opens FirstActivity under Robolectric and checks its launch screen, its start button and its app
 * buttons, each test on a fresh activity from open(). The font check compares measured text
 * widths, not typeface objects, and the app-button test turns on activity checking so that the
 * package manager decides which intent can start.
 */
package com.obmetro.face_projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	/**
	 * Each of these views must be shown on the launch screen.
	 */
	private static final int[] SHOWN = { R.id.textViewName, R.id.startButton, R.id.app1,
			R.id.app2, R.id.app3, R.id.app4, R.id.app5, R.id.app6 };

	private FirstActivity open() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	@Test
	public void opensWithTitleInAssetFontAndShowsButtons() {
		FirstActivity activity = open();
		for (int id : SHOWN) {
			assertTrue(activity.findViewById(id).isShown());
		}
		TextView name = activity.findViewById(R.id.textViewName);
		Paint asset = new Paint();
		asset.setTextSize(name.getTextSize());
		// Same text size as the title, so only the typeface can make the widths differ.
		asset.setTypeface(Typeface.createFromAsset(activity.getAssets(), "COLONNA.TTF"));
		Paint plain = new Paint(asset);
		plain.setTypeface(Typeface.DEFAULT);
		String title = name.getText().toString();
		// The title measures the same as with COLONNA.TTF, within 0.01.
		assertEquals(asset.measureText(title), name.getPaint().measureText(title), 0.01f);
		// The asset font and the default font differ by over a pixel on this title, so the width
		// check tells them apart.
		assertTrue(Math.abs(plain.measureText(title) - asset.measureText(title)) > 1f);
	}

	@Test
	public void startOpensCameraScreen() {
		FirstActivity activity = open();
		activity.findViewById(R.id.startButton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
		// A CameraActivity built from the started intent shows its capture button.
		Activity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
		assertTrue(camera.findViewById(R.id.button_capture).isShown());
	}

	@Test
	public void appButtonOpensMarketThenWebPageThenNothing() {
		FirstActivity activity = open();
		activity.findViewById(R.id.app1).performClick();
		// The first attempt is the market link.
		assertEquals("market://details?id=com.obmetro.fingerprint_lock",
				shadowOf(activity).getNextStartedActivity().getDataString());

		ShadowApplication app = shadowOf(activity.getApplication());
		// With activity checking on, a start that no activity resolves throws instead of being
		// recorded.
		app.checkActivities(true);
		activity.findViewById(R.id.app6).performClick();
		// With no market app and no browser, app6 starts nothing and the screen stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		String web = "https://play.google.com/store/apps/details?id=gt.app.replace";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a browser for the web link makes that fallback resolvable, so it starts.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		activity.findViewById(R.id.app6).performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
