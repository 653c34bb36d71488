/*
 * Opens the device camera through Camera.open(), which takes the first back-facing camera.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner.camera.open;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

  @Override
  public Camera open() {
    return Camera.open();
  }

}
