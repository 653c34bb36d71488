/*
 * Shows one chat's header and its posts in a CommunityObjectView, and lets the user post text, a
 * picture or both. The Chat travels in the fragment arguments from createInstance to onCreateView,
 * which populates the header and wires the picture, remove and post buttons around the shared
 * pending picture mPostImage. A post is added to the list at once as a placeholder CommunityPost
 * that is also the request context of addPost; the eAddPost response then swaps it for the
 * server's post or removes it. handleServiceCallback marks the chat read and scrolls to the bottom
 * after the first successful eGetPosts, following creation or reloadComments, and appends single
 * posts fetched by eGetPost with a sound.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ChatParticipant;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.SoundPlayer;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

import java.util.Date;

public class ChatFragment extends DordalinFragment implements CommunityObjectView.ICommunityObjectViewListener
{
	public static final String PARAM_CHAT = "chat";
	
	/**
	 * Set to the host activity in onAttach, which throws if the host does not implement
	 * IChatListener.
	 */
	IChatListener mListener = null;
	private RemoteImageView  mChatImage = null;
	private TextView  mChatTitle = null;
	private CommunityObjectView mObjectView = null;
	private EditText mNewComment = null;
	private ImageView mImageButton = null;
	private ImageView mImageRemoveButton = null;
	private View mPostButton = null;
	/**
	 * The picture waiting to be posted; null means none. Set by onPicTaken and cleared by the
	 * remove button and after posting.
	 */
	private Bitmap mPostImage = null;
	private Chat mChat = null;
	/**
	 * Stays false until the first successful eGetPosts; reloadComments resets it so the next first
	 * batch again marks the chat read and scrolls.
	 */
	private boolean mCommentsFirstBatchLoaded = false;
	/**
	 * Placeholder shown while addPost runs; the same object is passed as request context so the
	 * response can find it.
	 */
	private CommunityPost mPostInProgress = null;
	
	public ChatFragment()
	{		
	}
	
	/**
	 * A null chat is rejected with IllegalArgumentException; the chat is stored in the arguments
	 * that onCreateView reads back.
	 */
	public static ChatFragment createInstance(Chat chat)
	{
		if (chat == null)
		{
			throw new IllegalArgumentException("chat must be supplied");
		}
		
		ChatFragment fragment = new ChatFragment();
		Bundle args = new Bundle();
		args.putParcelable(PARAM_CHAT, chat);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A host that is not an IChatListener gets a ClassCastException whose message names
			// the activity.
			mListener = (IChatListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement IChatListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View V = inflateLayout(inflater, container, R.layout.chat_fragment);
		mObjectView = (CommunityObjectView)V.findViewById(R.id.object_view);
		mNewComment = (EditText)V.findViewById(R.id.new_comment);
		mChatImage  = (RemoteImageView )V.findViewById(R.id.chat_image);
		mChatTitle = (TextView)V.findViewById(R.id.chat_title);
		
		mImageButton = (ImageView)V.findViewById(R.id.post_pic);
		mImageRemoveButton = (ImageView)V.findViewById(R.id.image_remove_button);
		mPostButton = V.findViewById(R.id.post_button);
		// Must be read before populate, which dereferences mChat.
		mChat = getArguments().getParcelable(PARAM_CHAT);
		populate();
		
		mImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The picture comes back through the host activity's onExternalPicTaken, which
				// calls onPicTaken.
				ActivityUtil.startGetExternalPicture(getHostingActivity());
			}
		});
		
		mImageRemoveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Restores the empty state: camera icon, CENTER scaling and a hidden remove
				// button.
				mPostImage = null;
				mImageButton.setScaleType(ImageView.ScaleType.CENTER);
				mImageButton.setImageResource(R.drawable.post_camera);
				mImageRemoveButton.setVisibility(View.GONE);
			}
		});
		
		mPostButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isReadyToPost() == false)
				{
					return;
				}
				
				// Blank text is sent as null, so for example "  " with a picture becomes a
				// picture-only post.
				String text = mNewComment.getText().toString().trim();
				if (text.length() <= 0)
				{
					text = null;
				}
				
				// The placeholder carries the typed text, pending picture and logged user so it
				// can be drawn before the server answers.
				mPostInProgress = new CommunityPost("temp-post-in-progress", new Date(), text, mPostImage, DordalinApp.getApp().getLoggedUser());
				DordalinServiceHelper.getInstance().addPost(ChatFragment.this.getHostingActivity(), null, null, mChat, text, mPostImage, mPostInProgress);
				// Re-enabled on the UI thread when the eAddPost response arrives, whether it
				// succeeded or failed.
				mPostButton.setEnabled(false);
				mObjectView.updateObjects(null, false, mPostInProgress, true);

				// Resets the input so the next post starts empty.
				mNewComment.setText("");
				mPostImage = null;
				mImageButton.setScaleType(ImageView.ScaleType.CENTER);
				mImageButton.setImageResource(R.drawable.post_camera);
				mImageRemoveButton.setVisibility(View.GONE);
			}
		});
	
		mNewComment.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Recomputed after every edit: enabled only when the text is non-blank or a
				// picture is pending.
				mPostButton.setEnabled(isReadyToPost());
			}
		});
		
		ViewGroup bottomBar = (ViewGroup)V.findViewById(R.id.bottom_bar);
		bottomBar.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
		return V;
	}
	
	//---------------------------------------------------------------------------------------------
	private boolean isReadyToPost()
	{
		// Example: "  " with no picture gives false; "  " with a picture gives true.
		return  ((mNewComment.getText().toString().trim().length() > 0) || (mPostImage != null));
	}
	
	//---------------------------------------------------------------------------------------------
	private void populate()
	{
		if (mChat.getThumbnail() != null)
		{
			mChatImage.setVisibility(View.VISIBLE);
			mChatImage.setImageUrl(mChat.getThumbnail());
		}
		else
		{
			mChatImage.setVisibility(View.INVISIBLE);
		}
		
		if (mChat.getTitle() != null)
		{
			mChatTitle.setVisibility(View.VISIBLE);
			mChatTitle.setText(mChat.getTitle());
		}
		else
		{
			mChatTitle.setVisibility(View.GONE);
		}
		
		// A transparent footer of at least one pixel is handed to the object view together with
		// the ChatView header.
		View footer = new View(getHostingActivity());
		footer.setBackgroundResource(R.color.transparent);
		footer.setMinimumHeight(1);
				
		mObjectView.setObjectView(this, new ChatView(getHostingActivity(), mChat), false, footer);
	}
	
	@Override
	public boolean handleServiceCallback(ServiceResponse response, Object requestContext)
	{
		final boolean handled;
		boolean unread = false;
		
		// Only the first successful batch of posts after creation or reloadComments counts as
		// reading the chat.
		if ((mCommentsFirstBatchLoaded == false) && (response.getRequestType() == RequestType.eGetPosts) && (response.isSuccess() == true))
		{
			mCommentsFirstBatchLoaded = true;
			ChatParticipant me = mChat.getMe();
			if (me != null)
			{
				if (me.getUnreadPostCount() > 0)
				{
					me.setUnreadPostCount(0);
					unread = true;
				}
			}

			// The total unread chat count is lowered only if this participant had unread posts.
			// For example, with 3 unread the count goes to 0 and the total drops by one; with 0
			// only chatRead is sent. unread is then forced true so the list scrolls to the bottom
			// either way.
			markChatRead(unread);
			unread = true;
		}
		
		// The object view handles the responses it recognises (such as eGetPosts) first; only
		// those it declines fall through below.
		handled = mObjectView.handleServiceCallback(response, requestContext);
		if (handled == true)
		{
			if (unread)
			{
				getHostingActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mObjectView.scrollToBottom(true);
					}
				});
			}
			return true;
		}
		else
		{
			// Anything other than a successful eGetPost lands here; only eAddPost is handled
			// locally and the rest go to the base class.
			if ((response.getRequestType() != RequestType.eGetPost) || (response.isSuccess() == false))
			{
				if (response.getRequestType() == RequestType.eAddPost)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mPostButton.setEnabled(true);
							// The request context is the placeholder created by the post button's
							// click handler.
							CommunityPost pseudoPost = (CommunityPost)requestContext;
							if (response.isSuccess())
							{
								CommunityPost realPost = (CommunityPost)response.getData();
								mObjectView.replacePost(pseudoPost, realPost);
							}
							else
							{
								mObjectView.removePost(pseudoPost);
							}
						}
					});
					
					// A failed eAddPost reports false even though the placeholder has already been
					// removed on the UI thread.
					return response.isSuccess();
				}
				return super.handleServiceCallback(response, requestContext);
			}
		}
		
		// A successful eGetPost, such as the one ChatActivity requests for a push, is appended to
		// the list with the "chat" sound, and the chat is marked read again.
		final CommunityPost post = (CommunityPost)response.getData();
		getHostingActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mObjectView.updateObjects(null, false, post, true);
				SoundPlayer.getInstance().playByName(ChatFragment.this.getHostingActivity(), "chat");
			}
		});

		markChatRead(true);
		return true;
	}

	@Override
	public void objectDeleted()
	{
		throw new RuntimeException("should never happen");
	}
	
	@Override
	public void objectUpdated(ICommunityObject object)
	{
		
	}
	
	@Override
	public void addToJournal(ICommunityObject object)
	{
		throw new RuntimeException("should never happen");
	}
	
	/**
	 * Called by ChatActivity.onExternalPicTaken; shows the bitmap as a FIT_CENTER preview and
	 * reveals the remove button.
	 */
	public void onPicTaken(Bitmap bm)
	{
		mPostImage = bm;
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageButton.setImageBitmap(mPostImage);
		mImageRemoveButton.setVisibility(View.VISIBLE);
	}
	
	private void markChatRead(boolean updateUnreadCount)
	{
		// chatRead is sent on every call; the logged user's total is lowered by one only when
		// requested and when the count is known (non-null).
		DordalinServiceHelper.getInstance().chatRead(getHostingActivity(), mChat.getChatId(), null);
		if (updateUnreadCount == true)
		{
			//update the total unread when done
			UserData me = DordalinApp.getApp().getLoggedUser();
			if ((me != null) && (me.getUnreadChatCount() != null))
			{
				me.setUnreadChatCount(me.getUnreadChatCount() - 1);
			}
		}
	}
	
	public void reloadComments()
	{
		// Asks the object view to reload its posts and resets the first-batch flag so the reload
		// again marks the chat read and scrolls. ChatActivity calls this on restart.
		mObjectView.updateObjects(null, true, null, false);
		mCommentsFirstBatchLoaded = false;
	}
	
	/**
	 * Empty marker interface; onAttach only checks that the host implements it.
	 */
	public interface IChatListener {}
}
