/*
 * Shared values used across the app: the StartApp and MobileCore identifiers that both activities
 * pass to SDK init calls, two string keys and a mutable delay.
 */
package com.obmetro.face_projector;

public class AppConstants {

	public static int delay = 2000;
	public final static String KEY_TIME_SELECTED = "time";
	public final static String KEY_SOUND_SELECTED = "sound";

	public final static String app_Id = "YOUR_STARTAPP_APP_ID";
	public final static String account_Id = "YOUR_STARTAPP_ACCOUNT_ID";
	public static final String hash_Code = "YOUR_MOBILECORE_DEV_HASH";

}
