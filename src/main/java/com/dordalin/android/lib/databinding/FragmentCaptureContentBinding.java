/*
 * Binds the fragment_capture_content layout, a FrameLayout root whose child views are named for a
 * camera preview, a scan area with surrounding rectangles, a banner and a permission panel.
 * inflate builds the tree and passes it to bind, which finds each of the eleven children by id
 * beneath the root. The binding exists only when all eleven are present. The first child not found
 * stops the lookup, and its resource name goes into a NullPointerException.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.BannerView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

public final class FragmentCaptureContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FdctButton browseLink;

  @NonNull
  public final LinearLayout cameraPermissionSettings;

  @NonNull
  public final FdctButton cameraPermissionsButton;

  @NonNull
  public final BannerView doubleBanner;

  @NonNull
  public final RelativeLayout entireContainer;

  /**
   * leftRect, rightRect and topRect are typed only as View, so callers get no widget-specific
   * methods from them.
   */
  @NonNull
  public final View leftRect;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final View rightRect;

  @NonNull
  public final FrameLayout scanFrame;

  @NonNull
  public final ImageView scanRect;

  @NonNull
  public final View topRect;

  /**
   * Receives views that bind has already checked for null. Because the constructor is private,
   * bind is the only way to create a binding.
   */
  private FragmentCaptureContentBinding(@NonNull FrameLayout rootView,
      @NonNull FdctButton browseLink, @NonNull LinearLayout cameraPermissionSettings,
      @NonNull FdctButton cameraPermissionsButton, @NonNull BannerView doubleBanner,
      @NonNull RelativeLayout entireContainer, @NonNull View leftRect,
      @NonNull SurfaceView previewView, @NonNull View rightRect, @NonNull FrameLayout scanFrame,
      @NonNull ImageView scanRect, @NonNull View topRect) {
    this.rootView = rootView;
    this.browseLink = browseLink;
    this.cameraPermissionSettings = cameraPermissionSettings;
    this.cameraPermissionsButton = cameraPermissionsButton;
    this.doubleBanner = doubleBanner;
    this.entireContainer = entireContainer;
    this.leftRect = leftRect;
    this.previewView = previewView;
    this.rightRect = rightRect;
    this.scanFrame = scanFrame;
    this.scanRect = scanRect;
    this.topRect = topRect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, which bind
    // then casts to FrameLayout. Passing a parent gives that root matching layout params.
    View root = inflater.inflate(R.layout.fragment_capture_content, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Lookups run in alphabetical order of the ids. Each break jumps straight to the code after
    // this block.
    missingId: {
      id = R.id.browse_link;
      // The generic lookup casts each result to the variable's type. Typed variables throw
      // ClassCastException if the layout holds another class under that id, while the plain View
      // variables below cannot fail this way.
      FdctButton browseLink = ViewBindings.findChildViewById(rootView, id);
      if (browseLink == null) {
        break missingId;
      }

      id = R.id.camera_permission_settings;
      LinearLayout cameraPermissionSettings = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionSettings == null) {
        break missingId;
      }

      id = R.id.camera_permissions_button;
      FdctButton cameraPermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionsButton == null) {
        break missingId;
      }

      id = R.id.double_banner;
      BannerView doubleBanner = ViewBindings.findChildViewById(rootView, id);
      if (doubleBanner == null) {
        break missingId;
      }

      id = R.id.entire_container;
      RelativeLayout entireContainer = ViewBindings.findChildViewById(rootView, id);
      if (entireContainer == null) {
        break missingId;
      }

      id = R.id.left_rect;
      View leftRect = ViewBindings.findChildViewById(rootView, id);
      if (leftRect == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.right_rect;
      View rightRect = ViewBindings.findChildViewById(rootView, id);
      if (rightRect == null) {
        break missingId;
      }

      id = R.id.scan_frame;
      FrameLayout scanFrame = ViewBindings.findChildViewById(rootView, id);
      if (scanFrame == null) {
        break missingId;
      }

      id = R.id.scan_rect;
      ImageView scanRect = ViewBindings.findChildViewById(rootView, id);
      if (scanRect == null) {
        break missingId;
      }

      id = R.id.top_rect;
      View topRect = ViewBindings.findChildViewById(rootView, id);
      if (topRect == null) {
        break missingId;
      }

      // Any root that is not a FrameLayout throws ClassCastException here, even after all eleven
      // lookups have succeeded.
      return new FragmentCaptureContentBinding((FrameLayout) rootView, browseLink,
          cameraPermissionSettings, cameraPermissionsButton, doubleBanner, entireContainer, leftRect,
          previewView, rightRect, scanFrame, scanRect, topRect);
    }
    // Example: if every view up to scan_frame is found but scan_rect is missing, id stays at
    // R.id.scan_rect and the message carries that id's full resource name. Later ids such as
    // top_rect are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
