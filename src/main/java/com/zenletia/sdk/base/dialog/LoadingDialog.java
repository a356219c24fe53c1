package com.zenletia.sdk.base.dialog;

import android.content.Context;
import android.os.Bundle;

import com.zenletia.sdk.base.Resources;

public class LoadingDialog extends BaseDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(Resources.layout.zenletia_dialog_loading);
	}
}
