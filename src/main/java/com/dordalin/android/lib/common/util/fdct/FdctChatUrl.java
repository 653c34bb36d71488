/*
 * Handles in-app URLs of the form /chat/id/<chatId>. init pulls the chat id out of the path.
 * executeInternal then asks the service for that chat and shows a waiting popup. When the service
 * answers, handleServiceCallback closes the dialogs and opens the chat screen on success.
 */
package com.dordalin.android.lib.common.util.fdct;

import com.dordalin.android.lib.common.data.Chat;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

public class FdctChatUrl extends FdctSchemaUrl
{
	private static final String PATH_PREFIX = "/chat/";
	
	public static boolean isPathMatch(String path) {
		return path.startsWith(PATH_PREFIX);
	}
	
	private String mChatId = null;
	
	@Override
	protected boolean init() {
		// The leading slash gives an empty first element: "/chat/id/abc" splits into "", "chat",
		// "id", "abc", so the id sits at index 3, and "/chat/id" is rejected for having only three
		// parts.
		String[] parts = getPath().split("/");
		if (parts.length < 4) {
			return false;
		}
		
		if (parts[2].compareToIgnoreCase("id") != 0) {
			return false;
		}
				
		mChatId = parts[3];
		
		return true;
	}
	
	public String getChatId() {
		return mChatId;
	}
	
    @Override
    protected boolean executeInternal() {
    	// The request object is kept through setRequest, and the chat is fetched without its last
    	// post.
    	setRequest(DordalinServiceHelper.getInstance().getChat(getActivity(), mChatId, false, null));
    	
        Util.showWaitingPopup(getActivity());

        return true;
    }

	@Override
	public CallbackResult handleServiceCallback(ServiceResponse resp) {		
		if (resp.getRequestType() == RequestType.eGetChat) {			
			if (resp.isSuccess() == true) {
				getActivity().removeAllDialogs();
				
				// The service data is cast to Chat, which matches the type ChatResponse produces
				// for eGetChat.
				ActivityUtil.startChatActivity(getActivity(), (Chat)resp.getData(), ActivityUtil.TransitionAnimation.eFade);
				
				return new CallbackResult(true, false);
			}
			else {
				// A failed chat fetch and a callback for any other request type give the same
				// result; only a successful fetch passes false as the second argument.
				return new CallbackResult(true, true);
			}
		}
		else {
			return new CallbackResult(true, true);
		}
	}

	
}
