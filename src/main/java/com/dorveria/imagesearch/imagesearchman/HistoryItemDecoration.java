/*
 * Draws a divider drawable under each list item except the last one. getItemOffsets reserves the
 * space and onDrawOver paints the divider into it.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;

/**
 * This class is to show the little divider line between list items.
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Its intrinsic height sets both the gap left below each item and the height of the line drawn
	 * there.
	 */
	public Drawable drawable;
	public static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

	public HistoryItemDecoration(Context context) {
		final TypedArray ta = context.obtainStyledAttributes(DIVIDER_ATTRS);
		// The divider comes from the app drawable, not from the theme's listDivider attribute.
		drawable = ContextCompat.getDrawable(context, R.drawable.divider_history_drawable);
		ta.recycle();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		//noinspection ConstantConditions
		if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
			// Skip last divider
			outRect.set(0, 0, 0, 0);
		} else {
			// Adds bottom space equal to the divider height, for example 2 px below every item
			// except the last.
			outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
		}
	}

	/**
	 * Draws over the children, between the list's left and right padding.
	 */
	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int paddingLeft = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		// The loop stops at the first child that holds the last adapter item, so no line is drawn
		// beneath it.
		for (int i = 0; i < childCount; i++) {
			// The last adapter item gets no line, matching the offsets above.
			if (parent.getChildAdapterPosition(parent.getChildAt(i)) == parent.getAdapter().getItemCount() - 1) {
				// Skip last divider
				break;
			}
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The line starts below the child's bottom margin, inside the space reserved by
			// getItemOffsets.
			int top = child.getBottom() + params.bottomMargin;

			drawable.setBounds(paddingLeft, top, right,
					top + drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
	}
}
