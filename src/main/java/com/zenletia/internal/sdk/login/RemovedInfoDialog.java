/*
 * Blocking notice that notifyError shows for the stop-supported code: it cannot be dismissed, and
 * its one button opens the configured link, if there is one, then calls AndroidUtils.killApp. Its
 * text comes from the removed_info section of the ApiVersion config.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.login.R;

public class RemovedInfoDialog extends BaseLoginDialog {
    public RemovedInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches are ignored, leaving the close button as the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.zenletia_login_dialog_stop);
        TextView messageView = findViewById(R.id.zenletia_msg);
        JsonNode config = ApiVersion.getInstance().getConfig();
        final JsonNode removedInfo = config.getChild("removed_info");
        String tips = removedInfo.getChild("tips").asString();
        String support = removedInfo.getChild("support").asString();
        final String link = removedInfo.getChild("link").asString();

        // The string resource is used only when both texts are empty; otherwise they are joined by
        // a blank line, and a null part becomes empty, so tips alone are followed by two line
        // breaks rather than the word null.
        if (TextUtils.isEmpty(tips) && TextUtils.isEmpty(support)) {
            messageView.setText(R.string.zenletia_login_msg_notSupported);
        } else {
            messageView.setText(String.format("%s\n\n%s", tips == null ? "" : tips, support == null ? "" : support));
        }

        findViewById(R.id.zenletia_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A failure to open the link, such as no app handling it, is printed and ignored,
                // and killApp still runs.
                if (!TextUtils.isEmpty(link))
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(link));
                        getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                AndroidUtils.killApp();
            }
        });
    }
}
