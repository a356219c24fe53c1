/*
 * A MediaView that, once given a positive aspect ratio, sizes itself from whichever dimension the
 * parent fixes exactly and derives the other from the ratio. Width is checked first, so when both
 * are exact the height is recomputed and the parent's height is ignored. With no ratio, or with
 * neither dimension exact, it measures as the base view does. setAspectRatio stores the ratio and
 * requests layout so that onMeasure runs again with it.
 */
package com.zenletia.sdk.admob;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

public class AdmobMediaView extends MediaView {
    /**
     * Width divided by height. It is zero by default, and any value of zero or below leaves
     * measuring to MediaView.
     */
    private float aspectRatio;

    public AdmobMediaView(Context ctx) {
        super(ctx);
    }

    public AdmobMediaView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public AdmobMediaView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY) {
                int value = MeasureSpec.getSize(widthMeasureSpec);
                // For example, a width of 300 with a ratio of 1.5 gives a height of 200. The cast
                // truncates, so 301 / 1.5 = 200.67 also gives 200.
                int height = (int) (value / aspectRatio);
                setMeasuredDimension(value, height);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                int value = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) (value * aspectRatio);
                setMeasuredDimension(width, value);
            } else {
                // Neither side is exact, so there is no fixed size to derive the other from.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
