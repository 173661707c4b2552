/*
 * Runs a two-step face projection camera. The first JPEG capture is rotated and multiplied by a
 * colored overlay taken from imgid. Only later captures are merged with that tinted image and
 * written as JPEG files under FaceProjection on external storage, and a gallery pick can take the
 * place of the first capture. The SurfaceHolder callbacks, switchCam and toggleFlash all work on
 * one static Camera, which surfaceChanged releases and reopens with cameraID. Between steps the
 * shared state is count, temp and coloredBitmap, and onClick drives every step from the main
 * buttons and the filter dialog rows.
 */
package com.obmetro.face_projector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	Camera.PictureCallback cameraPictureCallbackRaw;
	/**
	 * Static, so the callback built in initviews is shared across instances; saveImage hands it to
	 * takePicture as the JPEG callback.
	 */
	static Camera.PictureCallback cameraPictureCallbackJpeg;

	private MediaPlayer mediaplayer;
	private MediaPlayer mp;

	Animation fade, fade_text;
	/**
	 * Static output slot of overlay, holding the last overlay made by any call; mergeBitmap
	 * declares a local of the same name that hides it there.
	 */
	static Bitmap result;
	Bitmap cameraBitmap;
	InputStream inputStream;
	/**
	 * Camera ID opened by surfaceChanged and switchCam, 0 or 1; the JPEG callback rotates by -90
	 * when it is 1 and by 90 otherwise.
	 */
	int cameraID = 0;
	/**
	 * Gallery image from onActivityResult; the JPEG callback falls back to it as the merge source
	 * when temp is null.
	 */
	static Bitmap bitmap;
	private StartAppAd startAppAd = new StartAppAd(this);

	ImageView blend, share, save, filter, back, BitmapFade, flash, gallery,
			KeyBoard, switchCam, capture;

	LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;
	Dialog dialog;

	Bitmap coloredBitmap, bitm, fBitmap;
	Bitmap tempProjection;
	File myImage;
	String filename, stringBitmap;
	public static Uri fileUri;

	public static final int IMAGE_SELECT = 100;
	/**
	 * Tinted projection made by overlay, from the first capture or from a gallery pick; every
	 * later capture is merged with it.
	 */
	Bitmap temp;
	Boolean inPreview = false;
	private static Camera mCamera;
	SurfaceHolder surface_holder = null;
	private SurfaceView surface_view;
	/**
	 * Static, so its value outlives this activity instance; toggleFlash flips it only after
	 * setParameters returns without throwing.
	 */
	static Boolean isFlashOn = false;
	Camera.Parameters params, param;
	/**
	 * Index into imgid for the overlay tint, static so the filter choice carries over to a new
	 * instance in the same process; the default 4 selects the fifth drawable.
	 */
	public static int color = 4;
	Typeface typeface;
	TextView name, message;
	/**
	 * Number of JPEG callbacks so far, or 1 after a gallery pick: 1 means the projection was just
	 * made, 2 or more means merge and save.
	 */
	int count = 0;
	Bitmap finalBitmap;
	/**
	 * Size of the last decoded capture before rotation, shared by all instances.
	 */
	private static int wid = 0, hgt = 0;

	/**
	 * Overlay drawables indexed by color; the filter rows layout_1 to layout_4 map to 0 to 3,
	 * layout_5 to 5 and layout_6 to 4.
	 */
	Integer[] imgid = { R.drawable.c1, R.drawable.c2, R.drawable.c3,
			R.drawable.c4, R.drawable.trans, R.drawable.c5 };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both ad SDKs are set up before setContentView and initviews, and initviews itself
		// already calls MobileCore.showInterstitial.
		StartAppSDK.init(CameraActivity.this, AppConstants.account_Id,
				AppConstants.app_Id, true);

		MobileCore.init(this, AppConstants.hash_Code, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.INTERSTITIAL);

		setContentView(R.layout.activity_camera);
		initviews();

		MobileCore.showInterstitial(CameraActivity.this, null);

	}

	/**
	 * Reloads coloredBitmap and the blend background for the current color; temp is not redrawn,
	 * so the new tint applies from the next overlay call on a first capture or gallery pick.
	 */
	public void setImage() {
		int drawable = imgid[color];
		coloredBitmap = BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), drawable);
		blend.setBackgroundResource(drawable);
	}

	public void initviews() {

		back = (ImageView) findViewById(R.id.Imageview_back);
		share = (ImageView) findViewById(R.id.img_share);
		save = (ImageView) findViewById(R.id.button_save);
		filter = (ImageView) findViewById(R.id.imageview_filter);
		flash = (ImageView) findViewById(R.id.imageView_flash);
		name = (TextView) findViewById(R.id.textView_name);
		gallery = (ImageView) findViewById(R.id.imageview_gallery);
		message = (TextView) findViewById(R.id.textView_mESSAGE);
		typeface = Typeface.createFromAsset(getAssets(), "COLONNA.TTF");
		fade = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.fadeout);
		fade_text = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadetext);
		name.setTypeface(typeface);
		message.setTypeface(typeface);
		capture = (ImageView) findViewById(R.id.button_capture);
		switchCam = (ImageView) findViewById(R.id.img_switch_camera);
		BitmapFade = (ImageView) findViewById(R.id.imageviewBitmap);
		surface_view = (SurfaceView) findViewById(R.id.surfaceView);
		// The activity receives surfaceCreated, surfaceChanged and surfaceDestroyed through this
		// callback; push buffers are the surface type the legacy Camera preview needs on old
		// Android versions.
		surface_holder = surface_view.getHolder();
		surface_holder.addCallback(this);
		surface_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		blend = (ImageView) findViewById(R.id.imageviewBlend);

		// Same loading as setImage, done here so an overlay exists before the first capture.
		int drawable = imgid[color];
		coloredBitmap = BitmapFactory.decodeResource(getApplicationContext()
				.getResources(), drawable);
		blend.setBackgroundResource(drawable);

		capture.setOnClickListener(this);
		switchCam.setOnClickListener(this);
		gallery.setOnClickListener(this);
		share.setOnClickListener(this);
		save.setOnClickListener(this);
		filter.setOnClickListener(this);
		flash.setOnClickListener(this);
		back.setOnClickListener(this);

		MobileCore.showInterstitial(CameraActivity.this, null);

		cameraPictureCallbackRaw = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

			}
		};
		// Each JPEG from saveImage arrives here; count decides whether it becomes the projection
		// or is merged and saved.
		cameraPictureCallbackJpeg = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

				// count is 1 on the first capture and keeps rising, so every capture after the
				// first is merged and written.
				count++;
				// Decode the data from the Bitamp factory if needed
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Halves both sides while decoding, e.g. a 3264x2448 JPEG becomes 1632x1224, a
				// quarter of the pixels.
				options.inSampleSize = 2;
				cameraBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);

				Matrix matrix = new Matrix();

				// The rotation swaps width and height, so the 1632x1224 example becomes 1224x1632;
				// camera 1 turns the opposite way.
				if (cameraID == 1) {
					matrix.postRotate(-90);
				} else {
					matrix.postRotate(90);
				}

				// Get width and height of bitmap
				wid = cameraBitmap.getWidth();
				hgt = cameraBitmap.getHeight();

				// The last argument turns on filtering, so the rotated pixels are smoothed.
				finalBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, wid, hgt,
						matrix, true);
				// The directory is created on demand; the mkdirs result is not checked, so a
				// failure appears later as the FileOutputStream IOException and its toast.
				File storagePath = new File(
						Environment.getExternalStorageDirectory()
								+ "/FaceProjection/");

				if (!storagePath.exists()) {
					storagePath.mkdirs();
					Log.i("path", ">>.." + storagePath);
				}
				blend.setVisibility(View.VISIBLE);
				Log.e("tag", count + "");
				// Named by capture time in milliseconds, so each capture gets a new name; it is
				// set even on the first capture, when no file is written.
				myImage = new File(storagePath, Long.toString(System
						.currentTimeMillis())
						+ ".jpg");
				// First capture: tint it with the current overlay and keep it as temp; nothing is
				// saved.
				if (count == 1) {
					temp = overlay(finalBitmap, coloredBitmap, getBaseContext());
				}

				// Later captures: the new frame is the background and temp is centered on it by
				// mergeBitmap.
				if (count >= 2) {
					// temp is still null if overlay produced nothing; the gallery bitmap is used
					// untinted then.
					if (temp == null) {
						temp = bitmap;
					}
					finalBitmap = mergeBitmap(finalBitmap, temp);
					bitm = finalBitmap;
					try {
						FileOutputStream out = new FileOutputStream(myImage);

						final BitmapDrawable bd = new BitmapDrawable(
								finalBitmap);
						bd.setAlpha(180);
						finalBitmap = bd.getBitmap();

						// Quality 50 of 100, trading detail for a smaller file.
						finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
						fBitmap = finalBitmap;

						out.flush();
						out.close();
						Toast.makeText(getApplicationContext(),
								"Image saved successfully", Toast.LENGTH_SHORT).show();

					} catch (IOException e) {
						Toast.makeText(getApplicationContext(),
								"Image could not be saved", Toast.LENGTH_SHORT).show();
					}
				}
				// takePicture stops the preview, so it is restarted here for the next shot.
				camera.startPreview();
				// Dropping these large frames lets them be collected; bitm and fBitmap still hold
				// the merged bitmap.
				finalBitmap = null;
				cameraBitmap = null;
				MobileCore.showInterstitial(CameraActivity.this, null);
				flash.setVisibility(View.INVISIBLE);
				// Every capture flips the torch state.
				toggleFlash();
				BitmapFade.setVisibility(View.VISIBLE);
				message.setVisibility(View.INVISIBLE);
				save.setVisibility(View.VISIBLE);
				share.setVisibility(View.VISIBLE);
				// Alpha 180 of 255 shows the projection about 70% opaque over the live preview, so
				// the next shot can be lined up with it; only the first capture sets it.
				BitmapDrawable bd = new BitmapDrawable(temp);
				bd.setAlpha(180);

				if (count == 1) {
					BitmapFade.setImageDrawable(bd);
				}
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful pick under IMAGE_SELECT is handled; any other result leaves the screen
		// as it is.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == IMAGE_SELECT)) {

			bitmap = null;
			fileUri = data.getData();

			try {
				bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), fileUri);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			// An image that could not be loaded changes nothing, as a cancelled pick.
			if (bitmap == null) {
				return;
			}
			// The picked image stands in for the first capture: it is tinted into temp, the
			// shooting buttons are hidden, and count 1 makes the next JPEG callback, reached
			// through the save button, merge with it.
			BitmapFade.setVisibility(View.VISIBLE);
			temp = overlay(bitmap, coloredBitmap, getBaseContext());
			capture.setVisibility(View.INVISIBLE);
			filter.setVisibility(View.INVISIBLE);
			gallery.setVisibility(View.INVISIBLE);
			save.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
			BitmapFade.setImageBitmap(temp);
			count = 1;

		}
	}

	/**
	 * Draws src full size, then src2 centered on it, into a new ARGB_8888 bitmap of src's size.
	 * When src2 is at least as large both ways, it is first cropped to the part starting 300dp and
	 * 400dp in from its top left. Example at 320dpi with two 1000x1500 bitmaps: the offsets are
	 * 600 and 800 px, the crop is 400x700 and it lands at (300, 400). A src2 larger in only one
	 * direction is not cropped and is clipped by the canvas.
	 */
	public Bitmap mergeBitmap(Bitmap src, Bitmap src2) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Log.e("tag", src2.getHeight() + "&&&" + src2.getWidth());
		Canvas canvas = new Canvas(result);
		if (src2.getWidth() >= src.getWidth()
				&& src2.getHeight() >= src.getHeight()) {
			int Xnew = (int) convertDpToPixel(300.0f, getApplicationContext());
			int Ynew = (int) convertDpToPixel(400.0f, getApplicationContext());
			src2 = Bitmap.createBitmap(src2, Xnew, Ynew,
					src2.getWidth() - Xnew, src2.getHeight() - Ynew);
		}
		canvas.drawBitmap(src, 0f, 0f, null);
		canvas.drawBitmap(src2, (src.getWidth() - src2.getWidth()) / 2,
				(src.getHeight() - src2.getHeight()) / 2, null);
		return result;
	}

	/**
	 * Scales dp by densityDpi over 160, e.g. 300dp at 480dpi gives 900px; the float cast keeps the
	 * ratio fractional.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Any exception here is only printed; surfaceChanged, which the system calls after
	 * surfaceCreated, releases any held camera and opens cameraID, so the preview is set up there
	 * in either case.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.getParameters();

			mCamera = Camera.open();
			mCamera.setPreviewDisplay(surface_holder);
			mCamera.startPreview();

			inPreview = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			// A held camera is released first, and the chosen one (cameraID) opens again.
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = Camera.open(cameraID);
			param = mCamera.getParameters();
			// If setting continuous picture focus throws, the catch ends the method and no preview
			// starts.
			param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCamera.setParameters(param);
			mCamera.setPreviewDisplay(surface_holder);
			// A fixed 90 degrees suits portrait; switchCam instead computes the angle in
			// setCameraDisplayOrientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();

			inPreview = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Releases the camera when the surface goes away; the field still points at the released
	 * object, and a null camera only prints a stack trace.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mCamera.release();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The StartApp ad object is told of pause, resume and back presses, each after the super call.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAppAd.onBackPressed();
	}

	/**
	 * Hides the shooting controls, then asks for a JPEG only, which arrives in
	 * cameraPictureCallbackJpeg; any exception from takePicture is dropped and the controls stay
	 * hidden.
	 */
	public void saveImage() {
		try {
			capture.setVisibility(View.INVISIBLE);
			switchCam.setVisibility(View.INVISIBLE);
			filter.setVisibility(View.INVISIBLE);
			gallery.setVisibility(View.INVISIBLE);
			mCamera.takePicture(null, null, cameraPictureCallbackJpeg);

		}

		catch (Exception e) {

		}
	}

	/**
	 * Combines the sensor mounting angle with the screen rotation. Front camera with sensor 270
	 * and screen 0: (270+0)%360 is 270, then (360-270)%360 is 90 to undo the mirror. Back camera
	 * with sensor 90 and screen 90: (90-90+360)%360 is 0, and the added 360 keeps the value
	 * non-negative.
	 */
	@SuppressLint("NewApi")
	public void setCameraDisplayOrientation() {
		if (mCamera != null) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraID, info);
			// get the current rotation of the display
			WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int rotation = winManager.getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
			int result;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else // back-facing
			{
				result = (info.orientation - degrees + 360) % 360;
			}
			mCamera.setDisplayOrientation(result);

		}
	}

	/**
	 * switchCam uses this to decide whether there is a second camera to switch to.
	 */
	private boolean hasFrontCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * Tints base with blend: blend is stretched to base's size, base is copied into a mutable
	 * ARGB_8888 bitmap, and a rectangle over it is painted with the stretched blend as a shader
	 * under MULTIPLY. Each channel becomes base times blend over 255, e.g. (200,100,50) under
	 * (255,128,0) gives about (200,50,0), so white overlay pixels leave the photo unchanged and
	 * darker ones darken it.
	 */
	public static Bitmap overlay(Bitmap base, Bitmap blend, Context context) {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Height comes before width, matching getResizedBitmap's parameter order.
			Bitmap blend_optimize = getResizedBitmap(blend, base.getHeight(),
					base.getWidth());

			result = base.copy(Bitmap.Config.ARGB_8888, true);
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			p.setShader(new BitmapShader(blend_optimize, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP));

			Canvas c = new Canvas();
			c.setBitmap(result);
			c.drawBitmap(base, 0, 0, null);
			c.drawRect(0, 0, base.getWidth(), base.getHeight(), p);

		} catch (Exception e) {
			e.printStackTrace();

		}
		// If an exception comes before the copy is assigned, this returns the static result from
		// an earlier call, or null if there was none.
		return result;
	}

	/**
	 * Stretches bm to the given size with separate x and y factors, so the aspect ratio is not
	 * kept; 500x500 to width 1000 and height 750 uses 2.0 and 1.5. Filtering is off, so pixels are
	 * sampled without smoothing.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	/**
	 * Works only when a front camera is reported: stops the preview if one runs, releases the
	 * camera, and opens the other of IDs 0 and 1. The new ID also changes the rotation applied in
	 * the JPEG callback, and unlike surfaceChanged no focus mode is set.
	 */
	public void switchCam() {
		if (hasFrontCamera(getApplicationContext())) {

			if (inPreview) {
				mCamera.stopPreview();
			}
			mCamera.release();
			cameraID = (cameraID + 1) % 2;
			mCamera = Camera.open(cameraID);
			try {
				mCamera.setPreviewDisplay(surface_holder);
			} catch (IOException e) {

				e.printStackTrace();
			}
			mCamera.startPreview();

			// The angle is computed after the preview starts, from the new camera's info and the
			// current screen rotation.
			setCameraDisplayOrientation();
		} else {
			Toast.makeText(CameraActivity.this,
					getResources().getString(R.string.Toast),
					Toast.LENGTH_SHORT).show();

		}

	}

	public void BitmapViaGallery() {

	}

	/**
	 * Handles both the main-screen buttons and the filter dialog rows, since initFilterRows
	 * registers this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {

		case R.id.Imageview_back:
			finish();
			break;
		case R.id.imageView_flash:
			toggleFlash();
			break;
		case R.id.img_switch_camera:
			switchCam();
			break;
		case R.id.imageview_gallery:

			// Any image type may be picked; the result comes back to onActivityResult under
			// IMAGE_SELECT.
			i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, IMAGE_SELECT);
			break;

		case R.id.imageview_filter:
			filterDialog();
			break;
		case R.id.button_capture:
			saveImage();
			break;
		case R.id.button_save:
			// Triggers another capture, whose callback toasts whether the file was written.
			saveImage();
			break;
		case R.id.img_share:

			// An ad is shown and the next one loaded before sharing.
			startAppAd.showAd();
			startAppAd.loadAd();

			// Shares the file named by the most recent JPEG callback, once it is written.
			if (myImage != null && myImage.exists()) {
				shareImage(Uri.fromFile(myImage));
			}
			break;
		// Filter rows: each sets the imgid index, reloads the overlay through setImage and closes
		// the dialog.
		case R.id.layout_6:
			color = 4;
			setImage();
			dialog.dismiss();

			break;
		case R.id.layout_1:
			color = 0;
			setImage();
			dialog.dismiss();

			break;
		case R.id.layout_2:

			color = 1;
			setImage();
			dialog.dismiss();
			break;
		case R.id.layout_3:
			color = 2;
			setImage();
			dialog.dismiss();

			break;
		case R.id.layout_4:
			color = 3;
			setImage();
			dialog.dismiss();

			break;
		case R.id.layout_5:
			color = 5;
			setImage();
			dialog.dismiss();
			break;
		}
	}

	public void changePicColor() {
		Bitmap btmp = BitmapFactory.decodeStream(inputStream);
		overlay(temp, btmp, getApplicationContext());
	}

	public void filterDialog() {

		// Each opening builds a new dialog, and initFilterRows rebinds the layout fields to its rows.
		dialog = new Dialog(CameraActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		dialog.setContentView(R.layout.activity_filter);

		initFilterRows(dialog);

		dialog.show();
	}

	/**
	 * Shows a MobileCore interstitial each time the filter dialog opens, then looks up the six
	 * rows in that dialog's layout.
	 */
	public void initFilterRows(Dialog dialog) {

		MobileCore.showInterstitial(CameraActivity.this, null);

		layout1 = (LinearLayout) dialog.findViewById(R.id.layout_1);
		layout2 = (LinearLayout) dialog.findViewById(R.id.layout_2);
		layout3 = (LinearLayout) dialog.findViewById(R.id.layout_3);
		layout4 = (LinearLayout) dialog.findViewById(R.id.layout_4);
		layout5 = (LinearLayout) dialog.findViewById(R.id.layout_5);
		layout6 = (LinearLayout) dialog.findViewById(R.id.layout_6);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);

	}

	/**
	 * Turning the torch on when no flash is reported still tries torch mode after the toast; if
	 * getParameters or setParameters throws, the catch prints it and isFlashOn keeps its old
	 * value.
	 */
	private void toggleFlash() {
		try {
			if (!isFlashOn) {
				if (!getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH)) {
					Toast.makeText(CameraActivity.this,
							getResources().getString(R.string.Toast),
							Toast.LENGTH_LONG).show();
				}

				params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				isFlashOn = true;
			} else {
				params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
				isFlashOn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the file URI with ACTION_SEND and lets the user choose the target app from a chooser
	 * titled shared.
	 */
	public void shareImage(Uri uri) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "shared"));
	}
}
