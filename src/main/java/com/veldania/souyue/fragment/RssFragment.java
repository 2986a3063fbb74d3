/*
 * Creates a ListView and starts one asynchronous AQuery request for a JSON array at the URL chosen
 * by url(args). On success it swaps the array in and refreshes the adapter. Subclasses change the
 * source by overriding url and imgable, and both are read once per onCreateView. Each row shows an
 * object's title and, when imgable, its image.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lists the items at its url: their titles, and their pictures when imgable. */
public class RssFragment extends Fragment {
	/**
	 * Starts empty, so the list shows no rows until the response arrives; the array is replaced,
	 * never merged.
	 */
	private JSONArray items = new JSONArray();
	private boolean imgable;

	protected String url(Bundle args) {
		return args.getString("url");
	}

	protected boolean imgable(Bundle args) {
		return args.getBoolean("imgable");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Missing arguments become an empty Bundle, so the defaults read as a null url and a false
		// imgable.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		imgable = imgable(args);
		final ListView list = new ListView(getActivity());
		final ListAdapter adapter = new ListAdapter();
		list.setAdapter(adapter);
		new AQuery(getActivity()).ajax(url(args), JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray array, AjaxStatus status) {
				// A failed request gives a null array and leaves the previous items in place.
				if (array != null) {
					items = array;
					adapter.notifyDataSetChanged();
				}
			}
		});
		return list;
	}

	private class ListAdapter extends BaseAdapter {
		public int getCount() {
			return items.length();
		}

		public JSONObject getItem(int position) {
			return items.optJSONObject(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the image view is set to visible or gone every time; otherwise a
			// recycled row would keep its old state.
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.rss_list_item, parent, false);
			JSONObject item = getItem(position);
			AQuery row = new AQuery(convertView);
			row.id(R.id.rss_item_title).text(item.optString("title"));
			if (imgable)
				row.id(R.id.rss_item_img).visible().image(item.optString("image"), true, true);
			else
				row.id(R.id.rss_item_img).gone();
			return convertView;
		}
	}
}
