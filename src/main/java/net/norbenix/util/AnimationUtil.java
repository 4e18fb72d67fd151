package net.norbenix.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

	/**
	 * Short zoom-in from 80% to full size about the view's centre.
	 */
	public static void aniZoomIn(View view) {
		ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}
}
