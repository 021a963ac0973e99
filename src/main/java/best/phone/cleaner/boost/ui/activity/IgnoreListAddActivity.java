/*
 * Lists the apps that can be added to the ignore list. initViews takes the candidates once from
 * IgnoreListManager.getOtherApps and gives them to IgnoreListAddAdapter; onResume only records the
 * screen view and does not reload them.
 */
package best.phone.cleaner.boost.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.analytics.AnalyticsHelper;
import best.phone.cleaner.boost.ignore.IgnoreListManager;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.ui.adapter.IgnoreListAddAdapter;

import java.util.List;

/**
 * Ignore List Add Page.
 */
public class IgnoreListAddActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout backContainer;
	private TextView titleText;
	private RecyclerView candidateRecyclerView;
	private IgnoreListAddAdapter candidateAdapter;
	private List<JunkDetails> candidateItems;

	/**
	 * Must run before the adapter is built, because initViews passes candidateItems straight to
	 * its constructor.
	 */
	private void loadCandidateItems() {
		IgnoreListManager ignoreListManager =
				IgnoreListManager.getInstance(this
						.getApplicationContext());

		candidateItems = ignoreListManager.getOtherApps();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsHelper.trackScreen("ignore_add_page");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ignore_list_add;
	}

	@Override
	public void initViews() {

		// Loaded first so the adapter created below receives the candidate list, not null.
		loadCandidateItems();

		titleText = (TextView) findViewById(R.id.enter_title_tv);
		titleText.setText(getString(R.string.page_title_ignore_list_add));
		backContainer = (FrameLayout) findViewById(R.id.back_btn);
		backContainer.setOnClickListener(this);
		candidateRecyclerView = (RecyclerView) findViewById(R.id.ignore_list_rv);

		candidateAdapter = new IgnoreListAddAdapter(this,
				candidateItems);

		candidateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		candidateRecyclerView.setAdapter(candidateAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn: {
				finish();
			}
			break;
		}
	}

	/**
	 * Any exception thrown while the superclass saves instance state is dropped, and nothing is
	 * saved in its place.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
		}
	}

}
