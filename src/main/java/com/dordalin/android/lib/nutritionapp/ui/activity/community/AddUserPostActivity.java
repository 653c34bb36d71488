/*
 * Builds a post from the text box and an optional picture, and sends it with
 * DordalinServiceHelper.addPost. The post button stays enabled only while there is non-blank text
 * or a picture, and both the text watcher and setImage recheck this through isReadyToPost. The
 * picture arrives through onExternalPicTaken after ActivityUtil.startGetExternalPicture. Sending
 * shows a waiting popup and disables the button. handleServiceCallback then either returns the
 * stored post to the caller and finishes, or re-enables the button for another try.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityPost;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.AddUserPostFragmentBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * Writes a post: a new discussion, or a reply on the object in "parent-object" (a post, a
 * product). Text, a picture or both; "view" names the screen it is written from and "hint" the
 * prompt in the empty text box. The stored post comes back as "post".
 */
public class AddUserPostActivity extends DordalinSubscriberActivity
{
	public static final String PARAM_PARENT = "parent-object";
	public static final String PARAM_VIEW = "view";
	public static final String PARAM_HINT = "hint";

	private AddUserPostFragmentBinding mBinding = null;
	private ICommunityObject mParent = null;
	private String mHint = null;
	private Bitmap mImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mBinding = AddUserPostFragmentBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());

		mParent = getIntent().getParcelableExtra(PARAM_PARENT);
		mHint = getIntent().getStringExtra(PARAM_HINT);
		if (TextUtils.isEmpty(mHint))
		{
			// With no hint extra, the app config picks a hint for the parent, which is null when
			// the extra is missing; a null hint leaves the box's own hint in place.
			mHint = DordalinApp.getApp().getAppConfig().getNewPostHint(mParent);
		}
		if (mHint != null)
		{
			mBinding.postBody.setHint(mHint);
		}

		// Without a logged user, the avatar and nick are left as the layout has them.
		UserData user = DordalinApp.getApp().getLoggedUser();
		if (user != null)
		{
			mBinding.userAvatar.setImageUrl(user.getAvatar(), R.drawable.generic_dude_circle);
			mBinding.userNick.setText(user.getNick());
		}

		mBinding.postPic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startGetExternalPicture(AddUserPostActivity.this);
			}
		});
		mBinding.imageRemoveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setImage(null);
			}
		});
		mBinding.postButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				post();
			}
		});
		mBinding.postBody.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				mBinding.postButton.setEnabled(isReadyToPost());
			}
		});
		// The button starts disabled because the box begins empty and no picture is set.
		mBinding.postButton.setEnabled(false);
	}

	private boolean isReadyToPost()
	{
		// Whitespace alone does not count: "  " trims to length 0, so with no picture the button
		// stays off.
		return mBinding.postBody.getText().toString().trim().length() > 0 || mImage != null;
	}

	private void setImage(Bitmap image)
	{
		mImage = image;
		if (image != null)
		{
			mBinding.postPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mBinding.postPic.setImageBitmap(image);
		}
		else
		{
			mBinding.postPic.setImageResource(R.drawable.post_camera);
		}
		mBinding.imageRemoveButton.setVisibility((image != null) ? View.VISIBLE : View.GONE);
		// Adding or removing a picture rechecks the button, so removing the picture while the box
		// is blank disables it.
		mBinding.postButton.setEnabled(isReadyToPost());
	}

	private void post()
	{
		// A click that arrives once nothing is left to send does nothing.
		if (!isReadyToPost())
		{
			return;
		}
		String body = mBinding.postBody.getText().toString().trim();
		// The button stays off while the request is out, so one tap sends one post; a failed reply
		// re-enables it.
		mBinding.postButton.setEnabled(false);
		Util.showWaitingPopup(this);
		// The hint in use is sent along with the post, and blank text is sent as null, so a
		// picture-only post has no body.
		DordalinServiceHelper.getInstance().addPost(this, getIntent().getStringExtra(PARAM_VIEW), mHint, mParent,
				(body.length() > 0) ? body : null, mImage);
	}

	@Override
	protected void onExternalPicTaken(boolean success, Bitmap image)
	{
		// A failed or cancelled pick keeps the current picture.
		if (success)
		{
			setImage(image);
		}
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object context)
	{
		// Only the add-post reply to a request made with context is taken; anything else is
		// reported unhandled.
		if (!hasContext || response.getRequestType() != RequestType.eAddPost)
		{
			return new ServiceHandlerResult(false);
		}
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				removeAllDialogs();
				if (response.isSuccess())
				{
					// The stored post goes back to the caller under the key "post" with RESULT_OK.
					setResult(RESULT_OK, new Intent().putExtra("post", (CommunityPost)response.getData()));
					finish();
				}
				else
				{
					// The text and the picture are kept, so the user can send again.
					mBinding.postButton.setEnabled(true);
				}
			}
		});
		// A failure is left to the screen's error handling, which tells the user.
		return new ServiceHandlerResult(response.isSuccess());
	}
}
