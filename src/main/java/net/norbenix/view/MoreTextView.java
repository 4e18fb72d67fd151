/*
 * Shows text in a vertical layout and, once the laid-out text runs past textLine lines, clamps it
 * to that many lines and appends an inflated toggle row with an arrow and a label. Tapping the
 * whole view then animates the text height between the clamped and the full size, rotating the
 * arrow and switching the label. The constructor runs init, then initWithAttrs, then bindListener.
 * The watcher reads textLine only when text changes later, so reading the attribute after init
 * still works. enableExpand is set by the watcher and gates the taps.
 */
package net.norbenix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norbenix.R;
import net.norbenix.util.DensityUtils;

/**
 * 可展开文本视图TextView
 */
public class MoreTextView extends LinearLayout {
	/**
	 * Read from the textLine attribute, 1 when absent.
	 */
	protected int textLine;// 多少行收起
	private TextView tvContent;
	private TextView tvExpand;
	private ImageView ivExpand;
	private boolean enableExpand;
	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initWithAttrs(context, attrs);
		bindListener();
	}


	protected void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.content_bg);
		setPadding(DensityUtils.dip2px(getContext(), 10),DensityUtils.dip2px(getContext(), 10),DensityUtils.dip2px(getContext(), 10),DensityUtils.dip2px(getContext(),10));
		// Inflated without a parent and kept detached until some text overflows.
		final View btn = inflate(getContext(), R.layout.layout_text_more, null);
		ivExpand = (ImageView) btn.findViewById(R.id.iv_downUp);
		tvExpand = (TextView) btn.findViewById(R.id.tv_moreHide);
		tvContent = new TextView(getContext());
		tvContent.setLineSpacing(DensityUtils.dip2px(getContext(),2f),1.0f);
		addView(tvContent);
		tvContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The lines are counted once the text is laid out: text set before the first layout
				// pass has no lines yet.
				tvContent.post(new Runnable() {
					@Override
					public void run() {
						if (tvContent.getLineCount() > textLine) {
							// A view can have only one parent, so this check keeps a second
							// overflowing text from adding the row again, which addView would
							// reject.
							if (btn.getParent() == null) {
								addView(btn);
							}
							enableExpand = true;
							// Example: textLine 3 and a line height of 40 px give a 120 px box.
							tvContent.setHeight(tvContent.getLineHeight() * textLine);
						}
					}
				});
			}
		});
	}


	public void setText(CharSequence charSequence) {
		tvContent.setText(charSequence);
	}

	protected void initWithAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoreTextView);
		textLine = array.getInt(R.styleable.MoreTextView_textLine, 1);
		array.recycle();
	}

	protected void bindListener() {
		setOnClickListener(new OnClickListener() {
			
			boolean isExpand;
			
			@Override
			public void onClick(View view) {
				if (!enableExpand) {
					return;
				}
				isExpand = !isExpand;
				clearAnimation();
				// Taken from the live height after clearAnimation, so a tap during a running
				// animation reverses from the current size instead of jumping.
				final int startValue = tvContent.getHeight();
				final int deltaValue;
				if (isExpand) {
					// Example: 10 lines of 40 px starting from 120 px gives 400 - 120 = 280.
					deltaValue = tvContent.getLineCount() * tvContent.getLineHeight() - startValue;
					RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(200);
					// Fill-after holds the arrow at its end angle once the 200 ms rotation ends.
					animation.setFillAfter(true);
					ivExpand.startAnimation(animation);
					tvExpand.setText("收起");
				} else {
					deltaValue = tvContent.getLineHeight() * textLine - startValue;
					RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(200);
					animation.setFillAfter(true);
					ivExpand.startAnimation(animation);
					tvExpand.setText("查看更多");
				}
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// interpolatedTime runs from 0 to 1 over 200 ms; at 0.5 in the example
						// above the height is 120 + 140 = 260.
						tvContent.setHeight((int) (startValue + deltaValue * interpolatedTime));
					}
				};
				animation.setDuration(200);
				// Started on this layout, but the animation changes only tvContent's height, frame
				// by frame.
				startAnimation(animation);
			}
		});
	}
}
