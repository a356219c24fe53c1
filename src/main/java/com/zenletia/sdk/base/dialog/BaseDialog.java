/*
 * Shows a centered dialog whose content sits inside an inner FrameLayout that works out its own
 * size and then resizes the dialog window to match. On each measure pass, the layout takes the
 * real screen size, subtracts the configurable content padding, and clamps the result between the
 * min and max width and height. The layout then measures its children within that space as an
 * upper bound. The new size goes to onSizeChanged, which writes it into the window attributes. The
 * setContentView overloads swap only the inner layout's children, so the wrapper and its sizing
 * rules stay in place for subclasses.
 */
package com.zenletia.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.util.MeasureSpecUtils;

public class BaseDialog extends Dialog {

	private DialogContentLayout contentLayout;
	private Rect contentPadding = new Rect();
	/**
	 * Defaults of 0 and Integer.MAX_VALUE leave the screen-derived size untouched until a subclass
	 * sets bounds.
	 */
	private int minWidth, maxWidth = Integer.MAX_VALUE;
	private int minHeight, maxHeight = Integer.MAX_VALUE;

	public BaseDialog(Context context) {
		super(context, Resources.style.Zenletia_DialogStyle);
		init();
	}

	private void init() {
		Window window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		window.setAttributes(lp);


		contentLayout = new DialogContentLayout(getContext());
		// The wrapper is installed once through the superclass; the overridden setContentView
		// methods below only replace its children.
		super.setContentView(contentLayout);

		//fix nav bar visibility
		Context context = this.getContext();
		// Copies the activity's system UI visibility flags onto the dialog's own decor view, so
		// showing the dialog keeps the activity's navigation bar state; other contexts are left
		// alone.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			View decorView = activity.getWindow().getDecorView();
			int uiVisibility = decorView.getSystemUiVisibility();
			window.getDecorView().setSystemUiVisibility(uiVisibility);
		}
	}

	public void setMaxWidth(int maxWidth) {
		// Negative values are ignored and the previous bound stays in effect.
		if (maxWidth < 0) {
			return;
		}
		this.maxWidth = maxWidth;
		if (contentLayout != null) {
			contentLayout.requestLayout();
		}
	}

	public void setMinWidth(int minWidth) {
		if (minWidth < 0) {
			return;
		}
		this.minWidth = minWidth;
		if (contentLayout != null) {
			contentLayout.requestLayout();
		}
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		contentPadding.set(left, top, right, bottom);
		// The padding is only read in onMeasure, so a relayout is needed for it to take effect.
		contentLayout.requestLayout();
	}

	public View getLastContentView() {
		// Each setContentView clears the wrapper first, so the last child is the current content
		// view; null if none has been set.
		if (contentLayout.getChildCount() > 0) {
			return contentLayout.getChildAt(contentLayout.getChildCount() - 1);
		}
		return null;
	}

	public void setMinHeight(int minHeight) {
		if (minHeight < 0) {
			return;
		}
		this.minHeight = minHeight;
		if (contentLayout != null) {
			contentLayout.requestLayout();
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		contentLayout.removeAllViews();
		View view = getLayoutInflater().inflate(layoutResId, contentLayout, false);
		contentLayout.addView(view);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, params);
	}

	final class DialogContentLayout extends FrameLayout {

		DialogContentLayout(Context context) {
			super(context);
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Real metrics cover the full display, including system bars, rather than the app's
			// usable area.
			DisplayMetrics metrics = new DisplayMetrics();
			BaseDialog.this.getWindow()
					.getWindowManager()
					.getDefaultDisplay()
					.getRealMetrics(metrics);

			// Example: a 1080px-wide screen with 150px padding on each side leaves 780. A 960
			// minimum raises that to 960, and a 1020 maximum keeps it at 960.
			int width = metrics.widthPixels - contentPadding.left - contentPadding.right;
			int height = metrics.heightPixels - contentPadding.top - contentPadding.bottom;

			width = Math.max(width, minWidth);
			height = Math.max(height, minHeight);

			width = width > maxWidth ? maxWidth : width;
			height = height >= maxHeight ? maxHeight : height;

			// AT_MOST lets the content come out smaller than the available area instead of filling
			// it.
			widthMeasureSpec =
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

			heightMeasureSpec =
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

			int count = getChildCount();

			// The layout's own padding is subtracted before space is offered to the children.
			int widthUsed = getPaddingLeft() + getPaddingRight();
			int heightUsed = getPaddingTop() + getPaddingBottom();

			int contentWidthSpec = MeasureSpecUtils.shrinkMeasureSpec(widthMeasureSpec, widthUsed);
			int contentHeightSpec = MeasureSpecUtils.shrinkMeasureSpec(heightMeasureSpec, heightUsed);

			int maxChildWidth = 0;
			int maxChildHeight = 0;

			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

				int childMeasureSpecWidth = MeasureSpecUtils.resolveMeasureSpec(contentWidthSpec,
						lp.width, lp.leftMargin + lp.rightMargin);

				int childMeasureSpecHeight = MeasureSpecUtils.resolveMeasureSpec(contentHeightSpec,
						lp.height, lp.topMargin + lp.bottomMargin);

				// Each visible child is measured with its margins taken out of the available
				// space; GONE children add nothing to the size.
				child.measure(childMeasureSpecWidth, childMeasureSpecHeight);

				int childWidth = MeasureSpecUtils.getMeasuredWidthWithMargins(child);
				int childHeight = MeasureSpecUtils.getMeasuredHeightWithMargins(child);

				if (childWidth > maxChildWidth) {
					maxChildWidth = childWidth;
				}

				if (childHeight > maxChildHeight) {
					maxChildHeight = childHeight;
				}
			}

			// The widest and tallest child, margins included, is passed through clampSize against
			// the AT_MOST specs to give the layout's size.
			int measureWidth = MeasureSpecUtils.clampSize(maxChildWidth, widthMeasureSpec);
			int measureHeight = MeasureSpecUtils.clampSize(maxChildHeight, heightMeasureSpec);

			setMeasuredDimension(measureWidth, measureHeight);
		}

		@Override
		protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			Window window = BaseDialog.this.getWindow();
			if (window == null) {
				return;
			}

			WindowManager.LayoutParams lp = window.getAttributes();
			// The window is set to the exact measured pixel size, so the dialog frame wraps the
			// content; nothing happens if the window is null.
			lp.width = getMeasuredWidth();
			lp.height = getMeasuredHeight();

			window.setAttributes(lp);
		}
	}
}
