/*
 * Shows a live back-camera preview on a SurfaceView through camera2 and sends the same frames, via
 * an ImageReader, to ML Kit barcode detection, passing confirmed values to a ScannerListener. The
 * surface callback stores the first surface size and, once the scanner is active, calls
 * setupCamera. setupCamera picks the camera, rotation and resolution, creates the reader and opens
 * a repeating preview session that feeds both surfaces. start must run first to create the
 * background handler and mark the scanner active. pause and resume close and reopen the camera,
 * and stop tears everything down.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner

import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.dordalin.android.lib.nutritionapp.DordalinApp
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

import kotlin.math.abs

/**
 * The activity supplies the camera service and the display rotation, and the first size the
 * surface reports drives the capture resolution.
 */
class BarcodeScanner(
  val activity: DordalinActivity, private val surface: SurfaceView, val listener: ScannerListener
) {

  companion object {
    val TAG = "BarcodeScanner"

    /**
     * Only output sizes with a width in this range are candidates in selectBestResolution.
     */
    private const val MIN_WIDTH = 640
    private const val MAX_WIDTH = 1280

    /**
     * Combines the sensor mount angle with the current display rotation into the degrees passed to
     * ML Kit with each frame.
     */
    private fun getRotationCompensation(cameraId: String, activity: Activity, context: Context): Int {
      val ORIENTATIONS = SparseIntArray()
      ORIENTATIONS.append(Surface.ROTATION_0, 0)
      ORIENTATIONS.append(Surface.ROTATION_90, 90)
      ORIENTATIONS.append(Surface.ROTATION_180, 180)
      ORIENTATIONS.append(Surface.ROTATION_270, 270)

      val devRot = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager

      // Get the device"s current rotation relative to its "native" orientation.
      // Then, from the ORIENTATIONS table, look up the angle the image must be
      // rotated to compensate for the device"s rotation.
      val deviceRotation = ORIENTATIONS.get(activity.windowManager.defaultDisplay.rotation)
      val sensorOrientation = devRot.getCameraCharacteristics(cameraId)[CameraCharacteristics.SENSOR_ORIENTATION]!!
      // Kotlin's % keeps the sign of the left operand, so the +360 keeps the result in 0..359. For
      // example, sensor 90 and ROTATION_0 (0) give 90, and sensor 90 and ROTATION_90 (90) give 0.
      return (sensorOrientation - deviceRotation + 360) % 360
    }

    /**
     * Picks the in-range output size whose aspect ratio is closest to the preview's, or falls back
     * to the first listed size if no width is in range.
     */
    private fun selectBestResolution(characteristics: CameraCharacteristics, previewWidth: Int, previewHeight: Int): Size {
      val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

      // Height over width is compared with each size's width over height. A portrait surface of
      // 1080x1920 (1.778) therefore matches a landscape 1280x720 (1.778).
      val targetRatio = previewHeight.toFloat() / previewWidth.toFloat()
      Log.d(TAG, "selectBestResolution: preview ${previewWidth}x${previewHeight} - $targetRatio")

      var optimalSize = Size(0, 0)
      val sizes = map.getOutputSizes(SurfaceTexture::class.java)
      var optimalRatio = 0f
      for (option in sizes) {
        val r = option.width.toFloat() / option.height
        Log.d(TAG, "found: ${option.width}x${option.height} - $r")
        if (option.width in MIN_WIDTH..MAX_WIDTH) {
          if (optimalRatio == 0f) {
            optimalSize = option
            optimalRatio = r
          } else {
            // A farther ratio is skipped, and a strictly closer one replaces the pick. An equal
            // distance replaces it only if the width is at least as large. With target 1.778 and
            // sizes 1280x720, 640x480, 960x540 in that order, 1280x720 is kept: 640x480 is
            // farther, and 960x540 ties but is narrower.
            if (abs(targetRatio - r) > abs(targetRatio - optimalRatio)) continue
            if (
              abs(targetRatio - r) != abs(targetRatio - optimalRatio) ||
              option.width >= optimalSize.width
            ) {
              optimalSize = option
              optimalRatio = r
            }
          }
        }
      }
      if (optimalRatio == 0f) {
        return sizes[0]
      }
      Log.d(TAG, "optimal: ${optimalSize.width}x${optimalSize.height} - $optimalRatio")
      return optimalSize
    }
  }

  /**
   * onSurfaceReady fires only for the first surface size. onBarcodeDetected fires after a
   * confirmed read. onError fires on a camera device error or when creating the capture session
   * fails.
   */
  interface ScannerListener {
    fun onSurfaceReady(width: Int, height: Int)
    fun onBarcodeDetected(format: ChefBarcodeFormat, value: String)
    fun onError()
  }

  var _shouldDetect: Boolean = true

  /**
   * While this is false, every frame is closed without detection. The setter logs each change.
   */
  var shouldDetect: Boolean
    get() = _shouldDetect
    set(value) {
      Log.d(TAG, "should detected: $value")
      _shouldDetect = value
    }

  var surfaceReady: Boolean = false
  val detector: com.google.mlkit.vision.barcode.BarcodeScanner = BarcodeScanning.getClient()
  var camera: CameraDevice? = null
  /**
   * These are set only on the first surfaceChanged and kept afterwards. setupCamera dereferences
   * them, which holds because it runs only once surfaceReady is true.
   */
  var width: Int? = null
  var height: Int? = null
  /**
   * This stays true from the first surfaceChanged until surfaceDestroyed, so later resizes are
   * ignored, such as the one setFixedSize in setupCamera can cause.
   */
  var skipSurfaceChange = false
  /**
   * This holds the previous unconfirmed read, and a match on the next read reports the value.
   */
  var lastUpcValue: String? = null

  /**
   * This counts frames so that only odd-numbered ones are analysed.
   */
  var imageCounter = 0

  var imgReader: ImageReader? = null

  var isActive: Boolean = false
    private set
  /**
   * This is true while an ML Kit call is in flight, so at most one frame is processed at a time.
   */
  private var isDetecting: Boolean = false

  /**
   * Image callbacks and capture-session callbacks run on this thread, which exists only between
   * start and stop.
   */
  private var cameraBkgHandlerThread: HandlerThread? = null
  private var cameraBkgHandler: Handler? = null

  init {
    surface.holder.addCallback(object : SurfaceHolder.Callback {
      override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "surfaceChanged: $width $height")
        if (skipSurfaceChange) return
        if (this@BarcodeScanner.width == null) {
          this@BarcodeScanner.width = width
          this@BarcodeScanner.height = height
          listener.onSurfaceReady(this@BarcodeScanner.width!!, this@BarcodeScanner.height!!)
        }
        skipSurfaceChange = true
        surfaceReady = true
        // If start has not run yet, setup waits for resume.
        if (isActive) setupCamera()
      }

      override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated")
      }

      override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed")
        // The stored width and height stay, so the next surfaceChanged reuses the first size but
        // runs setup again.
        surfaceReady = false
        skipSurfaceChange = false
      }
    })
  }

  /**
   * Creates the background thread and marks the scanner active. It does not open the camera; that
   * happens on the next surfaceChanged or resume.
   */
  fun start() {
    Log.d(TAG, "start")
    cameraBkgHandlerThread = HandlerThread("CameraBackground")
    cameraBkgHandlerThread!!.start()
    cameraBkgHandler = Handler(cameraBkgHandlerThread!!.looper)
    isActive = true
  }

  /**
   * Only the camera is released here. The thread and reader stay, so resume can reopen quickly.
   */
  fun pause() {
    Log.d(TAG, "pause")
    camera?.close()
    camera = null
  }

  fun resume() {
    Log.d(TAG, "resume")
    if (surfaceReady) {
      setupCamera()
    }
  }

  /**
   * isActive is cleared first so that a later surfaceChanged does not reopen the camera.
   */
  fun stop() {
    Log.d(TAG, "stop")
    isActive = false
    try {
      camera?.close()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // quitSafely lets queued messages finish, and join waits for the thread to end before the
    // reader is closed.
    cameraBkgHandlerThread?.quitSafely()
    try {
      cameraBkgHandlerThread?.join()
      cameraBkgHandlerThread = null
      cameraBkgHandler = null
    } catch (e: InterruptedException) {
      e.printStackTrace()
    }
    if (imgReader != null) {
      try {
        imgReader?.close()
        imgReader = null
      } catch (e: Exception) {
      }
    }
  }

  @Synchronized
  private fun setupCamera() {
    // Once a device is held this is a no-op. onClosed or pause clears camera to allow reopening.
    if (camera != null) return
    Log.d(TAG, "setupCamera")
    val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    try {
      // This is the first camera facing back. If there is none, the let below is skipped and
      // nothing opens.
      val backCameraId = cameraManager.cameraIdList.firstOrNull {
        cameraManager.getCameraCharacteristics(it)[CameraCharacteristics.LENS_FACING]?.let {
          it == CameraCharacteristics.LENS_FACING_BACK
        } ?: false
      }
      backCameraId?.let { cameraId ->
        val rotation = getRotationCompensation(cameraId, activity, activity)
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)

        var previewWidth = width!!
        var previewHeight = height!!
        if (rotation == 90 || rotation == 270) {
          previewWidth = width!!
          previewHeight = height!!
        }

        var resolution = selectBestResolution(characteristics, previewWidth, previewHeight)

        // make sure surface dimentions and final image dimentions match
        surface.holder.setFixedSize(resolution.width, resolution.height)

        if (imgReader != null) {
          // we need to close the current instance of imgReader every time we open a new one
          try {
            imgReader?.close()
          } catch (e: Exception) {
          }
        }

        // The reader matches the surface size and holds up to 10 YUV frames.
        imgReader = ImageReader.newInstance(resolution.width, resolution.height, ImageFormat.YUV_420_888, 10)

        imgReader?.let {
          it.setOnImageAvailableListener(object : ImageReader.OnImageAvailableListener {
            override fun onImageAvailable(imageReader: ImageReader?) {
              if (imageReader == null) return
              Log.d(TAG, "onImageAvailable")
              // Older queued frames are dropped, and null means none is ready.
              val image = imageReader.acquireLatestImage() ?: return
              imageCounter += 1

              // Frame 1 is analysed, frame 2 is dropped, and frame 3 is analysed only if frame 1's
              // detection has finished.
              if (!shouldDetect || isDetecting || imageCounter % 2 == 0) {
                image.close()
                return
              }

              isDetecting = true

              val inputImage = InputImage.fromMediaImage(image, rotation)
              detector.process(inputImage)
                  .addOnSuccessListener { barcodes ->
                    isDetecting = false
                    // The return below runs for every non-null barcode, so only the first barcode
                    // of each result is considered.
                    for (barcode in barcodes) {
                      Log.d(TAG, "barcode: ${barcode.format}, ${barcode.rawValue}")
                      val fmt = ChefBarcodeFormat.fromVision(barcode.format)
                      fmt?.let { format ->
                        barcode.rawValue?.let { innerValue ->
                          // we want to make sure the barcode value is read twice before returning it
                          if (lastUpcValue != null && innerValue.equals(lastUpcValue, true)) {
                            lastUpcValue = null
                            listener.onBarcodeDetected(format, innerValue)
                          } else {
                            lastUpcValue = innerValue
                          }
                        }
                      }
                      if (barcode != null) {
                        return@addOnSuccessListener
                      }
                    }
                  }.addOnFailureListener {
                    Log.d(TAG, it.toString())
                  }.addOnCompleteListener {
                    Log.d(TAG, "addOnCompleteListener")
                    // Closing here frees the frame whether detection succeeded or failed. Clearing
                    // the flag lets the next frame through.
                    image.close()
                    isDetecting = false
                  }
            }
          }, cameraBkgHandler)

          // With a null handler, these device callbacks run on the calling thread's looper.
          cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
              Log.d(TAG, "onOpened")
              camera = device
              val captureStateCallback: CameraCaptureSession.StateCallback = object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                  try {
                    // Each repeating request targets both the preview surface and the reader, so
                    // every preview frame reaches detection. Continuous autofocus keeps barcodes
                    // sharp.
                    val reqBuilder: CaptureRequest.Builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                      addTarget(surface.holder.surface)
                      addTarget(it.surface)
                      set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
                      set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    }
                    session.setRepeatingRequest(reqBuilder.build(), null, null)
                  } catch (genEx: Exception) {
                  }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                  Log.d(TAG, "onConfigureFailed")
                }
              }
              try {
                // The session's outputs must include both surfaces that the request later targets.
                device.createCaptureSession(listOf(surface.holder.surface, it.surface), captureStateCallback, cameraBkgHandler)
              } catch (illegal: IllegalArgumentException) {
                // An IllegalArgumentException is only logged. Other exceptions are reported and
                // passed to the listener.
                DordalinApp.errorLog(TAG, illegal.message)
              } catch (e: Exception) {
                AnalyticsHelper.reportError("scanner", "${e.message}", "createCaptureSession")
                listener.onError()
              }
            }

            override fun onClosed(device: CameraDevice) {
              Log.d(TAG, "onClosed")
              camera = null
            }

            override fun onDisconnected(device: CameraDevice) {
              Log.d(TAG, "onDisconnected")
            }

            override fun onError(device: CameraDevice, error: Int) {
              Log.d(TAG, "onError")
              listener.onError()
            }
          }, null)
        }
      }
    } catch (ex: CameraAccessException) {
      // Access and permission failures are only logged, and the listener is not told.
      Log.e(TAG, ex.toString())
    } catch (ex: SecurityException) {
      Log.e(TAG, ex.toString())
    }
  }
}
