/*
 * Loads the store's categories in the background each time the view is created and shows them
 * through CategoryListAdapter. GetCategories hides the loading layout when it finishes. It then
 * either shows the retry layout or sets the list adapter, and the retry button starts a fresh
 * task.
 */
package hms.appstore.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.fragment.category.CategoryListAdapter;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.response.CategoriesResponse;
import hms.appstore.android.rest.response.Category;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The categories tab: the store's categories, each opening its applications.
 */
public class CategoriesFragment extends ListFragment {

	static final String LOG_TAG = CategoriesFragment.class.getCanonicalName();

	private View loadingLayout, retryLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.categories_fragment, container, false);
		loadingLayout = view.findViewById(R.id.loading_layout);
		retryLayout = view.findViewById(R.id.retry_layout);
		view.findViewById(R.id.btn_no_connection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				new GetCategories().execute();
			}
		});
		// The fetch runs on every onCreateView, for example when the pager rebuilds this page's
		// view.
		new GetCategories().execute();
		return view;
	}

	/**
	 * Fetches the categories; null when the request fails.
	 */
	public class GetCategories extends AsyncTask<Void, Void, CategoriesResponse> {

		@Override
		protected CategoriesResponse doInBackground(Void... params) {
			try {
				String json = new RestClient().get(Property.CATEGORIES_URL);
				return new Gson().fromJson(json, CategoriesResponse.class);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Categories could not be loaded", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(CategoriesResponse response) {
			// The task can finish after the fragment has been detached. getActivity is then null
			// and the adapter has no context, so the result is dropped.
			if (getActivity() == null) {
				return;
			}
			loadingLayout.setVisibility(View.GONE);
			if (response == null || !ErrorCodeMapping.isSuccess(response.getStatusCode())) {
				retryLayout.setVisibility(View.VISIBLE);
				return;
			}
			setListAdapter(new CategoryListAdapter(getActivity(), R.layout.list_item_category,
					new ArrayList<Category>(Arrays.asList(response.getResults()))));
		}
	}
}
