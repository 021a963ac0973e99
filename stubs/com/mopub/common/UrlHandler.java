/*
 * Stand-in for the MoPub URL handler: opens an http(s) link in the browser when the browser
 * actions are allowed, and ignores about: links.
 */
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;

public class UrlHandler {
    private final EnumSet<UrlAction> actions;

    private UrlHandler(EnumSet<UrlAction> actions) {
        this.actions = actions;
    }

    public void handleUrl(Context context, String url) {
        if (url == null || (url.startsWith("about:") && actions.contains(UrlAction.IGNORE_ABOUT_SCHEME))) {
            return;
        }
        // Both browser actions open an external ACTION_VIEW here, whatever the scheme; MoPub opens
        // OPEN_IN_APP_BROWSER links in its own browser activity.
        if (actions.contains(UrlAction.OPEN_NATIVE_BROWSER) || actions.contains(UrlAction.OPEN_IN_APP_BROWSER)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class Builder {
        private final EnumSet<UrlAction> actions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
            actions.add(first);
            actions.addAll(Arrays.asList(others));
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(actions);
        }
    }
}
