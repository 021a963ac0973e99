/*
 * Rating prompt dialog with three buttons. Close only dismisses. Like logs the click to both
 * Facebook app events and Google Analytics, then opens the store listing. Dislike logs the same
 * way, then opens FeedbackActivity. Every button dismisses the dialog after its action. Activities
 * are started with FLAG_ACTIVITY_NEW_TASK so a launch works even when the stored context is not an
 * Activity.
 */
package best.phone.cleaner.boost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.ui.activity.settings.FeedbackActivity;
import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;

public class RateUsDialog extends Dialog implements View.OnClickListener {
    /**
     * Same context handed to the Dialog superclass; kept to start activities and to read the
     * application context.
     */
    private Context context;

    public RateUsDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.dialog_rate_us_layout);
        findViewById(R.id.like_it).setOnClickListener(this);
        findViewById(R.id.dislike).setOnClickListener(this);
        findViewById(R.id.close_dialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.like_it:
                AppEventTracker.INSTANCE.logEvent("rate_us_like_click");
                AnalyticsHelper.trackEvent("rate_us_category", "rate_us_like_click");
                // openPlayStore catches its own failures, so dismiss still runs after it.
                openPlayStore();
                dismiss();
                break;
            case R.id.dislike:
                AppEventTracker.INSTANCE.logEvent("rate_us_dislike_click");
                AnalyticsHelper.trackEvent("rate_us_category", "rate_us_dislike_click");
                // A failed feedback launch is swallowed and the dialog is still dismissed.
                try {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                dismiss();
                break;
        }
    }

    /**
     * Resolves the store URL from CommonUtils and opens it, first in one specific app, then, if
     * that throws, with any app that handles the URL.
     */
    private void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(CommonUtils.getPlayStoreUrl(context.getApplicationContext())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to this package makes startActivity throw when that app is
            // absent, which sends control to the catch branch.
            intent.setPackage("com.android.vending");

            context.startActivity(intent);

        } catch (Exception exception) {
            // Play Store app not available, fall back to any handler of the URL
            Uri uri = Uri.parse(CommonUtils.getPlayStoreUrl(context.getApplicationContext()));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);

            goToMarket.setData(uri);
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // PreferenceUtils.setShowRateUs is reached only when this fallback launch succeeds; a
            // failure here is swallowed.
            try {
                context.startActivity(goToMarket);
                PreferenceUtils.setShowRateUs(getContext().getApplicationContext(), true);
            } catch (Exception e1) {
            }
        }
    }

}
