/*
 * Builds the profile header that shows a user's picture, name, join date, bio, follower and
 * following counts and the follow and more actions, hiding parts the user data lacks. The
 * constructor inflates the layout, wires the click handlers and fills the views; setUser swaps the
 * data and fills them again. Follow and More clicks go to the listener, which does the network
 * work, while the two counts open a relations screen directly. Sections that newly become visible
 * are queued in one animation that expands them together.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.CommunityStats;
import com.dordalin.android.lib.common.data.ObjectCommunityInfo;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IHostingActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

public class UserView extends FrameLayout
{
    /**
     * Implemented by the hosting screen; getHostingActivity supplies the context used for
     * inflating, reading nothing else and starting the relations activity.
     */
    public interface IUserViewListener extends IHostingActivity
    {
        void onFollowClick(boolean follow);
        void onMoreClick();
    }
    
    RemoteImageView mAvatar = null;
    TextView mNick = null;
    TextView mJoinDate = null;
    TextView mBio = null;
    TextView mFollowers = null;
    TextView mFollowing = null;
    Button mFollowButton = null;
    View mMoreButton = null;
    View mActionsContainer = null;
    
    IUserViewListener mListener;
    /**
     * Click handlers read this at click time, so they follow setUser without being attached again.
     */
    UserData mUser;

    public UserView(IUserViewListener i_listener, UserData i_user)
    {
        // The listener must be non-null here, since its activity becomes the view's context.
        super(i_listener.getHostingActivity());

        mListener = i_listener;
        mUser = i_user;

        createView();

        // createView must run first, because populate writes to the child views it looks up.
        populate();
    }
    
    /**
     * Re-running populate updates text and visibility in place; sections already visible are not
     * animated again.
     */
    public void setUser(final UserData i_user)
    {
        mUser = i_user;
        
        populate();
    }
    
    private void createView()
    {
        // Attaching to this FrameLayout places the layout's views inside it, so the findViewById
        // calls below find them.
        LayoutInflater.from(mListener.getHostingActivity()).inflate(R.layout.user_view, this, true);

        mAvatar = (RemoteImageView)findViewById(R.id.avatar);
        mNick = (TextView)findViewById(R.id.nick);
        mJoinDate = (TextView)findViewById(R.id.join_date);
        mBio = (TextView)findViewById(R.id.bio);
        mFollowers = (TextView)findViewById(R.id.stats_followers);
        mFollowing = (TextView)findViewById(R.id.stats_following);
        mFollowButton = (Button)findViewById(R.id.follow_button);
        mMoreButton = findViewById(R.id.more_button);
        mActionsContainer = findViewById(R.id.actions_container);
        
        setupUIListeners();
    }

    private void setupUIListeners()
    {
        mFollowButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggle: follow if the current user does not follow this user yet, otherwise unfollow
                mListener.onFollowClick(!mUser.getCommunityInfo().getUserFollow());
            }
        });
        
        
        mFollowers.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The followers and following handlers differ only in which constructor argument
                // holds the shown user and in their title and empty-list texts.
                ActivityUtil.startRelationsActivity(mListener.getHostingActivity(), new CommunityRelation(CommunityRelationType.eFollow, null, null, mUser), 
                                                    getResources().getString(R.string.relations_title_followers, mUser.getFullName()), 
                                                    getResources().getString(R.string.relations_followers_no_items));
            }
        });
        
        mFollowing.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityUtil.startRelationsActivity(mListener.getHostingActivity(), new CommunityRelation(CommunityRelationType.eFollow, null, mUser, null), 
                                                    getResources().getString(R.string.relations_title_following, mUser.getFullName()),
                                                    getResources().getString(R.string.relations_following_no_items));
            }
        });
        
        mMoreButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onMoreClick();
            }
        });
    }

    private void populate()
    {
        UserData loggedUser = DordalinApp.getApp().getLoggedUser();
        // Ids are compared case-insensitively; with no logged-in user this is false, so the
        // actions can show.
        boolean isOwnProfile = (loggedUser != null && loggedUser.getUserId().compareToIgnoreCase(mUser.getUserId()) == 0);

        // One AnimUtil collects every section that appears in this pass, and start at the end runs
        // them together.
        AnimUtil anim = new AnimUtil();

        mAvatar.setImageUrl(mUser.getAvatar());
        mNick.setText(mUser.getNick());

        if (mUser.getUserCreated() != null)
        {
            // A section animates only if it was not visible before; on the first populate this
            // depends on the layout's initial visibility, and later an already visible date is
            // just updated.
            boolean insertedAnimation = (mJoinDate.getVisibility() == VISIBLE);

            mJoinDate.setVisibility(VISIBLE);
            mJoinDate.setText(getResources().getString(R.string.user_join_data_fmt, DateTimeHelper.formatDate(mUser.getUserCreated())));

            if (!insertedAnimation)
            {
                anim.expandVertical(mJoinDate);
            }
        }
        else
        {
            mJoinDate.setVisibility(GONE);
        }

        if (mUser.getBio() != null)
        {
            boolean insertedAnimation = (mBio.getVisibility() == VISIBLE);

            mBio.setVisibility(VISIBLE);
            mBio.setText(mUser.getBio());

            if (!insertedAnimation)
            {
                anim.expandVertical(mBio);
            }
        }
        else
        {
            mBio.setVisibility(GONE);
        }

        ObjectCommunityInfo communityInfo = mUser.getCommunityInfo();
        // Community info drives both the follower count and the action buttons; without it both
        // are hidden.
        if (communityInfo != null)
        {
            boolean insertedAnimation = (mFollowers.getVisibility() == VISIBLE);

            mFollowers.setVisibility(VISIBLE);
            mFollowers.setText(getResources().getString(R.string.user_followers_fmt, communityInfo.getFolllowCount()));

            if (!insertedAnimation)
            {
                anim.expandVertical(mFollowers);
            }

            if (isOwnProfile)
            {
                mActionsContainer.setVisibility(GONE);
            }
            else
            {
                mActionsContainer.setVisibility(VISIBLE);

                // Text and selected state show the current follow relation, and the click handler
                // sends its opposite, so a followed user's button reads unfollow.
                if (!communityInfo.getUserFollow())
                {
                    mFollowButton.setText(getResources().getString(R.string.follow_button_follow));
                    mFollowButton.setSelected(false);
                }
                else
                {
                    mFollowButton.setText(getResources().getString(R.string.follow_button_unfollow));
                    mFollowButton.setSelected(true);
                }
                
                // For users that are not registered the button stays visible but cannot be
                // pressed.
                mFollowButton.setEnabled(mUser.isRegistered());
            }
        }
        else
        {
            mFollowers.setVisibility(GONE);
            mActionsContainer.setVisibility(GONE);
        }

        CommunityStats communityStats = mUser.getCommunityStats();
        if (communityStats != null)
        {
            boolean insertedAnimation = (mFollowing.getVisibility() == VISIBLE);

            mFollowing.setVisibility(VISIBLE);
            mFollowing.setText(getResources().getString(R.string.user_following_fmt, communityStats.getNumUsersFollowing()));

            if (!insertedAnimation)
            {
                anim.expandVertical(mFollowing);
            }
        }
        else
        {
            mFollowing.setVisibility(GONE);
        }

        // Starts all expansions queued above in one call.
        anim.start(500L, null, null);
    }
}
