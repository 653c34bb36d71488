/*
 * Contract for obtaining an opened Camera, so the opening strategy can vary.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner.camera.open;

import android.hardware.Camera;

public interface OpenCameraInterface {

  Camera open();

}
