/*
 * Robolectric tests for a scrollable strip of name-only items inside its LinearLayout child,
 * driven the same way as the numbered strip. build mirrors inflation, and all three listeners
 * append to calls, so tests compare exact callback order. The tests cover refilling from lists and
 * from models, single selection, cancel mode and multi-check mode.
 */
package net.norbenix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.norbenix.R;
import net.norbenix.util.BaseModel;

@RunWith(RobolectricTestRunner.class)
public class MyScrollTabTest {

	/**
	 * Each callback is recorded as text in firing order, so asserts catch both missing and extra
	 * events.
	 */
	private final List<String> calls = new ArrayList<String>();
	private MyScrollTab tab;
	private LinearLayout container;

	/** The strip as inflation builds it, set as content; it is filled before the first layout pass. */
	private void build() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tab = new MyScrollTab(activity, Robolectric.buildAttributeSet().build());
		container = new LinearLayout(activity);
		tab.addView(container);
		activity.setContentView(tab);
		tab.setItemSelectListener(position -> calls.add("select " + position));
		tab.setItemCheckListener((position, isCheck) -> calls.add("check " + position + " " + isCheck));
		tab.setItemClickListener(new MyScrollTab.ItemClickListener() {
			@Override
			public void itemClick(int position) {
				calls.add("click " + position);
			}

			@Override
			public void itemCancel(int position) {
				calls.add("cancel " + position);
			}
		});
	}

	/**
	 * Modes are set before setNums, then the looper is idled so the items exist and are laid out
	 * before clicks.
	 */
	private void show(boolean cancel, boolean multi) {
		build();
		tab.setCancel(cancel);
		tab.setMulti(multi);
		tab.setNums(true, Arrays.asList("1", "2", "3"), Arrays.asList("a", "b", "c"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View item(int i) {
		return container.getChildAt(i);
	}

	private String text(int i, int id) {
		return ((TextView) item(i).findViewById(id)).getText().toString();
	}

	private int background(int i) {
		return ((ColorDrawable) item(i).getBackground()).getColor();
	}

	private int icon(int i) {
		return item(i).findViewById(R.id.tab_iv).getVisibility();
	}

	@Test
	public void itemsShowNamesAndModels() {
		show(false, false);
		assertEquals(3, container.getChildCount());
		assertEquals("b", text(1, R.id.tv_name));

		// Calling setNums again replaces the three items instead of appending, so the count stays
		// 3.
		tab.setNums(false, Arrays.asList("7", "8", "9"), Arrays.asList("x", "y", "z"));
		assertEquals(3, container.getChildCount());
		assertEquals("z", text(2, R.id.tv_name));

		// Selecting first shows that setTextByModels resets the index to -1.
		tab.setSelection(1);
		List<BaseModel> models = new ArrayList<BaseModel>();
		for (int i = 0; i < 16; i++) {
			BaseModel model = new BaseModel();
			// The models carry only "name", which is all this strip shows.
			model.put("name", "n" + i);
			models.add(model);
		}
		tab.setTextByModels(models);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(16, container.getChildCount());
		assertEquals("n15", text(15, R.id.tv_name));
		assertEquals(-1, tab.getIndex());

		// A strip from the one-argument constructor, never attached, must fill its container at
		// once without idling.
		tab = new MyScrollTab(container.getContext());
		container = new LinearLayout(tab.getContext());
		tab.addView(container);
		tab.setNums(true, Arrays.asList("1"), Arrays.asList("a"));
		assertEquals("a", text(0, R.id.tv_name));
	}

	@Test
	public void singleSelectHighlightsOneItem() {
		show(false, false);
		item(0).performClick();
		// The programmatic selection moves the highlight to item 1 without firing select; calls
		// holds only the two clicks.
		tab.setSelection(1);
		assertEquals(Color.parseColor("#ffffff"), background(0));
		assertEquals(Color.parseColor("#eeeeee"), background(1));
		assertEquals(Color.parseColor("#ffffff"), background(2));
		assertEquals(1, tab.getIndex());

		// A click on the already selected item still reports select again.
		item(1).performClick();
		assertEquals(Arrays.asList("select 0", "select 1"), calls);
	}

	@Test
	public void cancelModeClicksThenCancels() {
		show(true, false);
		// In cancel mode, the first click highlights and fires click, and a repeat click on the
		// same item clears the highlight, sets the index to -1 and fires cancel.
		item(2).performClick();
		assertEquals(Color.parseColor("#eeeeee"), background(2));

		item(2).performClick();
		assertEquals(Color.parseColor("#ffffff"), background(2));
		assertEquals(-1, tab.getIndex());
		assertEquals(Arrays.asList("click 2", "cancel 2"), calls);
	}

	@Test
	public void multiModeTogglesChecks() {
		show(false, true);
		item(0).performClick();
		item(1).performClick();
		assertEquals(View.VISIBLE, icon(0));
		assertEquals(View.VISIBLE, icon(1));
		// Multi mode marks items with the check icon and leaves the background unset.
		assertNull(item(1).getBackground());

		// With cancel switched on, clicking checked item 1 fires cancel, then check false.
		tab.setCancel(true);
		item(1).performClick();
		assertEquals(View.GONE, icon(1));
		assertEquals(Arrays.asList("check 0 true", "check 1 true", "cancel 1", "check 1 false"), calls);

		calls.clear();
		// setMultiCheck sets exactly positions 0 and 2 as checked and fires no callback.
		tab.setMultiCheck(new int[] { 0, 2 });
		assertEquals(View.VISIBLE, icon(0));
		assertEquals(View.GONE, icon(1));
		assertEquals(View.VISIBLE, icon(2));
		assertEquals(0, calls.size());
	}
}
