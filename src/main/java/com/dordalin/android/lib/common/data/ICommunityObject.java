/*
 * Common view of the objects that CommunityObjectFactory creates by type and that parsing fills as
 * IResponseData. The getters name the object, its owner and its community info. The is... methods
 * tell which actions apply; two of them depend on the signed-in user, which may be null.
 */
package com.dordalin.android.lib.common.data;

/**
 * Something users can post on, vote on, follow or share: a product, list, chat, post or user.
 */
public interface ICommunityObject extends IResponseData
{
	public String getObjectType();
	public String getObjectId();
	public String getShareType();
	public String getFullName();
	public UserData getOwner();
	public ObjectCommunityInfo getCommunityInfo();

	public boolean isRootObject();
	public boolean isStaffObject();
	public boolean isShowObjectCommentsDate();
	public boolean isObjectCommentsSupportActions();
	public boolean isSupportFollow();
	public boolean isSupportTracker();
	public boolean isSupportNegativeVote();
	public boolean isSupportDelete(UserData currentUser);
	public boolean isSupportFlag(UserData currentUser);
}
