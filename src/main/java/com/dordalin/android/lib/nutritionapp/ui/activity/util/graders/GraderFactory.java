/*
 * Creates one FdctGrader together with the class and returns it for every grade system. FdctGrader
 * keeps only static tables, so all callers can share that one instance.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util.graders;

import com.dordalin.android.lib.common.data.GradeSystem;

/**
 * Hands out the grader of a grade system.
 */
public class GraderFactory
{
	private static final IGrader FDCT_GRADER = new FdctGrader();

	public static IGrader getGrader(GradeSystem gradeSystem)
	{
		// eFdct is the only system; fromString gives it for any unknown text too.
		return FDCT_GRADER;
	}
}
