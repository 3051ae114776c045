/*
 * A RadioGroup that styles its child buttons as a segmented control tinted with colors from XML
 * attributes. Each constructor reads the attributes and then sets a 2dp stroke width.
 * onFinishInflate calls updateChildren, which picks left, middle, right or single drawables by
 * each child's position and hands them to styleButton. styleButton builds a text color list and a
 * checked/unchecked background from tinted copies of those drawables. Every styled child must be a
 * Button whose drawables are GradientDrawables, or the casts throw.
 */
package ph.com.calmebex.powerapp.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import ph.com.calmebex.powerapp.R;

public class SegmentedGroup extends RadioGroup {
	private Resources resources;

	/**
	 * Falls back to 0, which is fully transparent, when segmentColor isn't set.
	 */
	private int tintColor;
	/**
	 * Stroke width in pixels. Each child's right margin is set to its negative, so the borders of
	 * neighbouring segments overlap.
	 */
	private int strokeWidth;
	private int checkedTextColor = Color.WHITE;
	private int pressedTextColor = Color.TRANSPARENT;

	public SegmentedGroup(Context context) {
		super(context);
		resources = getResources();
		// readAttributes runs before strokeWidth is set, but the group has no children yet at
		// construction, so its updateChildren call styles nothing.
		readAttributes(context, null);

		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				resources.getDisplayMetrics());
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
		readAttributes(context, attrs);

		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				resources.getDisplayMetrics());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateChildren();
	}

	// Gives each child the background matching its position (left, middle, right or single)
	private void updateChildren() {
		int childCount = super.getChildCount();
		// With width 0 and weight 1, the children that get these params share the width equally.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(0, 0, -strokeWidth, 0);
		// Example with three children: child 0 gets the left drawables, child 1 the middle ones
		// and child 2 the right ones. The last child keeps its own layout params.
		if (childCount > 1) {
			super.getChildAt(0).setLayoutParams(layoutParams);
			styleButton(getChildAt(0), R.drawable.segmented_control_selected_left,
					R.drawable.segmented_control_unselected_left);
			for (int i = 1; i < childCount - 1; i++) {
				styleButton(getChildAt(i), R.drawable.segmented_control_selected_middle,
						R.drawable.segmented_control_unselected_middle);
				super.getChildAt(i).setLayoutParams(layoutParams);
			}
			styleButton(getChildAt(childCount - 1), R.drawable.segmented_control_selected_right,
					R.drawable.segmented_control_unselected_right);
		} else if (childCount == 1) {
			styleButton(getChildAt(0), R.drawable.segmented_control_selected_default,
					R.drawable.segmented_control_unselected_default);
		}
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
				R.styleable.SegmentedGroup, 0, 0);

		try {
			// tint attributes
			tintColor = attributes.getColor(R.styleable.SegmentedGroup_segmentColor, 0);
			checkedTextColor = attributes.getColor(R.styleable.SegmentedGroup_segmentSelectedTextColor, Color.WHITE);
			pressedTextColor = attributes.getColor(R.styleable.SegmentedGroup_segmentPressedTextColor, Color.TRANSPARENT);
			updateChildren();
		} finally {
			attributes.recycle();
		}
	}

	private void styleButton(View button, int checkedID, int uncheckedID) {

		// The pressed state is matched first. Otherwise unchecked text uses the tint and checked
		// text uses checkedTextColor, which is drawn over the filled checked background.
		ColorStateList colorStateList = new ColorStateList(new int[][] {
				{ android.R.attr.state_pressed },
				{ -android.R.attr.state_pressed, -android.R.attr.state_checked },
				{ -android.R.attr.state_pressed, android.R.attr.state_checked } }, new int[] {
				pressedTextColor, tintColor, checkedTextColor });

		((Button) button).setTextColor(colorStateList);

		// mutate() gives these drawables their own state, so tinting them doesn't change other
		// users of the same resource. Checked segments are then filled with the tint, while
		// unchecked ones only get a tinted border.
		Drawable checked = resources.getDrawable(checkedID).mutate();
		Drawable unchecked = resources.getDrawable(uncheckedID).mutate();

		((GradientDrawable) checked).setColor(tintColor);
		((GradientDrawable) unchecked).setStroke(strokeWidth, tintColor);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, unchecked);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked }, checked);
		// setBackground exists only from Jelly Bean (API 16), so older versions fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackground(stateListDrawable);
		} else {
			button.setBackgroundDrawable(stateListDrawable);
		}
	}
}
