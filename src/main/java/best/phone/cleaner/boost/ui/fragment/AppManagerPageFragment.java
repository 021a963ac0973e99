/*
 * Shows an app list in a RecyclerView and fills it from an AppListLoader. newInstance keeps the
 * page number in the arguments, and onCreateView sets up the list with an empty adapter and starts
 * loader 0. The loader's result, or null on reset, is handed to the adapter through setApps.
 */
package best.phone.cleaner.boost.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import best.phone.cleaner.boost.R;
import best.phone.cleaner.boost.model.JunkDetails;
import best.phone.cleaner.boost.task.AppListLoader;
import best.phone.cleaner.boost.ui.activity.adapter.AppManagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppManagerPageFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    private int page = 0;
    private RecyclerView recyclerView;
    private AppManagerAdapter adapter;
    private List<JunkDetails> apps = new ArrayList<>();

    public static AppManagerPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("arg_page", page);
        AppManagerPageFragment fragment = new AppManagerPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a NullPointerException unless the fragment was made through newInstance or was
        // otherwise given arguments.
        page = getArguments().getInt("arg_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_manager, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.apps_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts from the empty apps list, and loaded data replaces it through
        // setApps.
        adapter = new AppManagerAdapter(getContext(), apps);
        recyclerView.setAdapter(adapter);

        // When the view is recreated, initLoader reuses the existing loader with id 0 and delivers
        // its last result instead of loading again.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public Loader<List<JunkDetails>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every call builds the same kind of loader.
        return new AppListLoader(getContext(), 0);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so these unchecked casts rely on the loader from
        // onCreateLoader returning a List of JunkDetails.
        onAppsLoaded((Loader<List<JunkDetails>>) loader, (List<JunkDetails>) data);
    }

    public void onAppsLoaded(Loader<List<JunkDetails>> loader, List<JunkDetails> data) {
        Log.d("AppManagerPageFragment", "onLoadFinished: ");
        // 更新RecyclerView数据
        adapter.setApps(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null clears the adapter when the loader's data is released, so setApps must
        // accept null.
        adapter.setApps(null);
    }
}
