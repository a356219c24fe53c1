/*
 * Factories that wrap a rating bar, text view or image view in a ViewBinder whose setValue pushes
 * the value straight into that widget.
 */
package com.zenletia.sdk.w.E;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewBinders {

    public static ViewBinder<Float> bindRating(RatingBar ratingBar) {
        return new ViewBinder<Float>() {
            @Override
            public View getView() {
                return ratingBar;
            }

            @Override
            public void setValue(Float value) {
                // A null Float would throw when unboxed for setRating, so it is shown as a zero
                // rating instead.
                if (value == null) {
                    ratingBar.setRating(0);
                } else {
                    ratingBar.setRating(value);
                }
            }
        };
    }

    public static ViewBinder<CharSequence> bindText(TextView text) {
        return new ViewBinder<CharSequence>() {
            @Override
            public View getView() {
                return text;
            }

            @Override
            public void setValue(CharSequence value) {
                // Null is passed through, and TextView shows it as empty text.
                text.setText(value);
            }
        };
    }

    public static ViewBinder<Drawable> bindImage(ImageView imageView) {
        return new ViewBinder<Drawable>() {
            @Override
            public View getView() {
                return imageView;
            }

            @Override
            public void setValue(Drawable value) {
                // A null drawable clears the image.
                imageView.setImageDrawable(value);
            }
        };
    }
}
