/*
 * Lists the relation kinds, each tied to the text used in parsed attributes and parcels, and maps
 * text back to a constant.
 */
package com.dordalin.android.lib.common.data;

public enum CommunityRelationType {

	eUnknown("unknown"),
	eVote("vote"),
	eFollow("follow"),
	eFlag("flag"),
	eBlock("block");
	
	public static final String RELATION_VALUE_DELETE = "delete";
	
	private String text;
	
	CommunityRelationType(String text){
		this.text = text;
	}
	
	public String getText(){
		return this.text;
	}
	
	/**
	 * Matching ignores case, so "Follow" gives eFollow. Null, or text that matches nothing such as
	 * "like", gives eUnknown.
	 */
	public static CommunityRelationType fromString(String text){
		if(text != null){
			for(CommunityRelationType b : CommunityRelationType.values()){
				if(text.equalsIgnoreCase(b.text)){
					return b;
				}
			}
			return CommunityRelationType.eUnknown;
		}
		return CommunityRelationType.eUnknown;
	}
	
}
