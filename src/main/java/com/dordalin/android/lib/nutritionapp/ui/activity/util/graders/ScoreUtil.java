/*
 * Turns a score from 1 to 10 into a letter grade, from D at 1 up to A at 10; any other value gives
 * an empty string.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.graders;

public class ScoreUtil {

	public static String getScoreLetter(Integer score) {
		String letterScore;
		
		// The switch unboxes the Integer, so a null score throws NullPointerException.
		switch (score) {
		case 1:	
			letterScore = "D";
			break;
		case 2:	
			letterScore = "D+";
			break;
		case 3:	
			letterScore = "C-";
			break;
		case 4:	
			letterScore = "C";
			break;
		case 5:	
			letterScore = "C+";
			break;
		case 6:	
			letterScore = "B-";
			break;
		case 7:	
			letterScore = "B";
			break;
		case 8:	
			letterScore = "B+";
			break;
		case 9:	
			letterScore = "A-";
			break;
		case 10:	
			letterScore = "A";
			break;
		default:
			letterScore = "";
		}
		return letterScore;
	}
}
