/*
 * Maps vote text such as "positive" to a constant and back.
 */
package com.dordalin.android.lib.common.data;

public enum CommunityVoteType {
	eNone("none"),
	ePositive("positive"),
	eNegative("negative");
	
	private String text;
	
	CommunityVoteType(String text) {
		this.text = text;
	}
	
	public String getText(){
		return this.text;
	}
	
	/**
	 * Matching ignores case. Null or unknown text gives eNone, the same as "none".
	 */
	public static CommunityVoteType fromString(String text) {
		if (text != null) {
			for(CommunityVoteType b : CommunityVoteType.values()) {
				if(text.equalsIgnoreCase(b.text)){
					return b;
				}
			}
		}
		return CommunityVoteType.eNone;
	}
}
