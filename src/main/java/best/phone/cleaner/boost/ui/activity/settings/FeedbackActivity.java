/*
 * Collects a feedback message and an email and posts them as JSON to a feedback endpoint through
 * Volley. The submit button is enabled only while the message field has text. A tap logs two
 * analytics events, shows a progress dialog and sends the request. The body carries the message,
 * the email, a formatted submit time and a string built from feedbackUrl plus device, app version
 * and locale query parameters. On success the dialog closes, a toast appears and the screen
 * finishes; on failure the dialog closes and a toast appears, and the text stays for another try.
 */
package best.phone.cleaner.boost.ui.activity.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.ui.activity.BaseActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedbackInfoEdit;
    private EditText emailEdit;
    private TextView submitButton;
    private ProgressDialog progressDialog;
    /**
     * Assigned in submitFeedback before buildParams runs, because buildUrlInfo uses it as the base
     * of urlInfo.
     */
    private String feedbackUrl;
    /**
     * This field and packageInfo are fetched lazily in buildUrlInfo and reused on later
     * submissions.
     */
    private TelephonyManager telephonyManager;
    private PackageInfo packageInfo;
    private int versionCode;

    private Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.feedback_title));

        initFeedbackViews();
    }

    private void initFeedbackViews() {
        feedbackInfoEdit = (EditText) findViewById(R.id.feedback_info);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        submitButton = (TextView) findViewById(R.id.feedback_submit);
        // Checked after each edit: the button is enabled, then disabled again if the message is
        // empty, so clearing the field turns submitting off.
        feedbackInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitButton.setEnabled(true);
                if(TextUtils.isEmpty(feedbackInfoEdit.getText())) {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home, and it closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen("feedback_page");
    }

    private void submitFeedback() {
        feedbackUrl = "https://update.example/feedback";
        // feedbackUrl must be set before this line, because buildParams calls buildUrlInfo, which
        // reads it.
        JSONObject body = new JSONObject(buildParams());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, feedbackUrl, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog shown in onClick is dismissed on both outcomes, and only
                        // success finishes the screen.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.menu_feedback_submit_success), Toast.LENGTH_SHORT).show();
                        FeedbackActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.menu_feedback_submit_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // Each submission creates a new request queue.
        Volley.newRequestQueue(this).add(request);
    }

    private Map<String, String> buildParams() {
        String submitTime = currentTimeString();
        Map<String, String> map = new HashMap<>();
        map.put("feedbackInfo", feedbackInfoEdit.getText().toString());
        map.put("email", emailEdit.getText().toString());
        map.put("submitTime", submitTime);
        map.put("urlInfo", buildUrlInfo());
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
                try {
                    data.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The dialog is created once and reused for later submissions.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.CustomProgressDialogTheme);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.menu_feedback_submit_dialog));

        }
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                // Taps are ignored while the message is empty, so no events are logged and no
                // request is sent.
                if(!TextUtils.isEmpty(feedbackInfoEdit.getText())) {
                    AppEventTracker.INSTANCE.logEvent("feedback_submit");
                    AnalyticsHelper.trackEvent("feedback_category", "feedback_submit");
                    showProgressDialog();
                    submitFeedback();
                }
                break;
        }
    }

    private String currentTimeString() {
        long currentTime = System.currentTimeMillis();
        // SimpleDateFormat built from a pattern alone uses the default locale and time zone.
        String timeStr = (new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss"))
                .format(new Date(currentTime));

        return timeStr;
    }

    /**
     * Builds feedbackUrl followed by query parameters: device id, app version name, OS release,
     * manufacturer, brand, a fixed alias, language, country and a random r in [0, 1). Any
     * exception, such as one from reading the device id without permission, is printed, and the
     * method then returns null.
     */
    private String buildUrlInfo() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        String url = null;
        try {
            String imei = telephonyManager.getDeviceId();
            if (packageInfo == null) {
                packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
                        getApplicationContext().getPackageName(), 0);
            }
            String ver = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            String os = Build.VERSION.RELEASE;
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String alias = "gp";
            String lang = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // Math.random gives a different r on every call, so two submissions never build
            // identical strings.
            double r = Math.random();

            url = feedbackUrl + "?imei=" + imei + "&ver=" + ver + "&os=" + os + "&facturer=" + manufacturer + "&brand=" + brand + "&alias=" + alias + "&lang=" + lang + "&country=" + country + "&r=" + r;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start this screen. A failure to
     * start is printed and ignored.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
