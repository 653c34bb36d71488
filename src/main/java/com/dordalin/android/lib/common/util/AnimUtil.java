package com.dordalin.android.lib.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.dordalin.android.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance collects view changes (fade, scale, move, resize, colour) and start() runs them all
 * together over one duration. The static getters load shared view animations; each is loaded
 * once and the context passed on later calls is ignored.
 */
public class AnimUtil
{
	/**
	 * One view change: prepare runs when the animation starts, apply at each frame with the
	 * fraction done (0 to 1), finish after the last frame.
	 */
	private static abstract class Step {
		void prepare() {}
		abstract void apply(float fraction);
		void finish() {}
	}
	
	private final List<Step> mSteps = new ArrayList<Step>();
	
	public AnimUtil fade(final View view, final float from, final float to) {
		mSteps.add(new Step() {
			@Override
			void apply(float fraction) {
				view.setAlpha(from + (to - from) * fraction);
			}
		});
		return this;
	}
	
	public AnimUtil scaleX(final View view, final float from, final float to, final float pivotX) {
		mSteps.add(new Step() {
			@Override
			void prepare() {
				view.setPivotX(pivotX);
			}
			
			@Override
			void apply(float fraction) {
				view.setScaleX(from + (to - from) * fraction);
			}
		});
		return this;
	}
	
	public AnimUtil scaleY(final View view, final float from, final float to, final float pivotY) {
		mSteps.add(new Step() {
			@Override
			void prepare() {
				view.setPivotY(pivotY);
			}
			
			@Override
			void apply(float fraction) {
				view.setScaleY(from + (to - from) * fraction);
			}
		});
		return this;
	}
	
	/**
	 * Moves the view's top-left corner along the path, in its parent's coordinates.
	 */
	public AnimUtil moveOnPath(final View view, final Path path) {
		final PathMeasure measure = new PathMeasure(path, false);
		final float[] position = new float[2];
		mSteps.add(new Step() {
			@Override
			void apply(float fraction) {
				measure.getPosTan(measure.getLength() * fraction, position, null);
				view.setX(position[0]);
				view.setY(position[1]);
			}
		});
		return this;
	}
	
	public AnimUtil marginLeft(final View view, final int from, final int to) {
		mSteps.add(new Step() {
			@Override
			void apply(float fraction) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.leftMargin = Math.round(from + (to - from) * fraction);
				view.setLayoutParams(lp);
			}
		});
		return this;
	}
	
	public AnimUtil backgroundColorTransition(final View view, final int fromColor, final int toColor) {
		final ArgbEvaluator evaluator = new ArgbEvaluator();
		mSteps.add(new Step() {
			@Override
			void apply(float fraction) {
				view.setBackgroundColor((Integer) evaluator.evaluate(fraction, fromColor, toColor));
			}
		});
		return this;
	}
	
	/**
	 * Shows the view and slides it up from below its own bottom into place.
	 */
	public AnimUtil slideUpIn(final View view) {
		mSteps.add(new Step() {
			private float mDistance;
			
			@Override
			void prepare() {
				view.setVisibility(View.VISIBLE);
				mDistance = slideDistance(view);
			}
			
			@Override
			void apply(float fraction) {
				view.setTranslationY(mDistance * (1 - fraction));
			}
		});
		return this;
	}
	
	/**
	 * Slides the view down out of sight; it ends hidden (GONE) and back in its place.
	 */
	public AnimUtil slideDownOut(final View view) {
		mSteps.add(new Step() {
			private float mDistance;
			
			@Override
			void prepare() {
				mDistance = slideDistance(view);
			}
			
			@Override
			void apply(float fraction) {
				view.setTranslationY(mDistance * fraction);
			}
			
			@Override
			void finish() {
				view.setVisibility(View.GONE);
				view.setTranslationY(0);
			}
		});
		return this;
	}
	
	/**
	 * Shows the view and grows its height from 0 to the height its content needs.
	 */
	public AnimUtil expandVertical(final View view) {
		mSteps.add(new Step() {
			private int mTargetHeight;
			
			@Override
			void prepare() {
				mTargetHeight = measureViewHeight(view);
				setHeight(view, 0);
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			void apply(float fraction) {
				setHeight(view, Math.round(mTargetHeight * fraction));
			}
			
			@Override
			void finish() {
				setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		return this;
	}
	
	/**
	 * Shrinks the view's height to 0; it ends GONE with its height back to wrap its content.
	 */
	public AnimUtil collapseVertical(final View view) {
		mSteps.add(new Step() {
			private int mStartHeight;
			
			@Override
			void prepare() {
				mStartHeight = view.getHeight();
			}
			
			@Override
			void apply(float fraction) {
				setHeight(view, Math.round(mStartHeight * (1 - fraction)));
			}
			
			@Override
			void finish() {
				view.setVisibility(View.GONE);
				setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		return this;
	}
	
	public void start(long durationMs, Runnable onStart, Runnable onEnd) {
		start(durationMs, onStart, onEnd, null);
	}
	
	/**
	 * Runs every collected change together. onStart runs before the first frame and onEnd after
	 * the last; either may be null. A null interpolator keeps the default ease-in-out.
	 */
	public void start(long durationMs, final Runnable onStart, final Runnable onEnd, Interpolator interpolator) {
		final List<Step> steps = new ArrayList<Step>(mSteps);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMs);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				for (Step step : steps) {
					step.apply(fraction);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				for (Step step : steps) {
					step.apply(1f);
					step.finish();
				}
				if (onEnd != null) {
					onEnd.run();
				}
			}
		});
		
		if (onStart != null) {
			onStart.run();
		}
		for (Step step : steps) {
			step.prepare();
			step.apply(0f);
		}
		animator.start();
	}
	
	/**
	 * The width the view asks for when nothing limits it.
	 */
	public static int measureViewWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}
	
	/**
	 * The height the view's content needs at its parent's width.
	 */
	private static int measureViewHeight(View view) {
		int width = (view.getParent() instanceof View) ? ((View) view.getParent()).getWidth() : view.getWidth();
		int widthSpec = (width > 0) ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
	
	private static float slideDistance(View view) {
		int height = view.getHeight();
		return (height > 0) ? height : measureViewHeight(view);
	}
	
	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}

	private static Animation 	mSlideRightIn 	= null;
	private static Animation 	mSlideLeftIn	= null;
	private static Animation 	mSlideRightOut 	= null;
	private static Animation 	mSlideLeftOut	= null;
	private static Animation	mFadeIn			= null;
	private static Animation 	mFadeOut		= null;
	
	public static Animation getFadeIn(Context context) {
		if (mFadeIn == null) {
			mFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			// Fill-after keeps the final frame applied once the animation ends.
			mFadeIn.setFillAfter(true);
		}
		return mFadeIn;
	}

	public static Animation getFadeOut(Context context) {
		if (mFadeOut == null) {
			mFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
			mFadeOut.setFillAfter(true);
		}
		return mFadeOut;
	}
	
	public static Animation getSlideRightOut(Context context) {
		if (mSlideRightOut == null) {
			mSlideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
			mSlideRightOut.setFillAfter(true);
		}
		return mSlideRightOut;
	}

	public static Animation getSlideRightIn(Context context) {
		if (mSlideRightIn == null) {
			mSlideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
			mSlideRightIn.setFillAfter(true);
		}
		return mSlideRightIn;
	}
}
