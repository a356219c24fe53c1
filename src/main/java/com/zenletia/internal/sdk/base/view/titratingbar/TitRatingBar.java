package com.zenletia.internal.sdk.base.view.titratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenletia.sdk.base.Resources;

/** A row of star images; clicking a star rates up to it. */
public class TitRatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(TitRatingBar bar, float rating, boolean fromUser);
	}

	private float rating;
	private boolean clearRatingEnabled = true;
	private OnRatingChangeListener listener;

	public TitRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumStars(int numStars) {
		removeAllViews();
		for (int i = 0; i < numStars; i++) {
			final int stars = i + 1;
			ImageView star = new ImageView(getContext());
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeRating(clearRatingEnabled && rating == stars ? 0 : stars, true);
				}
			});
			addView(star);
		}
		changeRating(rating, false);
	}

	public void setRating(float rating) {
		changeRating(rating, false);
	}

	public void setClearRatingEnabled(boolean clearRatingEnabled) {
		this.clearRatingEnabled = clearRatingEnabled;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}

	private void changeRating(float rating, boolean fromUser) {
		this.rating = rating;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < rating
					? Resources.Drawables.zenletia_ic_star_l : Resources.Drawables.zenletia_ic_star_d);
		}
		if (listener != null) {
			listener.onRatingChange(this, rating, fromUser);
		}
	}
}
