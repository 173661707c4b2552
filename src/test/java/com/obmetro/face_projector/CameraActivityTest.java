/*
 * Drives CameraActivity under Robolectric with two shadows: FrameCamera makes takePicture hand
 * over the JPEG the test last stored in its static frame, and MediaStoreImages decodes gallery
 * picks from streams registered on the content resolver. Each test starts from open(), which
 * resets the activity's statics, builds it and feeds it the surface callbacks, so a camera is open
 * and previewing before any click. The helpers capture, choose and pick build a frame, choose a
 * filter row or pick an image and then click. Checks compare pixels against a filter drawable's
 * tint multiplied into a frame colour, within 10 per channel to absorb JPEG loss.
 */
package com.obmetro.face_projector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraActivityTest.FrameCamera.class, CameraActivityTest.MediaStoreImages.class })
public class CameraActivityTest {

	/** The device's part: takePicture hands the JPEG callback the frame that the test made. */
	@Implements(Camera.class)
	public static class FrameCamera extends ShadowCamera {
		/**
		 * Set by capture() before each click and read by takePicture; null until the first
		 * capture.
		 */
		static byte[] frame;
		/**
		 * Robolectric injects the shadowed Camera here, so the callback receives the same camera
		 * object the activity opened.
		 */
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Only the JPEG callback runs, shutter and raw are ignored, and it runs synchronously,
			// so the activity has handled the picture by the time performClick returns.
			jpeg.onPictureTaken(frame, camera);
		}
	}

	/** The media store's part: getBitmap decodes what the content resolver serves for the Uri. */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaStoreImages {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
			// The stream is closed after decoding; decodeStream yields null for bytes that are no
			// image, the case the gallery test feeds with three junk bytes.
			try (InputStream in = cr.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	// A and B serve as the left and right halves of captured frames, and P fills the picked
	// gallery image; assertMerged expects B at the saved image's border.
	private static final int A = Color.rgb(200, 160, 120), B = Color.rgb(40, 60, 200),
			P = Color.rgb(220, 200, 40);
	private CameraActivity activity;
	private PackageManager packageManager;
	private SurfaceHolder holder;

	@Before
	public void open() {
		// The statics as a new process has them.
		CameraActivity.color = 4;
		CameraActivity.isFlashOn = false;
		CameraActivity.bitmap = null;
		// mCamera is private, so it is cleared through reflection along with the other statics.
		ReflectionHelpers.setStaticField(CameraActivity.class, "mCamera", null);
		// setup() takes the activity through create, start and resume, so its views exist for
		// findViewById.
		activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		packageManager = activity.getPackageManager();
		// The window system's part: the preview surface appears.
		holder = ((SurfaceView) activity.findViewById(R.id.surfaceView)).getHolder();
		activity.surfaceCreated(holder);
		// The preview size passed here is 320x470; switchAlternatesCamerasOnlyWithFrontCamera
		// shows that a second call releases the camera and opens it again.
		activity.surfaceChanged(holder, 0, 320, 470);
	}

	@Test
	public void surfaceOpensCameraAndPreviews() {
		Camera camera = camera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
				camera.getParameters().getFocusMode());
	}

	@Test
	public void firstCaptureKeepsTurnedTintedGuideAndWritesNothing() {
		// Row layout_2 sets the tint of drawable c2.
		choose(R.id.layout_2);
		capture(R.id.button_capture, A, B);
		assertVisibility(View.INVISIBLE, R.id.button_capture, R.id.img_switch_camera,
				R.id.imageview_filter, R.id.imageview_gallery, R.id.textView_mESSAGE);
		assertVisibility(View.VISIBLE, R.id.button_save, R.id.img_share, R.id.imageviewBitmap);
		// The guide is shown partly transparent, at alpha 180 of 255.
		assertEquals(180, guide().getAlpha());
		Bitmap bitmap = guide().getBitmap();
		// The 1000x800 frame, turned a quarter, comes out 400x500: width 800 to 400 and height
		// 1000 to 500, half of each side.
		assertEquals(400, bitmap.getWidth());
		assertEquals(500, bitmap.getHeight());
		// The back camera turns +90: the frame's left half comes to the top.
		assertColor(multiply(A, tint(R.drawable.c2)), bitmap.getPixel(200, 10));
		assertColor(multiply(B, tint(R.drawable.c2)), bitmap.getPixel(200, 490));
		// The first capture only sets the guide; the folder holds no file.
		assertEquals(0, written().length);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
	}

	@Test
	public void saveMergesGuideCentredOnNextCaptureAndWritesJpeg() throws IOException {
		// Where the folder can't be made, the save says so.
		File folder = new File(Environment.getExternalStorageDirectory(), "FaceProjection");
		// A plain file under the folder's name blocks making the folder, and createNewFile
		// returning true shows nothing was there before.
		assertTrue(folder.createNewFile());
		choose(R.id.layout_3);
		// An all-A frame becomes the guide; the later save captures use all-B frames, so guide and
		// frame can be told apart.
		capture(R.id.button_capture, A, A);
		capture(R.id.button_save, B, B);
		assertTrue(ShadowToast.showedToast("Image could not be saved"));
		// With the blocking file gone, the next save can make the folder.
		assertTrue(folder.delete());
		capture(R.id.button_save, B, B);
		assertTrue(ShadowToast.showedToast("Image saved successfully"));
		File[] files = written();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		// The saved image is the B frame with the c3-tinted A guide in its middle.
		assertMerged(files[0], multiply(A, tint(R.drawable.c3)));
		// Moves the clock on a millisecond before the next save, which the test expects to add a
		// second file rather than replace the first.
		SystemClock.sleep(1);
		capture(R.id.button_save, B, B);
		assertEquals(2, written().length);
	}

	@Test
	public void filterRowsSetTintAndCloseDialog() {
		// Before any row is chosen, the blend view shows the trans drawable's colour.
		assertColor(tint(R.drawable.trans), background(R.id.imageviewBlend));
		int[] rows = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5,
				R.id.layout_6 };
		int[] tints = { R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5,
				R.drawable.trans };
		// rows and tints pair by index: row i must set tint i and close the dialog.
		for (int i = 0; i < rows.length; i++) {
			Dialog dialog = choose(rows[i]);
			assertFalse(dialog.isShowing());
			assertColor(tint(tints[i]), background(R.id.imageviewBlend));
		}
	}

	@Test
	public void galleryPickBecomesTintedGuideAndIsMergedOnCapture() throws Exception {
		// A cancelled pick leaves the screen in its capture state.
		shadowOf(activity).receiveResult(pick(), Activity.RESULT_CANCELED, null);
		assertVisibility(View.VISIBLE, R.id.button_capture);
		assertVisibility(View.INVISIBLE, R.id.imageviewBitmap);
		// A picked file that is no image changes nothing either.
		pick(new byte[] { 1, 2, 3 });
		assertVisibility(View.VISIBLE, R.id.button_capture);
		assertVisibility(View.INVISIBLE, R.id.imageviewBitmap);

		// The tint is chosen before the pick so the guide is made with c4.
		choose(R.id.layout_4);
		Bitmap picked = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		picked.eraseColor(P);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG keeps pixels exactly, so the picked image is pure P before tinting.
		picked.compress(Bitmap.CompressFormat.PNG, 100, png);
		pick(png.toByteArray());
		assertVisibility(View.INVISIBLE, R.id.button_capture, R.id.imageview_filter,
				R.id.imageview_gallery);
		assertVisibility(View.VISIBLE, R.id.button_save, R.id.img_share);
		// Nothing is written yet, so share starts nothing.
		activity.findViewById(R.id.img_share).performClick();
		// What comes back is a gallery pick's intent, not a share chooser.
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
		int tinted = multiply(P, tint(R.drawable.c4));
		assertColor(tinted, guide().getBitmap().getPixel(50, 50));

		// The frame captured on save is all B, so only the guide's tinted P should sit in the
		// middle.
		capture(R.id.button_save, B, B);
		assertMerged(written()[0], tinted);
	}

	@Test
	public void shareSendsWrittenFile() {
		capture(R.id.button_capture, A, A);
		// The first capture writes nothing, so share starts nothing.
		activity.findViewById(R.id.img_share).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		capture(R.id.button_save, B, B);
		activity.findViewById(R.id.img_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(written()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void switchAlternatesCamerasOnlyWithFrontCamera() {
		// Without a front camera, a switch click only shows the toast.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		activity.findViewById(R.id.img_switch_camera).performClick();
		assertEquals(activity.getString(R.string.Toast), ShadowToast.getTextOfLatestToast());

		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		// Starting from back camera 0, each click is expected to open the other camera: 1, then 0,
		// then 1.
		for (int id : new int[] { 1, 0, 1 }) {
			// Robolectric's setDisplayOrientation overwrites the sensor orientation: set it anew.
			cameraInfo(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
			cameraInfo(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
			Camera old = camera();
			activity.findViewById(R.id.img_switch_camera).performClick();
			assertTrue(shadowOf(old).isReleased());
			assertEquals(id, ShadowCamera.getLastOpenedCameraId());
			assertTrue(shadowOf(camera()).isPreviewing());
			// Both facings are expected to end with display orientation 90.
			assertEquals(90, shadowOf(camera()).getDisplayOrientation());
		}
		// The surface changes again: the front camera is released and opened anew.
		Camera front = camera();
		// The front camera stays chosen across a surface change: id 1 opens again.
		activity.surfaceChanged(holder, 0, 320, 470);
		assertTrue(shadowOf(front).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The front camera turns -90: the frame's left half goes to the bottom.
		capture(R.id.button_capture, A, B);
		// Pixel (200, 10) near the top now shows B instead of A.
		assertColor(B, guide().getBitmap().getPixel(200, 10));
	}

	@Test
	public void flashTogglesTorchAndToastsWithoutFlash() {
		// With a flash present, clicks toggle torch then off, without any toast.
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		activity.findViewById(R.id.imageView_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		activity.findViewById(R.id.imageView_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		activity.findViewById(R.id.imageView_flash).performClick();
		assertEquals(activity.getString(R.string.Toast), ShadowToast.getTextOfLatestToast());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
	}

	@Test
	public void backFinishes() {
		// The on-screen back view finishes the activity; a second activity checks the hardware
		// back key, since the first is already finishing.
		activity.findViewById(R.id.Imageview_back).performClick();
		assertTrue(activity.isFinishing());
		CameraActivity other = Robolectric.buildActivity(CameraActivity.class).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}

	private void assertVisibility(int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, activity.findViewById(id).getVisibility());
		}
	}

	/** The guide that imageviewBitmap shows. */
	private BitmapDrawable guide() {
		// Expects imageviewBitmap to hold a BitmapDrawable; any other drawable fails the cast.
		return (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageviewBitmap))
				.getDrawable();
	}

	private static Camera camera() {
		return ReflectionHelpers.getStaticField(CameraActivity.class, "mCamera");
	}

	private static void cameraInfo(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		// Sets what Camera.getCameraInfo reports for this id under ShadowCamera.
		ShadowCamera.addCameraInfo(id, info);
	}

	// Opens the filter dialog, checks it is showing and clicks the row; the dialog is returned so
	// callers can check it closed.
	private Dialog choose(int row) {
		activity.findViewById(R.id.imageview_filter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(row).performClick();
		return dialog;
	}

	private Intent pick() {
		activity.findViewById(R.id.imageview_gallery).performClick();
		// The started intent is returned because receiveResult needs that same intent to deliver a
		// result to the activity.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		return pick;
	}

	/** Picks an image whose content is the given bytes. */
	private void pick(byte[] content) {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves the registered bytes for this Uri, which MediaStoreImages
		// then decodes.
		shadowOf(activity.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(content));
		shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Captures a 1000x800 frame whose left half is left and right half is right. */
	private void capture(int button, int left, int right) {
		Bitmap frame = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
		frame.eraseColor(left);
		int[] half = new int[500 * 800];
		Arrays.fill(half, right);
		// setPixels writes the 500-wide array with stride 500 at x 500, y 0, covering columns 500
		// to 999, the right half.
		frame.setPixels(half, 0, 500, 500, 0, 500, 800);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Even at quality 100 JPEG shifts colours slightly, hence the tolerance in assertColor.
		frame.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// Must be set before the click, because takePicture reads it during performClick.
		FrameCamera.frame = jpeg.toByteArray();
		activity.findViewById(button).performClick();
	}

	private static File[] written() {
		// listFiles gives null if the folder does not exist, so callers taking length or an
		// element need it made.
		return new File(Environment.getExternalStorageDirectory(), "FaceProjection").listFiles();
	}

	/** The file has the frame's size, B at its border and centre in its middle. */
	private static void assertMerged(File file, int centre) {
		Bitmap merged = BitmapFactory.decodeFile(file.getPath());
		// The saved image has the turned frame's 400x500 size; (5, 5) lies in the frame's border
		// and (200, 250) at its centre.
		assertEquals(400, merged.getWidth());
		assertEquals(500, merged.getHeight());
		assertColor(B, merged.getPixel(5, 5));
		assertColor(centre, merged.getPixel(200, 250));
	}

	private int tint(int drawable) {
		// The drawable's top-left pixel is taken as its tint colour.
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	private int background(int id) {
		return ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap()
				.getPixel(0, 0);
	}

	private static int multiply(int a, int b) {
		// Multiplies per channel with integer division by 255: red 200 under a tint red of 128
		// gives 200*128/255 = 100.
		return Color.rgb(Color.red(a) * Color.red(b) / 255, Color.green(a) * Color.green(b) / 255,
				Color.blue(a) * Color.blue(b) / 255);
	}

	private static void assertColor(int expected, int actual) {
		// Each of red, green and blue must differ by less than 10; alpha is not compared. The
		// message shows both colours in hex.
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) < 10
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 10
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
	}
}
