/*
 * Runs the memory boost scan screen. It binds to BoostService and, at the same time, plays an
 * intro animation that counts up to the current memory-use percent while fading the header color.
 * Scan results reach handleCachedData in one of two ways: from the service's cached result, or
 * later through onScanFinished. handleCachedData and the intro animation's end each set a flag,
 * and whichever finishes second calls onScanFinish, which fills the list and flips the header to
 * show the cleanable size. Checking or unchecking rows changes selectedProcesses and totalSize,
 * and the clean button passes both on to BoostResultActivity.
 */
package best.phone.cleaner.boost.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.analytics.AppEventTracker;
import best.phone.cleaner.boost.service.BoostService;
import best.phone.cleaner.boost.ui.activity.adapter.BoostScanRecyclerAdapter;
import best.phone.cleaner.boost.ui.anim.CustomItemAnimator;
import best.phone.cleaner.boost.ui.view.LoadingLayout;
import best.phone.cleaner.boost.utils.FormattedSize;
import best.phone.cleaner.boost.utils.MemoryFormatter;
import best.phone.cleaner.boost.utils.PreferenceUtils;
import best.phone.cleaner.boost.utils.memory.AppProcessInfo;
import best.phone.cleaner.boost.utils.memory.MemoryUtils;
import best.phone.cleaner.boost.widget.FloatShadowButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Boost Scan Activity.
 */
public class BoostScanActivity extends BaseActivity implements View.OnClickListener,
		BoostService.ScanCallback {

	private TextView memorySizeText;
	private TextView unitText;

	private int startColor;
	private int endColor;

	private FloatShadowButton cleanButton;

	private TextView memoryUseText;
	private LinearLayout headLayout;
	private TextView actionText;
	private TextView recycleHeadText;
	private RecyclerView runAppRecyclerView;


	private LinearLayout centerDescLayout;
	private LoadingLayout loadingLayout;
	private List<AppProcessInfo> scannedProcesses;
	private List<AppProcessInfo> selectedProcesses;
	private long totalSize = 0;
	private BoostScanRecyclerAdapter scanAdapter;
	private ActivityHandler activityHandler;
	private AnimatorSet animatorSet;
	private CustomItemAnimator itemAnimator = new CustomItemAnimator();
	private BoostService boostService;
	private boolean dataReady = false;
	private boolean animationFinished = false;

	private int memoryPercent = 0;

	/**
	 * Opens the scan screen, or opens the result screen directly when PreferenceUtils reports a
	 * recent boost. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The extra is
	 * added only when key is non-null, and any exception from startActivity is dropped.
	 */
	public static void start(Context context, String key, String value) {
        Intent intent;
        if (!PreferenceUtils.isBoostedRecently(context)) {
			intent = new Intent(context, BoostScanActivity.class);
        } else {
            intent = new Intent(context, BoostResultActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (key != null) {
		    intent.putExtra(key, value);
        }

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// no need to handle this.
		}
	}

	@Override
	public int getLayoutId() {
		// mainColor is assigned as a side effect of supplying the layout; startScanAnimation uses
		// it as the first color of the header fade.
		mainColor = getResources().getColor(R.color.main_color_start);
		return R.layout.activity_boost_scan;
	}

	@Override
	public void initViews() {

		// Binding completes later through serviceConnection, so the scan animation started below
		// does not wait for scan data.
		bindService(new Intent(getApplicationContext(), BoostService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		runAppRecyclerView = (RecyclerView) findViewById(R.id.run_app_recycler_view);
		headLayout = (LinearLayout) findViewById(R.id.boost_scan_head);

		findViewById(R.id.ignore_add_fl).setOnClickListener(this);
		centerDescLayout = (LinearLayout) findViewById(R.id.center_boost_desc_ll);
		unitText = (TextView) findViewById(R.id.boost_head_unit);
		actionText = (TextView) findViewById(R.id.boost_head_action);
		memoryUseText = (TextView) findViewById(R.id.head_memory_use);
		memorySizeText = (TextView) findViewById(R.id.head_memory_size);
		cleanButton = (FloatShadowButton) findViewById(R.id.boost_clean_btn);
		cleanButton.setOnClickListener(this);
		recycleHeadText = (TextView) findViewById(R.id.recycle_head);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		runAppRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		runAppRecyclerView.setItemAnimator(itemAnimator);
		setupTypeface();

		// The adapter starts with no items; showScanResult gives it the scanned list once loading
		// ends.
		scanAdapter = new BoostScanRecyclerAdapter(this, null);
		runAppRecyclerView.setAdapter(scanAdapter);

		// The clean button is reset only when the list's item animations finish, so it appears
		// after the rows have animated in.
		itemAnimator.setOnAnimationFinishListener(new CustomItemAnimator.
				OnAnimationFinishListener() {
			@Override
			public void onAnimationFinish() {
				cleanButton.reset();
			}
		});

		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prepareScan();

	}

	/**
	 * Loads the fade colors, clears animationFinished, shows the current totalSize in the header
	 * (0 on a fresh start), creates the handler and starts the scan.
	 */
	private void prepareScan() {

		startColor = getResources().getColor(R.color.anim_center_color);
		endColor = getResources().getColor(R.color.anim_end_color);

		// Must be false until the intro set ends; otherwise handleCachedData would call
		// onScanFinish before the animation is done.
		animationFinished = false;

		FormattedSize formattedSize = MemoryFormatter.format(this, this.totalSize);
		memorySizeText.setText(formattedSize.value);
		activityHandler = new ActivityHandler(this);

		startScan();
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.in_from_right, 0);

		AnalyticsHelper.trackScreen("boost_scan_page");
	}

	/**
	 * Shows the loading view and starts the scan animation.
	 */
	private void startScan() {

		Log.d("BoostScanActivity", "startScan: -->");

		loadingLayout.setVisibility(View.VISIBLE);
		startScanAnimation();
	}

	/**
	 * Plays two animators together: a 4000 ms fade of the header and status bar from mainColor
	 * through startColor to endColor, and a 2000 ms count from 0 to memoryPercent. The set ends
	 * when the longer fade ends, about 4 s after start.
	 */
	private void startScanAnimation() {

		ValueAnimator  colorValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator()
				, mainColor, startColor, endColor);

		// A single drawable is reused for every frame, and only its color is changed.
		final ColorDrawable colorDrawable = new ColorDrawable(mainColor);

		colorValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int color = (int) animation.getAnimatedValue();

				colorDrawable.setColor(color);
				setStatusBarColor(color);
				headLayout.setBackgroundDrawable(colorDrawable);
			}
		});
		colorValueAnimator.setDuration(4000);

		// Read once here; the clean button later reuses this value to compute the remaining
		// percentage.
		memoryPercent = MemoryUtils.getCurrentMemoryPercent(getApplicationContext());
		ValueAnimator valueAnimator;
		valueAnimator = ValueAnimator.ofFloat(0, 1);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				Log.d("BoostScanActivity", "onAnimationUpdate: value" + value);
				// Counts up to the current memory percent. With memoryPercent 63 and value 0.5 the
				// text is "31" (31.5 truncated). The interpolator makes value non-linear in time.
				String text = "" + ((int) (value * memoryPercent));
				memorySizeText.setText(text);
			}
		});

		valueAnimator.setDuration(2000);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		animatorSet = new AnimatorSet();
		animatorSet.play(valueAnimator).with(colorValueAnimator);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// This is one half of the handshake with handleCachedData. If data is already
				// there, the result is shown now; otherwise handleCachedData shows it when the
				// data arrives.
				animationFinished = true;

				if (dataReady) {
					Log.d("BoostScanActivity", "onAnimationEnd: -------\u300b" + totalSize);
					onScanFinish(totalSize, scannedProcesses);
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

				// The unit and caption are switched to percent form as the count begins, matching
				// the numbers the count writes.
				unitText.setText("%");
				actionText.setText(R.string.head_memory_desc_percent);
			}
		});
		animatorSet.start();
	}

	private void setupTypeface() {
		try {
			Typeface memoryTypeface = Typeface.createFromAsset(getAssets(), "fonts/percent_font.ttf");
			Typeface unitTypeface = Typeface.createFromAsset(getAssets(), "fonts/unit.ttf");

			memorySizeText.setTypeface(memoryTypeface);
			unitText.setTypeface(unitTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both flips are 500 ms and the show starts when the hide ends. The hide end shows memory
	 * usage, and the show start writes the cleanable size and unit into the header.
	 */
	private void showRotationAnim(final long totalSize) {
		Log.d("BoostScanActivity", "showRotationAnim: ---->" + totalSize);
		ObjectAnimator hideObjectAnimator = ObjectAnimator.ofFloat(centerDescLayout, "rotationY", 0, 90);
		hideObjectAnimator.setDuration(500);
		hideObjectAnimator.setInterpolator(new AccelerateInterpolator(0.8f));
		hideObjectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				memoryUseText.setVisibility(View.VISIBLE);
				String memoryText = MemoryUtils.getMemoryUsageText(getApplicationContext());
				memoryUseText.setText(memoryText);
			}
		});

		ObjectAnimator showObjectAnimator = ObjectAnimator.ofFloat(centerDescLayout, "rotationY", 90, 0);
		showObjectAnimator.setDuration(500);
		showObjectAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
		showObjectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);

				FormattedSize formattedSize = MemoryFormatter.format(getApplicationContext(), totalSize);
				memorySizeText.setText(formattedSize.value);
				unitText.setText(formattedSize.unit);
				actionText.setText(R.string.head_memory_desc_clean);
			}

		});

		AnimatorSet set = new AnimatorSet();
		set.play(hideObjectAnimator).before(showObjectAnimator);

		// Ending a running intro set jumps it to its final values, so its count and fade stop
		// writing to the header before this flip changes it.
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.end();
		}
		set.start();
	}

	/**
	 * Adds the process to the selection if it is not already there, adds its memorySize to
	 * totalSize and refreshes the header. For example, 300 MB plus a newly checked 50 MB app shows
	 * 350 MB. Any exception is dropped.
	 */
	private void addProcessInfo(AppProcessInfo process) {

		try {
			if (!selectedProcesses.contains(process)) {
				selectedProcesses.add(process);
			}
			totalSize = totalSize + process.memorySize;

			FormattedSize formatted = MemoryFormatter.format(this, totalSize);
			memorySizeText.setText(formatted.value);
		} catch (Exception e) {
			// no need to handle this
		}
	}

	/**
	 * Looks for a selected entry with the same package name and removes the given process once
	 * such an entry is found. It then subtracts the process's memorySize from totalSize and
	 * refreshes the header, so 350 MB less a 50 MB app shows 300 MB.
	 */
	private void removeProcessInfo(AppProcessInfo process) {
		for (AppProcessInfo p : selectedProcesses) {
			if (p != null && p.packageName != null && p.packageName.equals(process.packageName)) {
				selectedProcesses.remove(process);
				break;
			}
		}

		totalSize = totalSize - process.memorySize;

		FormattedSize formatted = MemoryFormatter.format(this, totalSize);
		memorySizeText.setText(formatted.value);
	}

	/**
	 * Proceeds only while the loading layout exists and is on screen. It plays the loading
	 * layout's end animation, and when that ends it fills the list and flips the header, using the
	 * totalSize and list passed to this call.
	 */
	private void onScanFinish(final long totalSize, final List<AppProcessInfo> scannedProcesses) {
		Log.d("BoostScanActivity", "scanFinish: ---->");
		if (loadingLayout == null || !loadingLayout.isShown()) {
			return;
		}

		loadingLayout.setOnLoadingEndListener(new LoadingLayout.OnLoadingEndListener() {
			@Override
			public void onLoadingEnd() {
				showScanResult(scannedProcesses);
				showRotationAnim(totalSize);
			}
		});
		loadingLayout.startAnimation();
	}

	/**
	 * Shows the list header and hands the scanned processes to the adapter. The check listener is
	 * attached only after the items are set.
	 */
	private void showScanResult(List<AppProcessInfo> infoList) {

		recycleHeadText.setVisibility(View.VISIBLE);
		scanAdapter.setItems(infoList);
		// With no rows there is no add animation to reveal the button, so it is shown now.
		if (infoList.isEmpty()) {
			cleanButton.reset();
		}
		// oldCheckedStatus is the row's state before the click: false means the row has just been
		// checked and is added, true means it has been unchecked and is removed.
		scanAdapter.setOnItemCheckedListener(new BoostScanRecyclerAdapter.OnItemCheckedListener() {
			@Override
			public void onItemChecked(AppProcessInfo info, boolean oldCheckedStatus) {
				if (!oldCheckedStatus) {
					addProcessInfo(info);
				} else {
					removeProcessInfo(info);
				}
			}
		});

	}

	/**
	 * On connect, a non-empty cached result from the service is used at once. An empty cached
	 * result starts a fresh scan with this activity as the callback. When there is no cached
	 * result, the activity registers for the result of a scan, starting one only if none is
	 * running.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			boostService = ((BoostService.BoostBinder) service).getService();
			if (boostService.hasScanResult()) {
				scannedProcesses = boostService.getRunningApps();

				if (scannedProcesses != null && scannedProcesses.size() != 0) {
					handleCachedData();
				} else {
					boostService.setScanCallback(BoostScanActivity.this);
					boostService.startScan();
				}
			} else {
				if (!boostService.isRunning()) {
					boostService.startScan();
				}
				boostService.setScanCallback(BoostScanActivity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			boostService.setScanCallback(null);
			boostService = null;
		}
	};

	/**
	 * Selects every scanned process by default and recomputes totalSize as their sum; apps of 120,
	 * 80 and 40 MB give 240 MB. It sets dataReady and calls onScanFinish only if the intro
	 * animation has already ended; otherwise the animation's end listener does it.
	 */
	private void handleCachedData() {
		selectedProcesses = new ArrayList<>();
		selectedProcesses.addAll(scannedProcesses);

		totalSize = 0;

		for (AppProcessInfo app : scannedProcesses) {
			totalSize += app.memorySize;
		}
		dataReady = true;

		if (animationFinished &&
				runAppRecyclerView != null && scanAdapter != null) {
			onScanFinish(totalSize, scannedProcesses);
		}
	}

    /**
     * The scan callback is removed only while the service is connected; after unbinding, the
     * adapter is released and both lists are emptied before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
		if (boostService != null) {
	        boostService.removeScanCallback(this);
		}

        unbindService(serviceConnection);
	    scanAdapter.release();

	    if (scannedProcesses != null) {
		    scannedProcesses.clear();
	    }
		if (selectedProcesses != null) {
			selectedProcesses.clear();
		}
		super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicks do nothing while the intro set runs, so neither button responds until it ends,
		// after about 4 s, or is ended by showRotationAnim.
		if (animatorSet != null && animatorSet.isRunning()) {
			return;
		}

		switch (id) {
			case R.id.ignore_add_fl: {
				AppEventTracker.INSTANCE.logEvent("boost_scan_page_ignore_btn_click");
				AnalyticsHelper.trackEvent("IGNORE_LIST_CATEGORY",
						"boost_scan_page_ignore_btn_click");
				Intent intent = new Intent(this, IgnoreListActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.boost_clean_btn: {
				AppEventTracker.INSTANCE.logEvent("boost_scan_page_boost_btn_click");

				AnalyticsHelper.trackEvent("boost_category",
						"boost_scan_page_boost_btn_click");

				// memoryPercent was read when the intro animation started.
				int percentage = MemoryUtils.calcRemainingPercent(totalSize, memoryPercent);

				// Stores the boost time and the remaining percentage in preferences before the
				// button animation plays.
				PreferenceUtils.setLastBoostTime(getApplicationContext(),
						System.currentTimeMillis());
				PreferenceUtils.setCleanedMemoryPercent(getApplicationContext(),
						percentage);
				// When the button animation ends, the result screen opens with the selected size
				// and processes, the button is hidden, and this activity finishes 300 ms later
				// through the handler.
				cleanButton.playAnimation(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						BoostResultActivity.start(getApplicationContext(),
								totalSize, selectedProcesses);
						overridePendingTransition(0, 0);

						cleanButton.setVisibility(View.GONE);
						activityHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 300);
					}
				});
			}

				break;
			case R.id.title_back_btn: {
				finish();
			}
			break;
			default:
				break;
		}
	}


	/**
	 * Holds the activity only through a weak reference. handleMessage acts on no message ids; in
	 * this class the handler is used only for the delayed finish.
	 */
	private class ActivityHandler extends Handler {
		private WeakReference<BoostScanActivity> activityRef;
		public ActivityHandler(BoostScanActivity activity) {
			activityRef = new WeakReference<BoostScanActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final BoostScanActivity activity = activityRef.get();
			final int msgId = msg.what;

			if (activity != null) {
				switch (msgId) {
				}
			}
		}
	}


	@Override
	protected void onPause() {
		// Turns off the transition animation for this activity's exit before it pauses.
		overridePendingTransition(0,0);
		super.onPause();
	}

	/**
	 * The service callback path: the processes are stored and then go through the same handshake
	 * as a cached result.
	 */
	@Override
	public void onScanFinished(List<AppProcessInfo> processes) {
		this.scannedProcesses = processes;
		handleCachedData();
	}

	@Override
	public void onProgressChanged(int scanNum) {
		// Progress is only logged, and onAppScanned below ignores single results; only the
		// finished list is used.
		Log.d("BoostScanActivity", "scanNum: scanNum: " + scanNum);
	}

	@Override
	public void onAppScanned(AppProcessInfo processInfo) {
	}
}
