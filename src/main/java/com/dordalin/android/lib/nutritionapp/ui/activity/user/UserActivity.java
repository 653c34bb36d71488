/*
 * Shows a user's profile as a header above a list of that user's posts, and lets the viewer
 * follow, block, unblock or report that user. onCreate reads the user from the launching intent,
 * may ask the service helper for a fresh copy, and builds a UserView whose listener routes follow
 * and "more" clicks back here. Service results arrive in handleServiceCallback: a fetched user
 * replaces mUser, a successful relation update patches mUser's community info, and post results go
 * to the posts fragment. Each user change is pushed to the view on the UI thread, and finish
 * reports through the result intent whether any relation changed.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.ContentModerationHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RelationUpdateRequestContext;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctMainMenuActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.community.SearchPostsFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.search.ISearchFragmentListener;
import com.dordalin.android.lib.nutritionapp.ui.view.MainSideMenu;

public class UserActivity extends FdctMainMenuActivity implements ISearchFragmentListener
{
    public static final String PARAM_USER = "user";
    public static final String PARAM_SHOULD_REFRESH = "should-refresh";
    public static final String PARAM_USER_RELATION_CHANGED = "user-relation-changed";

    private SearchPostsFragment mSearchPostsFrag = null;
    private UserView mUserView = null;

    /**
     * Set from the intent in onCreate, then replaced or patched by service callbacks; it is read
     * by getLaunchContentId, the context menu and every relation request.
     */
    UserData mUser = null;
    /**
     * Becomes true after any successful relation update and is never reset, so finish returns true
     * if at least one change succeeded.
     */
    boolean mUserDataChanged = false;

    @Override
    protected MainSideMenu.MenuAction getActivityMenuAction()
    {
        return null;
    }
    
    @Override
    public String getSearchTerm()
    {
        return null;
    }
    
    @Override
    protected String getLaunchContentId()
    {
        // Uses the shown user's id once onCreate has set it; before that, or when no user was
        // passed, the parent's id is used.
        if (mUser != null)
        {
            return(mUser.getUserId());
        }
        
        // Fallback to the default
        return(super.getLaunchContentId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user);

        Intent i = getIntent();
        mUser = i.getParcelableExtra(PARAM_USER);
        // Without a user there is nothing to show, so the activity closes at once; finish still
        // sets a result, with relation-changed false.
        if (mUser == null)
        {
            finish();
            return;
        }

        // Refresh defaults to true, so a caller must pass false to show the passed user as is; the
        // fetched copy arrives later as an eGetUser response in handleServiceCallback.
        boolean shouldRefresh = i.getBooleanExtra(PARAM_SHOULD_REFRESH, true);
        if (shouldRefresh)
        {
            DordalinServiceHelper.getInstance().getUser(this, mUser.getUserId(), true);
        }
        
        mSearchPostsFrag = (SearchPostsFragment)findFragment(R.id.search_posts_frag);
        mSearchPostsFrag.setViewReason("profile");
        
        mUserView = new UserView(new UserView.IUserViewListener()
        {
            @Override
            public DordalinSubscriberActivity getHostingActivity()
            {
                return(UserActivity.this);
            }
            
            @Override
            public void onFollowClick(boolean follow)
            {
                // A null action creates the follow relation and "delete" removes it; the same type
                // and action go into the request context so the callback can apply the change
                // locally.
                String action = follow ? null : "delete";
                DordalinServiceHelper.getInstance().updateCommunityRelation(UserActivity.this, mUser, CommunityRelationType.eFollow, action, 
                                                                             new RelationUpdateRequestContext(mUser, CommunityRelationType.eFollow, action));
            }
            
            @Override
            public void onMoreClick()
            {
                // Registering only around this call lets the More button open the menu on demand
                // without the view staying registered for a context menu afterwards.
                registerForContextMenu(mUserView);
                mUserView.showContextMenu();
                unregisterForContextMenu(mUserView);
            }
        }, mUser);
        
        
        // Inflated without a parent because it is added to the list as a header; headers appear in
        // the order of the addHeaderView calls, profile first, then this title.
        TextView recentActivity = (TextView)getLayoutInflater().inflate(R.layout.list_header_simple_title, null, false);
        recentActivity.setText(getString(R.string.user_recent_activity_title));
        
        
        mSearchPostsFrag.addHeaderView(mUserView);
        mSearchPostsFrag.addHeaderView(recentActivity);
        // Posts load asynchronously; their results come back as eGetPosts responses and are passed
        // to the fragment below.
        mSearchPostsFrag.searchPostsForUser(mUser);
    }

    @Override
    protected ServiceHandlerResult handleServiceCallback(ServiceResponse i_result, boolean hasContext, Object i_state)
    {
        // Responses without a context get the same false result used for unhandled request types.
        if (!hasContext)
        {
            return(new ServiceHandlerResult(false));
        }

        // Is this the update of the displayed user?
        if (i_result.getRequestType() == RequestType.eGetUser)
        {
            if (i_result.isSuccess())
            {
                UserData user = i_result.getUser();
                // Only a response for the displayed user replaces mUser, with ids compared
                // case-insensitively; any successful eGetUser still returns true, while a failed
                // one falls through to false.
                if (user.getUserId().compareToIgnoreCase(mUser.getUserId()) == 0)
                {
                    mUser = user;
                    // The callback may run off the UI thread, so the view update is posted to it.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mUserView.setUser(mUser);
                        }
                    });
                    
                }
                return(new ServiceHandlerResult(true));
            }
        }
        else if (i_result.getRequestType() == RequestType.eUpdateRelation)
        {
            if (i_result.isSuccess())
            {
                // This branch falls through to return false even on success.
                mUserDataChanged = true;
                
                // The state is the context built when the request was sent, so its type and value
                // (null to add, "delete" to remove) are applied to the local copy instead of
                // fetching the user again.
                RelationUpdateRequestContext context = (RelationUpdateRequestContext)i_state;
                mUser.getCommunityInfo().updateUserRelationChange(context.getType(), context.getValue());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mUserView.setUser(mUser);
                    }
                });
            }
        }
        else if (i_result.getRequestType() == RequestType.eGetPosts)
        {
            // The fragment decides whether the posts response was handled.
            return(new ServiceHandlerResult(mSearchPostsFrag.handleServiceCallback(i_result, i_state)));
        }

        return(new ServiceHandlerResult(false));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Menus for any other view keep the parent's behaviour.
        if (v instanceof UserView == false)
        {
            super.onCreateContextMenu(menu, v, menuInfo);
            return;
        }
        
        getMenuInflater().inflate(R.menu.user_more_context, menu);
        menu.setHeaderTitle(mUser.getNick());
        
        // Remove the unnecessary button
        if (mUser.getCommunityInfo().getUserBlock())
        {
            menu.removeItem(R.id.cm_user_block);
        }
        else
        {
            menu.removeItem(R.id.cm_user_unblock);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Items this activity does not own return false so normal menu processing can continue.
        boolean handled = true;
        int hnd = item.getItemId();
        if (hnd == R.id.cm_user_block)
        {
            // Blocking sends a null action and unblocking sends "delete", like follow and
            // unfollow; the outcome returns through handleServiceCallback as eUpdateRelation.
            DordalinServiceHelper.getInstance().updateCommunityRelation(this, mUser, CommunityRelationType.eBlock, null, 
                                                                         new RelationUpdateRequestContext(mUser, CommunityRelationType.eBlock, null));
        }
        else if (hnd == R.id.cm_user_unblock)
        {
            DordalinServiceHelper.getInstance().updateCommunityRelation(this, mUser, CommunityRelationType.eBlock, "delete", 
                                                                         new RelationUpdateRequestContext(mUser, CommunityRelationType.eBlock, "delete"));
        }
        else if (hnd == R.id.cm_user_flag)
        {
            ContentModerationHelper.reportUser(this, mUser);
        }
        else
        {
            handled = false;
        }

        return(handled);
    }
    
    
    @Override
    public void finish()
    {
        // The result is set on every finish, including the early one when no user was passed, so
        // the caller can always read PARAM_USER_RELATION_CHANGED.
        Intent dataIntent = new Intent();
        dataIntent.putExtra(PARAM_USER_RELATION_CHANGED, mUserDataChanged);
        
        setResult(RESULT_OK, dataIntent);
        super.finish();
    }

}
