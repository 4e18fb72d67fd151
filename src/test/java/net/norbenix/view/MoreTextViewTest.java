/*
 * Robolectric tests for a collapsible text view built with a textLine attribute of 3. Ten lines of
 * text must collapse to three line heights and add a second child row reading "查看更多". Each tap
 * toggles the height, the label and the arrow's turn. Two lines of text must get no row, and taps
 * must leave the height unchanged. After every change the helpers run the main looper, so layout
 * and animations finish before the asserts.
 */
package net.norbenix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.norbenix.R;

@RunWith(RobolectricTestRunner.class)
public class MoreTextViewTest {

	/**
	 * Text is set before the view is attached, and idling the looper lets the first layout and any
	 * posted work run before the test reads heights.
	 */
	private MoreTextView show(String text) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MoreTextView view = new MoreTextView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.textLine, "3").build());
		view.setText(text);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private void tap(MoreTextView view) {
		// Robolectric's paused main looper only moves its clock when told, so idling 300 ms lets
		// an animation of up to that length reach its end.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The arrow's turn in degrees' cosine: 1 pointing down, -1 turned over. */
	private float arrowCos(ImageView arrow) {
		Animation animation = arrow.getAnimation();
		Transformation t = new Transformation();
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// values[0] is the matrix's scale-x entry, which for a pure rotation is the cosine of its
		// angle: 0 degrees gives 1 and 180 degrees gives -1.
		return values[0];
	}

	@Test
	public void longTextCollapsesToTextLineAndTapsToggleIt() {
		// Ten lines need nine newlines, so the expanded height is 10 line heights against a
		// collapsed 3.
		MoreTextView view = show("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
		TextView content = (TextView) view.getChildAt(0);
		TextView more = (TextView) view.findViewById(R.id.tv_moreHide);
		int lineHeight = content.getLineHeight();
		assertEquals(2, view.getChildCount());
		assertEquals(3 * lineHeight, content.getHeight());
		assertEquals("查看更多", more.getText().toString());

		tap(view);
		assertEquals(10 * lineHeight, content.getHeight());
		assertEquals("收起", more.getText().toString());
		assertEquals(-1f, arrowCos((ImageView) view.findViewById(R.id.iv_downUp)), 0.01f);

		// A second tap must restore the collapsed height, the label and the arrow, not just leave
		// them expanded.
		tap(view);
		assertEquals(3 * lineHeight, content.getHeight());
		assertEquals("查看更多", more.getText().toString());
		assertEquals(1f, arrowCos((ImageView) view.findViewById(R.id.iv_downUp)), 0.01f);
	}

	@Test
	public void shortTextGetsNoRowAndIgnoresTaps() {
		// Two lines stay under the textLine limit of 3, so only the text child exists.
		MoreTextView view = show("1\n2");
		TextView content = (TextView) view.getChildAt(0);
		int height = content.getHeight();
		assertEquals(1, view.getChildCount());
		assertNull(view.findViewById(R.id.tv_moreHide));

		tap(view);
		assertEquals(height, content.getHeight());
	}
}
