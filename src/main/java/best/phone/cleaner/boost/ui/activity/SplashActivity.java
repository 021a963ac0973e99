/*
 * Splash screen shown full screen over the keyguard that starts app-wide services and then hands
 * off to MainActivity. onCreate sets the window, tracks the screen, calls initServices and posts
 * openMainRunnable to the main-thread handler, so the hand-off runs only after onCreate returns.
 * The runnable starts MainActivity in a fresh task and finishes the splash one second later.
 */
package best.phone.cleaner.boost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import best.phone.cleaner.boost.MainActivity;
import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.service.ControlService;
import best.phone.cleaner.boost.utils.JunkDataManager;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.config.RemoteConfigManager;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreen();
        setContentView(R.layout.activity_splash);
        AnalyticsHelper.trackScreen("splash");

        initServices();

        handler.post(openMainRunnable);
    }

    private void setFullScreen() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initServices() {
        //refresh remote config
        RemoteConfigManager.getInstance(getApplicationContext()).refresh();
        ControlService.startControlService(getApplicationContext());

        Fabric.with(this, new Crashlytics());
        // Writes the first launch time only while the stored value is -1, so later launches never
        // overwrite it.
        recordFirstLaunch();
        // Failures from JunkDataManager.init are swallowed, so the splash still hands off to
        // MainActivity.
        try {
            JunkDataManager.init(this);
        } catch (Exception e) {
        }
    }

    private Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);

            // NEW_TASK combined with CLEAR_TASK clears the existing task, so MainActivity becomes
            // its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The same handler finishes the splash one second after MainActivity is started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    };

    private void recordFirstLaunch() {
        Context context = getApplicationContext();
        if (PreferenceUtils.getFirstLauncherTime(context) == -1) {
            PreferenceUtils.setFirstLauncherTime(context, System.currentTimeMillis());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit animation is applied in onPause, which runs as the next screen comes forward,
        // so the splash leaves with out_to_left.
        overridePendingTransition(0, R.anim.out_to_left);
    }
}
