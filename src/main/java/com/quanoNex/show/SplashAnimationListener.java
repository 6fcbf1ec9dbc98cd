/*
 * Starts the splash screen's background task with an empty parameter as soon as the animation
 * begins. End and repeat events are ignored.
 */
package com.quanoNex.show;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	final FirstActivity activity;

	SplashAnimationListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.startBackgroundTask("");
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
