/*
 * Shows a policy text loaded as HTML from assets; agreeMode picks both the layout and the file.
 * File entry 0 or 1 comes from the provider's configured policy files, with a built-in asset as
 * fallback. Links in the HTML are replaced with clickable spans that open PolicyActivity from the
 * owner activity. That activity receives a url, a title and the owner's requested orientation. In
 * agree mode, the OK button stores a per-version flag and dismisses the dialog, while the cancel
 * button stores false and kills the app. Otherwise a close button only dismisses it.
 */
package com.zenletia.sdk.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkProviderImpl;
import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.SdkProvider;
import com.zenletia.sdk.base.ui.PolicyActivity;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.IoUtils;

import java.io.InputStream;

public class PolicyDialog extends BaseDialog {

	private boolean agreeMode;

	public PolicyDialog(Activity activity, boolean agreeMode) {
		super(activity);
		// The owner activity is needed later: link clicks start PolicyActivity from it and read
		// its orientation.
		setOwnerActivity(activity);
		this.agreeMode = agreeMode;
	}

	/**
	 * Copies the text and replaces each URLSpan with a ClickableSpan over the same range and
	 * flags; text without links comes back as a plain copy.
	 */
	private CharSequence linkifySpans(Spanned text) {
		SpannableStringBuilder dest = new SpannableStringBuilder(text);
		URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
		if (urlSpans != null && urlSpans.length > 0) {
			for (URLSpan span : urlSpans) {
				int flags = text.getSpanFlags(span);
				int start = text.getSpanStart(span);
				int end = text.getSpanEnd(span);
				String url = span.getURL();
				// The visible link text is captured so it can serve as the page title when the
				// href is not one of the symbolic names.
				String linkText = dest.subSequence(start, end).toString();
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public final void onClick(View view) {
						// placeholder link targets open the hosted agreement and privacy pages
						String targetUrl = url;
						String title = linkText;
						// The hrefs "ServiceAgreement" and "PrivacyPolicy" are symbolic and map to
						// hosted pages keyed by this app's package name, with localized titles;
						// any other href opens as written.
						if ("ServiceAgreement".equals(url)) {
							targetUrl = "http://api.vendor.example/html/service?package=" + getContext().getPackageName();
							title = getContext().getString(Resources.string.zenletia_policy1);
						} else if ("PrivacyPolicy".equals(url)) {
							targetUrl = "http://api.vendor.example/html/privacy?package=" + getContext().getPackageName();
							title = getContext().getString(Resources.string.zenletia_policy2);
						}

						Activity activity = getOwnerActivity();
						Intent intent = new Intent(activity, PolicyActivity.class);
						intent.putExtra("url", targetUrl);
						intent.putExtra("title", title);
						// Passes the owner's requested orientation so the policy screen can match
						// it.
						intent.putExtra("orientation", activity.getRequestedOrientation());
						activity.startActivity(intent);
					}
				};
				dest.removeSpan(span);
				dest.setSpan(clickableSpan, start, end, flags);
			}
		}
		return dest;
	}

	/**
	 * Returns configured entry n only when the array exists, is long enough and that entry is
	 * non-empty. Example: with a single configured file, n = 1 returns the asset default.
	 */
	private static String getPolicyFile(int n, String asset) {
		String[] policyFiles = ((SdkProviderImpl) SdkProvider.getInstance()).getPolicyFiles();
		if (policyFiles != null
				&& policyFiles.length > n
				&& !TextUtils.isEmpty(policyFiles[n])) {
			return policyFiles[n];
		}

		return asset;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		// The two layouts carry different buttons, so the click handlers below are wired by mode
		// to match.
		int layout = this.agreeMode ? Resources.layout.zenletia_dialog_policy : Resources.layout.zenletia_dialog_policy2;
		setContentView(layout);

		int width = (int) AndroidUtils.dpToPx(getContext(), 380);
		setMaxWidth(width);
		int padding = (int) AndroidUtils.dpToPx(getContext(), 35);
		// 35dp padding on all sides, with a maximum width of 380dp.
		setContentPadding(padding, padding, padding, padding);

		TextView textView = findViewById(Resources.id.zenletia_text);
		// Without LinkMovementMethod, the ClickableSpans would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		String assetPolicy = this.agreeMode ? getPolicyFile(0, "zenletia_base/policy.html") : getPolicyFile(1, "zenletia_base/policy2.html");
		try (InputStream in = getContext().getAssets().open(assetPolicy)) {
			String html = new IoUtils().readStream(in);
			// FROM_HTML_MODE_LEGACY on API 24+ keeps the same parsing as the older single-argument
			// fromHtml.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				textView.setText(linkifySpans(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)));
			} else {
				textView.setText(linkifySpans(Html.fromHtml(html)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.agreeMode) {
			//policy mode
			findViewById(Resources.id.zenletia_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// The key includes the API version, so consent is tracked separately per
					// version.
					String policyFlag = "policy_" + ApiVersion.getInstance().getVersion();
					// Agreement is stored as true only when text was actually shown; an empty view
					// records false.
					ApiVersion.getInstance().putBoolean(policyFlag, textView.length() > 0);
					dismiss();
				}
			});
			findViewById(Resources.id.zenletia_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					String policyFlag = "policy_" + ApiVersion.getInstance().getVersion();
					ApiVersion.getInstance().putBoolean(policyFlag, false);
					// Declining records false and then terminates the app.
					AndroidUtils.killApp();

				}
			});
		} else {
			findViewById(Resources.id.zenletia_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
