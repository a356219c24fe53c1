/*
 * Shows a non-cancelable rating prompt and records the key "showLikeDate" in ApiVersion each time
 * it is created. Its cancel button appears only after 3000 ms. Each star rating schedules a
 * delayed action: low ratings show a toast and close the dialog, while others open the app's store
 * page. Both paths store "giveLike" as true. A newer rating flags the previously scheduled action
 * as cancelled, so only the latest choice runs.
 */
package com.zenletia.sdk.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.MainHandler;
import com.zenletia.internal.sdk.base.view.titratingbar.TitRatingBar;
import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.util.AndroidUtils;

public class LikeDialog extends BaseDialog {

	private DelayedAction pendingAction;

	public LikeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back and outside touches don't close it; only the cancel button or a rating action does.
		setCancelable(false);

		String showLikeDate = AndroidUtils.getDate();
		//mark show like time
		ApiVersion.getInstance().put("showLikeDate", showLikeDate);

		// 50dp side padding against the screen width, then the width is clamped to 320–340dp.
		int padding = (int) AndroidUtils.dpToPx(getContext(), 50);
		setContentPadding(padding, 0, padding, 0);

		int minWidth = (int) AndroidUtils.dpToPx(getContext(), 320);
		int maxWidth = (int) AndroidUtils.dpToPx(getContext(), 340);
		setMinWidth(minWidth);
		setMaxWidth(maxWidth);

		setContentView(Resources.layout.zenletia_dialog_like);
		TextView cancel = findViewById(Resources.id.zenletia_cancel);
		// INVISIBLE keeps the button's space in the layout, so the dialog doesn't change size when
		// it appears.
		cancel.setVisibility(View.INVISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				cancel();
			}
		});

		MainHandler.getInstance().postDelayed(new Runnable() {
			@Override public final void run() {
				cancel.setVisibility(View.VISIBLE);
			}
		}, 3000);

		TitRatingBar stars = findViewById(Resources.id.zenletia_stars);
		stars.setNumStars(5);
		stars.setRating(0);
		stars.setClearRatingEnabled(false);
		stars.setOnRatingChangeListener(new TitRatingBar.OnRatingChangeListener() {
			@Override
			public final void onRatingChange(TitRatingBar titRatingBar, float rating, boolean fromUser) {
				long delay = 600L;
				DelayedAction action;
				// Example: 3.5 stars takes the toast path after 1100 ms; 4 or 5 stars opens the
				// store after 600 ms; a rating of 0 also falls to the store branch.
				if (rating < 4 && rating > 0) {
					delay = 1100L;
					action = new DelayedAction() {
						@Override
						protected final void execute() {
							Toast toast = Toast.makeText(
									getContext(),
									Resources.string.zenletia_rate3,
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							ApiVersion.getInstance().putBoolean("giveLike", true);
							LikeDialog.this.cancel();
						}
					};
				} else {
					action = new DelayedAction() {
						@Override
						protected final void execute() {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
									+ LikeDialog.this.getContext().getPackageName()));
							LikeDialog.this.getContext().startActivity(intent);
							ApiVersion.getInstance().putBoolean("giveLike", true);
							LikeDialog.this.cancel();
						}
					};
				}
				// The older action stays posted on the handler, but its flag makes run() skip
				// execute, so a quick change of rating only acts once.
				if (pendingAction != null) {
					pendingAction.cancelled = true;
				}
				pendingAction = action;
				MainHandler.getInstance().postDelayed(pendingAction, delay);
			}
		});

		ImageView icon = findViewById(Resources.id.zenletia_icon);
		icon.setImageResource(getContext().getApplicationInfo().icon);
	}

	/**
	 * Runnable whose execute() is skipped once cancelled is set before the handler runs it.
	 */
	abstract static class DelayedAction implements Runnable {
		boolean cancelled = false;

		protected abstract void execute();

		@Override
		public void run() {
			if (!cancelled) {
				execute();
			}
		}
	}
}
