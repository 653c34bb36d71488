/*
 * Names how content is fitted or placed in its area, each mode tied to a text that can be mapped
 * back to it.
 */
package com.dordalin.android.lib.common.data;

public enum ContentMode {

	eAspectFit("aspect-fit"),
	eAspectFill("aspect-fill"),
	eScale("scale"),
	eTop("top"),
	eTopLeft("top-left"),
	eTopRight("top-right"),
	eCenter("center"),
	eBottom("bottom"),
	eBottomLeft("bottom-left"),
	eBottomRight("bottom-right"),
	eLeft("left"),
	eRight("right");

	private String text;

	ContentMode(String text){
		this.text = text;
	}

	public String getText(){
		return this.text;
	}

	/**
	 * Matching ignores case, so "Bottom-Left" gives eBottomLeft. Null or unmatched text falls back
	 * to eAspectFit.
	 */
	public static ContentMode fromString(String text){
		if(text != null){
			for(ContentMode b : ContentMode.values()){
				if(text.equalsIgnoreCase(b.text)){
					return b;
				}
			}
		}

		return ContentMode.eAspectFit;
	}
}
