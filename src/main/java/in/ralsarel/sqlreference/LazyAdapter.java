/*
 * Feeds the More Apps list from a list of string maps, one row per map, and reuses inflated rows
 * through a ViewHolder kept in each row's tag. IconTask fetches each icon URL once on a background
 * thread. Until then, getView shows whatever bitmap icons holds for the URL, which is blank. When
 * the task finishes, it fills both the cache and the row.
 */
package in.ralsarel.sqlreference;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the More Apps list: name and description from each map, and the icon fetched from its
 * "app_icon" URL in the background and shown when it arrives.
 */
public class LazyAdapter extends BaseAdapter {

	private MoreAppsActivity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Keyed by URL. A failed fetch stores null, so containsKey stays true and that URL is not
	 * fetched again.
	 */
	private HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();

	public LazyAdapter(MoreAppsActivity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MoreAppsActivity.ViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
			// ViewHolder is an inner class of MoreAppsActivity, so creating one needs the activity
			// instance.
			holder = activity.new ViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (MoreAppsActivity.ViewHolder) row.getTag();
		}
		HashMap<String, String> app = data.get(position);
		holder.app_name.setText(app.get("app_name"));
		holder.app_descrp.setText(app.get("app_descrp"));
		String url = app.get("app_icon");
		// The tag records which URL this row, possibly a recycled one, now wants, so onPostExecute
		// can ignore an older fetch.
		holder.app_img.setTag(url);
		holder.app_img.setImageBitmap(icons.get(url));
		// The key stays absent until a fetch completes, so rows with the same URL that are shown
		// before then start further fetches.
		if (!icons.containsKey(url)) {
			new IconTask(holder).execute(url);
		}
		return row;
	}

	// Fetches one icon off the main thread; the row shows it only if it still wants that URL.
	class IconTask extends AsyncTask<String, Void, Bitmap> {
		MoreAppsActivity.ViewHolder holder;
		String url;

		IconTask(MoreAppsActivity.ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			icons.put(url, bitmap);
			// A recycled row whose tag now names another URL keeps its image, while the bitmap
			// still goes into the cache.
			if (url.equals(holder.app_img.getTag())) {
				holder.app_img.setImageBitmap(bitmap);
			}
		}
	}
}
