/*
 * Helpers for custom view measurement that turn layout parameters and margins into MeasureSpec
 * values and sizes. resolveMeasureSpec derives a child spec from the parent spec, and
 * shrinkMeasureSpec subtracts a margin from a spec. The two getMeasured*WithMargins methods add
 * margins back onto a measured size, and clampSize fits a preferred size into a spec.
 */
package com.zenletia.sdk.base.util;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

public class MeasureSpecUtils
{
    /**
     * Derives a child spec from the parent spec minus padding. For example, a parent of EXACTLY
     * 500 with padding 40 leaves 460. MATCH_PARENT then yields EXACTLY 460 whatever the parent
     * mode, WRAP_CONTENT yields AT_MOST 460 under an EXACTLY or AT_MOST parent, and an explicit
     * 120 yields EXACTLY 120 and ignores the parent.
     */
    public static int resolveMeasureSpec(int parentSpec, int value, int padding)
    {
        int resultSize, resultMode;
        // Clamped at 0 so padding larger than the parent size cannot give a negative spec size.
        int specSize = Math.max(MeasureSpec.getSize(parentSpec) - padding, 0);
        switch (value) {
        case LayoutParams.MATCH_PARENT:
            resultSize = specSize;
            resultMode = MeasureSpec.EXACTLY;
            break;
        case LayoutParams.WRAP_CONTENT:
            resultSize = specSize;
            int specMode = MeasureSpec.getMode(parentSpec);
            if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
                resultMode = MeasureSpec.AT_MOST;
            } else {
                // unspecified parent mode
                resultMode = MeasureSpec.UNSPECIFIED;
            }
            break;
        default:
            // explicit size
            resultSize = value;
            resultMode = MeasureSpec.EXACTLY;
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    /**
     * shrink measure spec with margin value
     *
     * @param measureSpec int
     * @return the new measure spec
     * @see MeasureSpec
     */
    public static int shrinkMeasureSpec(int measureSpec, int margin)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Keeps the mode and clamps at 0; for example AT_MOST 300 with margin 24 becomes AT_MOST
        // 276, and margin 400 gives AT_MOST 0.
        return MeasureSpec.makeMeasureSpec(Math.max(0, specSize - margin), specMode);
    }

    public static int getMeasuredWidthWithMargins(View child)
    {
        int widthMeasure = child.getMeasuredWidth();
        LayoutParams layoutParams = child.getLayoutParams();
        // Margins are added only when the child's params carry them; any other params return the
        // bare measured width.
        if (layoutParams instanceof MarginLayoutParams) {
            final MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
            return widthMeasure + margins.leftMargin + margins.rightMargin;
        }
        return widthMeasure;
    }

    public static int getMeasuredHeightWithMargins(View child)
    {
        int heightMeasure = child.getMeasuredHeight();
        LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            final MarginLayoutParams margins = (MarginLayoutParams) layoutParams;
            return heightMeasure + margins.topMargin + margins.bottomMargin;
        }
        return heightMeasure;
    }

    /**
     * Resolves a size from <tt>max</tt> and the spec given in <tt>measureSpec</tt>:
     * the spec size when EXACTLY, the smaller of both when AT_MOST, otherwise
     * <tt>max</tt>.
     *
     * @param max         the preferred size
     * @param measureSpec the spec to apply
     * @return the resolved size
     */
    public static int clampSize(int max, int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        switch (specMode) {
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        case MeasureSpec.AT_MOST:
            // For example, AT_MOST 200 with max 350 resolves to 200, while max 150 resolves to
            // 150.
            result = Math.min(specSize, max);
            break;
        case MeasureSpec.UNSPECIFIED:
        default:
            result = max;
        }
        return result;
    }
}
