/*
 * Opens a DordalinDialog through DordalinActivity.showDordalinDialog on a bare HostActivity, taps
 * one of its buttons, and checks what reaches onDialogResult and the activity's state. show and
 * tap idle the main looper after each step, so the fragment work lands before the asserts.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Dialogs built from their parameters: the answer reaches the screen with the values the screen
 * handed in, and a closing notice ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DordalinDialogTest {

    /**
     * Keeps the last dialog result after passing it to DordalinActivity first, so the base class
     * still handles it as a real screen would.
     */
    public static class HostActivity extends DordalinActivity {
        DialogFactory.DialogType resultType;
        boolean resultOk;
        Bundle result;

        @Override
        public void onDialogResult(DialogFactory.DialogType type, boolean ok, Bundle result) {
            super.onDialogResult(type, ok, result);
            this.resultType = type;
            this.resultOk = ok;
            this.result = result;
        }
    }

    /**
     * setup() takes the activity through create, start and resume so it can show a dialog.
     */
    private static HostActivity show(DialogFactory.DialogType type, Bundle parameters) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.showDordalinDialog(type, parameters);
        // The dialog is added as a fragment, and the main looper is idled so it is attached before
        // isDialogShown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDialogShown());
        return activity;
    }

    private static void tap(HostActivity activity, int id) {
        // The dialog is taken to be the only fragment, at index 0.
        DordalinDialog dialog = (DordalinDialog) activity.getSupportFragmentManager().getFragments().get(0);
        View button = dialog.getView().findViewById(id);
        // Only a shown button is clicked, as a user could.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAnswerCarriesTheParametersBack() {
        Bundle parameters = new Bundle();
        parameters.putString("body", "Share your location?");
        parameters.putInt("item-id", 3);
        HostActivity activity = show(DialogFactory.DialogType.eSettingsItemChange, parameters);

        tap(activity, R.id.cancel_button);

        assertEquals(DialogFactory.DialogType.eSettingsItemChange, activity.resultType);
        assertFalse(activity.resultOk);
        // The item-id handed in comes back in the result bundle, even on cancel.
        assertEquals(3, activity.result.getInt("item-id"));
        assertFalse(activity.isDialogShown());
    }

    @Test
    public void aKillActivityNoticeClosesTheScreen() {
        Bundle parameters = new Bundle();
        parameters.putString("body", "Purchase complete");
        parameters.putString("ok-label", "Done");
        parameters.putBoolean("kill-activity", true);
        HostActivity activity = show(DialogFactory.DialogType.eDialogText, parameters);
        // The screen must still be open before the tap, so the finish is due to the tap.
        assertFalse(activity.isFinishing());

        tap(activity, R.id.ok_button);

        assertTrue(activity.resultOk);
        assertTrue(activity.isFinishing());
    }
}
