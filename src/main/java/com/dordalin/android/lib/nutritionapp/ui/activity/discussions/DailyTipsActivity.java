/*
 * Shows one list of daily tips by putting a DiscussionListFragment in the fragment_content
 * container. The list is built for a date taken from the launching intent's "timestamp" extra, or
 * for the current time when that extra is absent. Service callbacks that carry a context are
 * passed on to that fragment. Picking the daily tip side-menu entry again reloads the list, and
 * bringing the activity to the front rebuilds it for the current time. Selecting a post opens the
 * discussion screen.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DailyTipsActivity extends FdctMainMenuActivity implements DiscussionListFragment.IDiscussionListListener {
    public static final String PARAM_TIMESTAMP = "timestamp";

    private View mFragContent = null;

    public DailyTipsActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_tip);

        mFragContent = findViewById(R.id.fragment_content);

        Intent intent = getIntent();
        Calendar date = null;
        if (intent != null) {
            // The extra is read as a serialized Calendar; when it is missing, date stays null and
            // setFragmentContent substitutes the current time.
            date = (Calendar) intent.getSerializableExtra(PARAM_TIMESTAMP);
        }

        setFragmentContent(date);

        setMenuType(AppTop.MenuType.eMenu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getAppTop().setTitle(getString(R.string.menu_item_dailytip));
    }

    /**
     * Only the date varies between calls; the other arguments to createInstance are fixed values.
     */
    private void setFragmentContent(Calendar date) {
        if (date == null) {
            date = new GregorianCalendar();
        }

        // replace rather than add, so repeated calls, such as the one from
        // onActivityBroughtToFront, leave a single fragment in the container.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(mFragContent.getId(), DiscussionListFragment.createInstance(date, "staff", false, "daily-tip"));
        trans.commit();
    }

    @Override
    protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context) {
        // Responses without a context are reported as unhandled without consulting the fragment.
        if (!hasContext) {
            return new ServiceHandlerResult(false);
        }

        DordalinFragment fragment = findFragment(mFragContent.getId());
        if (fragment != null) {
            return new ServiceHandlerResult(fragment.handleServiceCallback(response, context));
        }

        return new ServiceHandlerResult(false);
    }

    @Override
    public void onSideMenuAction(MainSideMenu.MenuAction action, Bundle args) {
        switch (action) {
            case eDailyTip:
                DordalinFragment fragment = findFragment(mFragContent.getId());
                if (fragment != null) {
                    // The cast holds because setFragmentContent only ever places a
                    // DiscussionListFragment in this container.
                    DiscussionListFragment dlf = (DiscussionListFragment) fragment;
                    dlf.reloadDiscussions();
                }
                break;
            default:
                super.onSideMenuAction(action, args);
                break;
        }
    }

    @Override
    protected void onActivityBroughtToFront(Intent intent) {
        super.onActivityBroughtToFront(intent);
        // Passing null rebuilds the list for the current time; any timestamp extra on the new
        // intent is not read here.
        setFragmentContent(null);
    }

    @Override
    public void onPostSelected(CommunityPost post, String viewReason, View selectedView) {
        ActivityUtil.startDiscussionActivity(this, post, viewReason);
    }

    @Override
    protected MainSideMenu.MenuAction getActivityMenuAction() {
        return MainSideMenu.MenuAction.eDailyTip;
    }

}
