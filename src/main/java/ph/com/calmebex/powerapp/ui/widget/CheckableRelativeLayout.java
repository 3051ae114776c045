/*
 * A RelativeLayout that acts as Checkable by forwarding isChecked, setChecked and toggle to a
 * Checkable direct child found once inflation finishes. Before onFinishInflate runs, or when no
 * child is Checkable, it reports unchecked and ignores setChecked and toggle.
 */
package ph.com.calmebex.powerapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private Checkable checkable;

	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return (checkable != null) ? checkable.isChecked() : false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Descendants can't take focus, so focus stays on this layout rather than on the checkable
		// child.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

		final int count = getChildCount();
		// Only direct children are searched, and when several are Checkable the last one wins,
		// because each match overwrites the field.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null
					&& Checkable.class.isAssignableFrom(child.getClass()))
				checkable = (Checkable) child;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (checkable != null)
			checkable.setChecked(checked);
	}

	@Override
	public void toggle() {
		if (checkable != null)
			checkable.toggle();
	}
}
