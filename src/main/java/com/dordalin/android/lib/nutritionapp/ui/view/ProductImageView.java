/*
 * Wraps a RemoteImageView inflated from its own layout and forwards a product's image URL plus a
 * fallback resource to it. Callers pick the overload with or without a load callback; the
 * two-argument one passes null. getRemoteImage exposes the inner view for callers that need it
 * directly.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.databinding.ProductImageViewBinding;

/**
 * A product's picture, with a default picture for a product that has none or whose picture
 * fails to load.
 */
public class ProductImageView extends RelativeLayout {

    private RemoteImageView mRemoteImage = null;

    public ProductImageView(Context context) {
        super(context);
        init(context);
    }

    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated, so mRemoteImage stays null.
        if (isInEditMode()) {
            return;
        }
        mRemoteImage = ProductImageViewBinding.inflate(LayoutInflater.from(context), this, true).remoteProductImage;
    }

    public void setProduct(Product product, int defaultImageResource) {
        setProduct(product, defaultImageResource, null);
    }

    public void setProduct(Product product, int defaultImageResource, RemoteImageView.IRemoteImageViewCallback callback) {
        // product must not be null, since its image URL is read here directly.
        mRemoteImage.setImageUrl(product.getImageUrl(), defaultImageResource, callback);
    }

    public RemoteImageView getRemoteImage() {
        return mRemoteImage;
    }
}
