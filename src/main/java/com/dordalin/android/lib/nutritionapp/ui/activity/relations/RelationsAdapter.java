/*
 * Serves as the WebListAdapter for relations that match a filter. Through getMoreItems it requests
 * a page from the server, and in digestItems it adds the received relations as rows. mFetched
 * counts every relation taken from the server, including those dropped as rows, and it is the
 * offset for the next request. clear resets both the rows and that counter.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.relations;

import android.view.LayoutInflater;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.CommunityRelationsData;
import com.dordalin.android.lib.common.data.CommunityVoteType;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.databinding.RelationListItemBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.IListAdapter;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.WebListAdapter;

import java.util.ArrayList;

/**
 * The users in the relations that match a filter: the voters or followers of an object (the
 * filter names the object), or the users a user follows (the filter names the user). A tap on a
 * user opens the user's profile.
 */
public class RelationsAdapter extends WebListAdapter
{
	private final CommunityRelation mFilter;
	private final String mNoItemsText;
	/**
	 * The rows shown; there can be fewer of them than relations fetched.
	 */
	private final ArrayList<CommunityRelation> mRelations = new ArrayList<CommunityRelation>();
	/**
	 * Number of relations consumed from the server, dropped ones included; used as the offset of
	 * the next request.
	 */
	private int mFetched = 0;

	public RelationsAdapter(IListAdapter listAdapter, CommunityRelation filter, String noItemsText)
	{
		super(listAdapter);
		mFilter = filter;
		mNoItemsText = noItemsText;
	}

	@Override
	protected Integer getMoreItems(int offset, int count)
	{
		// mFetched is sent instead of offset because rows are filtered. For example, after 20
		// fetched relations of which 5 were posts, 15 rows show, but the next request must start
		// at 20.
		return DordalinServiceHelper.getInstance().getCommunityRelations(mListAdapter.getHostingActivity(), mFetched, count,
				mFilter.getRelationType(), mFilter.getRelationValue(), mFilter.getOrigUser(), mFilter.getTargetObject(), null);
	}

	@Override
	protected int digestItems(ServiceResponse response, int requestedCount)
	{
		ArrayList<CommunityRelation> relations = ((CommunityRelationsData)response.getData()).getRelations();
		// At most requestedCount relations are taken; any extra ones are neither shown nor counted
		// in mFetched.
		for (CommunityRelation relation : relations.subList(0, Math.min(requestedCount, relations.size())))
		{
			mFetched++;
			// Whom a user follows lists users only: the posts and products followed are no rows.
			if (mFilter.getOrigUser() == null || relation.getTargetObject() instanceof UserData)
			{
				mRelations.add(relation);
			}
		}
		// Returns the number the server sent, not the rows kept: 20 received with 5 posts among
		// them still returns 20.
		return relations.size();
	}

	@Override
	protected int getItemCount()
	{
		return mRelations.size();
	}

	@Override
	protected void clear()
	{
		mRelations.clear();
		// Resetting the offset makes the next fetch start from the first relation again.
		mFetched = 0;
	}

	@Override
	protected String getNoItemsText()
	{
		return mNoItemsText;
	}

	/**
	 * The other side of the relation: the user followed when the filter names the follower,
	 * else the user who voted or follows.
	 */
	private UserData getShownUser(CommunityRelation relation)
	{
		if (mFilter.getOrigUser() != null && relation.getTargetObject() instanceof UserData)
		{
			return (UserData)relation.getTargetObject();
		}
		return relation.getOrigUser();
	}

	@Override
	protected View createView(int position, View convertView)
	{
		// A recycled view is reused only when its tag holds the binding that was set below; any
		// other view is replaced by a fresh inflate.
		RelationListItemBinding row = (convertView != null && convertView.getTag() instanceof RelationListItemBinding)
				? (RelationListItemBinding)convertView.getTag()
				: RelationListItemBinding.inflate(LayoutInflater.from(mListAdapter.getHostingActivity()));
		// The tag is set on every call, so recycled views are recognized later.
		row.getRoot().setTag(row);

		CommunityRelation relation = mRelations.get(position);
		final UserData user = getShownUser(relation);
		// A row without a user shows the placeholder avatar and an empty nick.
		row.userAvatar.setImageUrl((user != null) ? user.getAvatar() : null, R.drawable.generic_dude_circle);
		row.userNick.setText((user != null) ? user.getNick() : "");
		if (relation.getRelationType() == CommunityRelationType.eVote)
		{
			// Only eNegative gets the negative icon; any other result of fromString gets the
			// positive one.
			boolean negative = CommunityVoteType.fromString(relation.getRelationValue()) == CommunityVoteType.eNegative;
			row.relationIcon.setImageResource(negative ? R.drawable.community_strip_vote_negative : R.drawable.community_strip_vote_positive);
		}
		else
		{
			row.relationIcon.setImageResource(R.drawable.community_strip_follow_color);
		}
		row.listItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap on a row without a user does nothing.
				if (user != null)
				{
					ActivityUtil.startUserActivity(mListAdapter.getHostingActivity(), user, true);
				}
			}
		});
		return row.getRoot();
	}
}
