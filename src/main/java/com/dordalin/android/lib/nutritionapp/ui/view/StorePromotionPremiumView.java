/*
 * Inflates its layout into this vertical LinearLayout and, once set is called, wires two buttons
 * to a Listener supplied by the host. Buy starts the store activity from the listener's activity.
 * "Not now" first saves the current time in CredentialsStore and then asks the host to remove the
 * card.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordalin.android.lib.databinding.StorePromotionPremiumBinding;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

import java.util.Date;

/**
 * A card offering premium. Buy opens the store; "not now" hides the card and stores the time,
 * which the host checks before showing it again.
 */
public class StorePromotionPremiumView extends LinearLayout {

    /**
     * Supplied by the host: an activity to start the store from and a way to drop the card.
     */
    public interface Listener {
        DordalinActivity getActivity();

        void removePromotion();
    }

    private StorePromotionPremiumBinding mBinding = null;

    public StorePromotionPremiumView(Context context) {
        super(context);
        init(context);
    }

    public StorePromotionPremiumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Set before the edit-mode check, so the preview in the layout editor still stacks
        // vertically.
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            return;
        }
        // The two-argument inflate adds the layout's views straight into this LinearLayout.
        mBinding = StorePromotionPremiumBinding.inflate(LayoutInflater.from(context), this);
    }

    /**
     * Must be called after construction outside the layout editor, since it dereferences mBinding;
     * both handlers keep the given listener.
     */
    public void set(final Listener listener) {
        mBinding.buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startStoreActivity(listener.getActivity(), "app", "journal-promotion", null, "", "", null, null);
            }
        });
        mBinding.notNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is stored before removePromotion runs, so the host already sees it when
                // it removes the card.
                CredentialsStore.setStorePromotionNotNowTime(new Date());
                listener.removePromotion();
            }
        });
    }
}
