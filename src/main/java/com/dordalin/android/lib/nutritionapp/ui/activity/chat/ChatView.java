/*
 * Builds a header view for a chat by inflating chat_view into this FrameLayout. It satisfies
 * CommunityObjectView.IHeaderObject by returning the chat as the object and itself as the view.
 * The constructor inflates the layout first and then calls setChat, so populate runs after the
 * layout exists.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.data.ICommunityObject;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

public class ChatView extends FrameLayout implements CommunityObjectView.IHeaderObject
    {
    private DordalinActivity   mActivity   = null;
    private Chat                mChat       = null;
    private ViewGroup           mRoot       = null;

    public ChatView(DordalinActivity activity, Chat chat)
        {
        super(activity);

        mActivity = activity;

        createView();
        setChat(chat);
        }

    private void createView()
        {
        mRoot = (ViewGroup)LayoutInflater.from(mActivity).inflate(R.layout.chat_view, this, true);
        }

    /**
     * Replaces the held chat and refreshes the view from it.
     */
    public void setChat(Chat chat)
        {
        mChat = chat;

        populate();
        }

    @Override
	public ICommunityObject getObject()
        {
        return mChat;
        }

    @Override
	public View getView()
        {
        return this;
        }

    @Override
	public void objectUpdated(ICommunityObject updatedObject)
        {
        
        }

    private void populate()
        {

        }
    }
