/*
 * Builds a horizontally scrolling row of tappable items, each with a coloured number and a name,
 * inside the LinearLayout that must be this view's first child. setNums or setTextByModels store
 * the item count, rebuild the items through init and then fill in their texts. Each tap is routed
 * by the cancel and isMulti flags to ItemSelectListener, to ItemClickListener (select and cancel),
 * or to ItemCheckListener with the new check-mark state. index holds the single selected position,
 * or -1 for none, and getIndex reports it.
 */
package net.norbenix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.norbenix.R;
import net.norbenix.util.AnimationUtil;
import net.norbenix.util.BaseModel;

public class MyScrollNumTab extends HorizontalScrollView {
	private Context mContext;
	private LinearLayout mContainer;
	private ItemSelectListener itemSelectListener;
	private ItemCheckListener itemCheckListener;
	private ItemClickListener itemClickListener;
	/**
	 * The three lists are filled together, so position i in each refers to the same item.
	 */
	private List<TextView> tvNums = new ArrayList<TextView>();
	private List<TextView> tvNames = new ArrayList<TextView>();
	private List<View> items = new ArrayList<View>();
	private int index = -1;
	/**
	 * When true, tapping the selected item again clears it, and a new selection goes to
	 * ItemClickListener instead of ItemSelectListener.
	 */
	private boolean cancel;
	private boolean isMulti;
	private int count;
	/**
	 * Item i takes colors[i % colors.length] for its number text, so the colours repeat in turn.
	 */
	private CharSequence[] colors = { "#ffc038", "#8ecf6e", "#f86c8d",
			"#48adea", "#b474c2", "#cfa05b", "#7b93f5", "#f86c8d", "#48adea",
			"#b474c2", "#ffc038", "#8ecf6e", "#f86c8d", "#48adea", "#b474c2" };

	public MyScrollNumTab(Context context) {
		super(context);
		mContext = context;
	}

	public MyScrollNumTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With count still 0 and no items yet, the init call here adds nothing.
		init();
	}

	public MyScrollNumTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MyScrollNumTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The container is looked up again on every measure and forced horizontal, whatever the
		// layout file set.
		mContainer = (LinearLayout) getChildAt(0);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setItemSelectListener(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public void setItemCheckListener(ItemCheckListener itemCheckListener) {
		this.itemCheckListener = itemCheckListener;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	private void init() {
		TextView tvName;
		TextView tvNum;
		mContainer = (LinearLayout) getChildAt(0);
		// New data replaces the items of an earlier call, and no new item is selected.
		for (View item : items) {
			mContainer.removeView(item);
		}
		items.clear();
		tvNums.clear();
		tvNames.clear();
		index = -1;
		for (int i = 0; i < count; i++) {
			View item = inflate(mContext, R.layout.scroll_num_tab_item, null);
			tvName = (TextView) item.findViewById(R.id.tv_name);
			tvNum = (TextView) item.findViewById(R.id.tv_num);
			// Example with the 15-entry palette: item 17 uses entry 17 % 15 = 2, the third colour.
			tvNum.setTextColor(Color.parseColor(colors[i % colors.length].toString()));
			tvNums.add(tvNum);
			tvNames.add(tvName);
			items.add(item);
			mContainer.addView(item);
		}

		for (int i = 0; i < count; i++) {
			final View view = items.get(i);
			final ImageView iv = (ImageView) view.findViewById(R.id.tab_iv);
			// The position is kept in the tag and read back by the click handler, so the same
			// handler code serves every item.
			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int curIndex = Integer.parseInt(v.getTag().toString());
					// Without cancel, a second tap on the selected item does nothing.
					if (curIndex == index) {// 点击相同Index
						if (cancel) {
							AnimationUtil.aniZoomIn(v);
							v.setBackgroundColor(Color.parseColor("#ffffff"));
							itemClickListener.itemCancel(index);
							if (isMulti) {
								// The check mark is toggled by its current visibility, and the
								// listener gets the new state.
								if (iv.getVisibility() == View.VISIBLE) {
									iv.setVisibility(View.GONE);
									itemCheckListener.itemCheck(index, false);
								} else {
									iv.setVisibility(View.VISIBLE);
									itemCheckListener.itemCheck(index, true);
								}
							}
							// Clearing index makes the next tap on this item count as a new
							// selection.
							index = -1;
						}
					} else {// 点击不同Index
						index = curIndex;
						// Multi mode only toggles the check mark; backgrounds and the other two
						// listeners are left alone.
						if (isMulti) {
							if (iv.getVisibility() == View.VISIBLE) {
								iv.setVisibility(View.GONE);
								itemCheckListener.itemCheck(index, false);
							} else {
								iv.setVisibility(View.VISIBLE);
								itemCheckListener.itemCheck(index, true);
							}
						} else {
							AnimationUtil.aniZoomIn(v);
							// All items are reset to white before the tapped one is shaded, so
							// only one stays highlighted.
							cleanBackground();
							v.setBackgroundColor(Color.parseColor("#eeeeee"));
							if (cancel) {
								itemClickListener.itemClick(index);
							} else {
								itemSelectListener.itemSelect(index);
							}
						}

					}
				}
			});
		}
	}

	/**
	 * 获取当前Index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置多选选中项
	 * 
	 * @param multiCheck
	 */
	public void setMultiCheck(int[] multiCheck) {
		// Only shows check marks: no listener is called and index is unchanged. Each position must
		// be within the built items, or get throws.
		for (int i = 0; i < multiCheck.length; i++) {
			View item = items.get(multiCheck[i]);
			ImageView iv = (ImageView) item.findViewById(R.id.tab_iv);
			iv.setVisibility(View.VISIBLE);
		}
	}

	public void setSelection(int position) {
		if (items != null && items.size() > 0) {
			// performClick runs the item's own click handler, so listeners fire just as for a real
			// tap.
			items.get(position).performClick();
		}
	}

	public interface ItemCheckListener {
		public void itemCheck(int position, boolean isCheck);
	}

	public interface ItemSelectListener {
		public void itemSelect(int position);
	}

	public interface ItemClickListener {
		public void itemClick(int position);

		public void itemCancel(int position);
	}

	private void cleanBackground() {
		for (View item : items) {
			item.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	public void setNums(boolean isInit, List<String> nums, List<String> names) {
		// count comes from nums, and names must have at least that many entries. With isInit false
		// the existing items are reused, so nums must not outnumber them.
		count = nums.size();
		if (isInit) {
			init();
		}
		for (int i = 0; i < count; i++) {
			tvNums.get(i).setText(nums.get(i));
			tvNames.get(i).setText(names.get(i));
		}
	}
	
	public void setTextByModels(List<BaseModel> models) {
		count = models.size();
		// Always rebuilds, taking the number from each model's "cnt" value and the name from
		// "name".
		init();
		for (int i = 0; i < count; i++) {
			tvNums.get(i).setText(models.get(i).getStr("cnt"));
			tvNames.get(i).setText(models.get(i).getStr("name"));
		}
	}
}
