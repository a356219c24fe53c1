/*
 * Confirm/cancel dialog that shows a given title and message. Either button runs its optional
 * Runnable and then dismisses. The handlers read the action fields at click time, so the actions
 * may be set before or after the dialog is shown.
 */
package com.zenletia.sdk.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.util.AndroidUtils;

public class TipsDialog extends BaseDialog {

	private CharSequence title;
	private CharSequence message;
	private Runnable confirmAction;
	private Runnable cancelAction;

	public TipsDialog(Context context, CharSequence title, CharSequence message) {
		super(context);
		this.title = title;
		this.message = message;
	}

	public void setConfirmAction(Runnable confirmAction) {
		this.confirmAction = confirmAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 50dp side padding against the screen width, with no min or max width set.
		int padding = (int) AndroidUtils.dpToPx(getContext(), 50);
		setContentPadding(padding, 0, padding, 0);

		setContentView(Resources.layout.zenletia_dialog_tips);
		TextView titleText = findViewById(Resources.id.zenletia_title);
		TextView messageText = findViewById(Resources.id.zenletia_msg);

		titleText.setText(title);
		messageText.setText(message);

		findViewById(Resources.id.zenletia_confirm).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				// A null action is skipped; the dialog is dismissed either way.
				if (confirmAction != null) {
					confirmAction.run();
				}
				dismiss();
			}
		});
		findViewById(Resources.id.zenletia_cancel).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				if (cancelAction != null) {
					cancelAction.run();
				}
				dismiss();
			}
		});

		// Back and outside touches are disabled, so the dialog only closes through the two
		// buttons, and cancelAction never runs on a back press.
		setCancelable(false);
	}

	public void setCancelAction(Runnable cancelAction) {
		this.cancelAction = cancelAction;
	}
}
