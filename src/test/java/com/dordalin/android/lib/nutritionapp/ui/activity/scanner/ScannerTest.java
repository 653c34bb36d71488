/*
 * Robolectric tests for the barcode scanner and the shake gesture, each running against an AppHost
 * that is started before the test and closed after it. scannerTab registers a back camera with one
 * 1280 by 720 output size, grants camera permission, signs in and reports a preview surface size.
 * film then draws an EAN-13 code into a grey-scale frame, stores it where the ShadowCameraFrame
 * shadow hands it out, and posts three frames to the scanner's image reader. The shake test
 * instead feeds accelerometer events straight to the registered listeners and checks which
 * activity ends up current.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentManager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.ProductSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.StartSteps;
import com.dordalin.android.lib.nutritionapp.ui.activity.helpusout.HelpUsOutActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.ProductActivity;
import com.dordalin.host.AppHost;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The scanner films a barcode through its camera path and looks the product up; a shake asks
 * for a random product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerTest.ShadowCameraFrame.class)
public class ScannerTest {

	/** The camera reader's frames show the filmed picture (Robolectric's frames hold no pixels). */
	@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
	public static class ShadowCameraFrame extends ShadowImageReader.ShadowSurfaceImage {
		/**
		 * Set by film before any frame is posted, so all three posted frames show this same
		 * picture.
		 */
		static byte[] sFilmed;

		/**
		 * Returns a single plane with row stride equal to the frame width and pixel stride 1, so
		 * byte (row * width + column) is the pixel at that row and column, one byte per pixel.
		 */
		@Implementation
		protected Image.Plane[] getPlanes() {
			final int width = getWidth();
			return new Image.Plane[] { new Image.Plane() {
				@Override
				public int getRowStride() {
					return width;
				}

				@Override
				public int getPixelStride() {
					return 1;
				}

				@Override
				public ByteBuffer getBuffer() {
					// ByteBuffer.wrap shares the array instead of copying it, and each call gives
					// a fresh buffer positioned at 0.
					return ByteBuffer.wrap(sFilmed);
				}
			} };
		}
	}

	/**
	 * Must match the only output size registered on the fake camera in scannerTab and the size of
	 * the array that film fills.
	 */
	private static final int FRAME_WIDTH = 1280;
	private static final int FRAME_HEIGHT = 720;

	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.start();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A phone with a back camera the app may use, on home's scanner tab with its preview shown. */
	private void scannerTab() {
		CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
		ShadowCameraCharacteristics characteristics = Shadow.extract(back);
		characteristics.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		// This 90-degree sensor orientation is why film lays the code across the frame.
		characteristics.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
		characteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
				StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(FRAME_WIDTH, FRAME_HEIGHT)).build());
		shadowOf(host.app().getSystemService(CameraManager.class)).addCamera("0", back);
		shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA);
		ProductSteps.signIn(host);
		// Reports a 1080 by 1920 portrait surface for the preview; the view is looked up by id, so
		// sign-in must already have shown it.
		shadowOf((SurfaceView) host.find("preview_view")).getFakeSurfaceHolder().emitSurfaceChanged(0, 1080, 1920);
		host.idle(600);
	}

	/**
	 * Films the barcode for three frames: the scanner reads every other one and wants two equal reads.
	 * The sensor is mounted a quarter turn from the upright phone, so the code lies across the frame.
	 */
	private void film(String ean13) throws Exception {
		BitMatrix code = new MultiFormatWriter().encode(ean13, BarcodeFormat.EAN_13, 600, 300);
		byte[] frame = new byte[FRAME_WIDTH * FRAME_HEIGHT];
		// The background is filled with 0xFF (white), and each set module of the code is written
		// as 0 (black).
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Turns the code a quarter turn: matrix column x becomes frame row 659 - x,
					// and matrix row y becomes frame column y + 200. For x from 0 to 599 and y
					// from 0 to 299, the code fills rows 60 to 659 and columns 200 to 499 of the
					// 720 by 1280 frame.
					frame[(FRAME_HEIGHT - 61 - x) * FRAME_WIDTH + y + 200] = 0;
				}
			}
		}
		ShadowCameraFrame.sFilmed = frame;

		// The scanner is held in a private field of the fragment that owns the preview, so
		// reflection is used to reach its image reader surface.
		Field detector = CaptureContentFragment.class.getDeclaredField("detector");
		detector.setAccessible(true);
		Object content = FragmentManager.findFragment(host.find("preview_view"));
		Surface camera = ((BarcodeScanner) detector.get(content)).getImgReader().getSurface();
		for (int i = 0; i < 3; i++) {
			// Each lock and post of a canvas on the reader's surface gives the image reader one
			// frame, and the host settles before the next frame is posted.
			camera.unlockCanvasAndPost(camera.lockCanvas(null));
			host.settle();
		}
		host.idle(300);
	}

	@Test
	public void aFilmedBarcodeOpensItsProduct() throws Exception {
		scannerTab();
		film("0071400100003");

		assertEquals(ProductActivity.class, host.current().getClass());
		assertTrue(host.texts().contains("[product_name] Morning Field Honey Oat Crunch"));
	}

	@Test
	public void anUnknownBarcodeOffersToHelpUsOut() throws Exception {
		scannerTab();
		film("5901234123457");

		assertTrue(host.screenText().contains("We don't know this product yet"));
		host.tap("ok_button");
		assertEquals(HelpUsOutActivity.class, host.current().getClass());
	}

	@Test
	public void theScanTabLeftBeforeTheCameraQuestionIsAnsweredOpensAgain() {
		// No camera permission is granted in this test, so the scanner tab opens while the camera
		// question is still unanswered.
		CredentialsStore.setAuthGuest();
		host.launch().idle(StartSteps.SPLASH_MS).tap("navigation_tracker").tap("navigation_scanner");

		assertTrue(host.find("preview_view").isShown());
	}

	@Test
	public void aShakeOpensARandomProduct() {
		// The accelerometer is added to the sensor manager before the capture screen is opened.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = host.app().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(accelerometer);
		ProductSteps.signIn(host);
		ProductSteps.search(host, "bar");
		host.tapText(host.app().getString(R.string.app_top_action_scan));
		assertEquals(CaptureActivity.class, host.current().getClass());

		// readings every 200 ms for 8 s, with a lone jolt every 2 s: no shake
		for (int i = 1; i <= 40; i++) {
			// With i from 1 to 40, timestamps run from 0.2 s to 8 s in nanoseconds. i % 10 == 5
			// picks i = 5, 15, 25 and 35 for a 30 m/s² jolt on x, each 2 s after the last, while z
			// stays at gravity.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { i % 10 == 5 ? 30f : 0f, 0f, SensorManager.GRAVITY_EARTH })
					.setTimestamp(i * 200_000_000L).build());
		}
		host.idle(300);
		assertEquals(CaptureActivity.class, host.current().getClass());

		// four strong jolts, a few milliseconds apart
		for (int i = 0; i < 4; i++) {
			// Timestamps run from 10.01 s to 10.04 s, 2 s after the last calm reading, and x
			// alternates +30, -30, +30, -30.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { i % 2 == 0 ? 30f : -30f, 0f, SensorManager.GRAVITY_EARTH })
					.setTimestamp(10_000_000_000L + (i + 1) * 10_000_000L).build());
		}
		host.idle(300);

		assertEquals(ProductActivity.class, host.current().getClass());
		// The product screen must have been opened with the "reason" extra set to "random".
		assertEquals("random", host.current().getIntent().getStringExtra("reason"));
	}
}
