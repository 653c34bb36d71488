/*
 * Defines the actions the side menu can report, each with an integer id and a short name for
 * analytics. The menu code in this package sends `ordinal()` as the activity result code, not
 * `getValue()`. Reordering or inserting constants therefore changes the codes the receiver sees,
 * even when the ids stay the same.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.menu;

public enum MenuActivityResultCode
{
	eClose (-1),
	eDailyTip (2),
	eFoodFinder (3),
	eHistory (4),
	eMyLists (5),
	eFeedback (6),
	eHelp (7),
	eSettings (8),
	eMessages (9),
	eShare (10), 
	eHome (11), 
	eBrowse (12), 
	ePremium (13),
	eJournal (14),
	eAbout (15),
	eCustomUrl (16),
	eDiscussions (17),
	ePeople (18);
	
	private final int id;
	private MenuActivityResultCode (int id)
	{
		this.id = id;
	}
	
    public int getValue()
    {
    	return id;
    }
    
    /**
     * Maps each constant to the label logged for menu taps. A constant with no case here, such as
     * ePeople, keeps the default "unknown".
     */
    public String getAnalyticsName()
    {
    	String name = "unknown";
    	
    	switch(this)
    	{
    	    case eClose:
				name = "close";
    	    	break;
    	    case eHome:
    	    	name = "home";
    	    	break;
    	    case eDailyTip:
    	    	name = "daily-tips";
    	    	break;
    	    case eFoodFinder:
    	    	name = "food-finder";
    	    	break;
    	    case eHistory:
    	    	name = "history";
    	    	break;
    	    case eMyLists:
    	    	name = "my-lists";
    	    	break;
    	    case eBrowse:
    	    	name = "browse";
    	    	break;
    	    case eFeedback:
    	    	name = "feedback";
    	    	break;
			case eMessages:
				name = "messages";
				break;
			case eHelp:
				name = "help";
				break;
			case eSettings:
				name = "settings";
				break;
			case eShare:
				name = "share";
				break;
			case ePremium:
				name = "premium-features";
				break;
			case eJournal:
				name = "journal";
				break;
			case eAbout:
				name = "about";
				break;
			case eCustomUrl:
				name = "custom-url";
				break;
			case eDiscussions:
				name = "community";
				break;
    	}
    	
    	return name;
    }
}
