/*
 * Shows the apps on the ignore list. initViews asks IgnoreListManager to load apps with a
 * completion Action. That Action hides the loading view, sets loaded and fills the list. onResume
 * refills the list each time the page returns, for example after adding apps in
 * IgnoreListAddActivity, and onDestroy saves the manager. A tip is shown when the list is empty.
 */
package best.phone.cleaner.boost.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.ignore.IgnoreListManager;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.ui.adapter.IgnoreListAdapter;
import best.phone.cleaner.boost.ui.view.LoadingLayout;
import best.phone.cleaner.boost.ui.view.SwipeBackLayout;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Ignore List Page.
 *
 */
public class IgnoreListActivity extends BaseActivity implements View.OnClickListener{

	private FrameLayout addContainer;
	private TextView titleText;
	private RecyclerView ignoreRecyclerView;
	private IgnoreListAdapter ignoreAdapter;
	/**
	 * Starts empty so the adapter has a list before loading completes; showIgnoredApps later
	 * replaces it with the manager's list.
	 */
	private List<JunkDetails> ignoreItems = new ArrayList<>();
	private TextView tipsText;
	private LoadingLayout loadingLayout;
	/**
	 * Stays false until loadApps completes, so an onResume before then leaves the list untouched.
	 */
	private boolean loaded = false;
	private FrameLayout topBackContainer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_ignore_list;
	}

	@Override
	public void initViews() {
		// Pulling from the left edge goes back, as the back button does.
		getSwipeBackLayout().setEnablePullToBack(true);
		setDragEdge(SwipeBackLayout.DragEdge.LEFT);

		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

		titleText = (TextView) findViewById(R.id.enter_title_tv);
		titleText.setText(getString(R.string.page_title_ignore_list));

		topBackContainer = (FrameLayout) findViewById(R.id.back_btn);
		topBackContainer.setOnClickListener(this);
		addContainer = (FrameLayout) findViewById(R.id.add_btn);
		addContainer.setOnClickListener(this);
		ignoreRecyclerView = (RecyclerView) findViewById(R.id.ignore_list_rv);

		// The adapter gets the empty initial list; showIgnoredApps later passes it the loaded
		// items through setItems.
		ignoreAdapter = new IgnoreListAdapter(this, ignoreItems);

		ignoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		ignoreRecyclerView.setAdapter(ignoreAdapter);

		tipsText = (TextView) findViewById(R.id.ignore_click_tips_tv);


		IgnoreListManager listManager = IgnoreListManager.getInstance(getApplicationContext());
		listManager.loadApps(getApplicationContext(), new Action() {
			@Override
			public void run() throws Exception {
				// loaded must be set before showIgnoredApps, which does nothing until then.
				loaded = true;

				loadingLayout.setVisibility(View.GONE);
				showIgnoredApps();
			}
		});
	}

	/**
	 * Runs only after loading. It shows the add button, takes the manager's current ignored apps
	 * and gives them to the adapter. The tip shows when that list is null or empty and is hidden
	 * otherwise.
	 */
	private void showIgnoredApps() {
		IgnoreListManager listManager = IgnoreListManager.getInstance(getApplicationContext());

		if (loaded) {
			addContainer.setVisibility(View.VISIBLE);
			ignoreItems.clear();
			ignoreItems = listManager.getIgnoredApps();

			ignoreAdapter.setItems(ignoreItems);

			if (ignoreItems == null || ignoreItems.size() == 0) {
				tipsText.setVisibility(View.VISIBLE);
			} else {
				tipsText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackScreen("ignore_list_page");

		showIgnoredApps();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_btn:
				Intent intent = new Intent(this, IgnoreListAddActivity.class);
				startActivity(intent);
				break;
			case R.id.back_btn: {
				finish();
			}
			break;
		}
	}

	/**
	 * Exceptions from startActivity are printed and otherwise ignored.
	 */
	public static void start(Context context) {
		try {
			Intent intent = new Intent(context, IgnoreListActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so a context that is not an activity can open the page; failures
	 * are printed.
	 */
	public static void startNewTask(Context context) {
		try {
			Intent intent = new Intent(context, IgnoreListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the ignore list when the page is destroyed; a failed save is only printed, and
	 * teardown continues.
	 */
	@Override
	protected void onDestroy() {
		try {
			IgnoreListManager.getInstance(this.getApplicationContext()).save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}
}
