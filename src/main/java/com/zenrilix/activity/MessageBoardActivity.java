/*
 * Lists the feedback messages left on one listing and lets the user write a new one. onCreate
 * reads "listing_id", binds MessageAdapter to the shared messages list and installs a "not found"
 * empty view. It then POSTs a request for page 1 to the feedback index endpoint. parseMessages
 * turns a JSON response body into message rows and refreshes the list. The edit button starts
 * WriteMessageActivity with request code 0, and a RESULT_OK from it shows a notice dialog.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mellavex.application.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.CacheHolder;
import com.zenrilix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoardActivity extends Activity implements OnClickListener,
		Constants {

	private int listingId;
	private MessageAdapter adapter;
	/**
	 * Backing list for MessageAdapter. Each entry maps listing_name, user_name, user_avatar_url,
	 * content and time to strings. Entries are only ever appended.
	 */
	private ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private BitmapUtils imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bitmap loader shared through CacheHolder, used by the adapter to fill avatar images.
		imageLoader = CacheHolder.getCache(MyApplication.getAppContext());

		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras. A missing "listing_id" reads as 0.
		listingId = bundle.getInt("listing_id");

		setContentView(R.layout.activity_message_board);

		// close
		ImageButton close = (ImageButton) findViewById(R.id.btn_close);
		close.setOnClickListener(this);

		// edit
		ImageButton editBtn = (ImageButton) findViewById(R.id.btn_edit);
		editBtn.setOnClickListener(this);

		// message adapter
		ListView messageList = (ListView) findViewById(R.id.listview_message_board);
		adapter = new MessageAdapter();
		messageList.setAdapter(adapter);

		// Installed before loading, so the not-found text shows while the list is empty and stays
		// if no rows arrive.
		showEmptyView(this, messageList);

		loadMessages();

	}

	/**
	 * Builds a centred, parent-filling TextView and adds it beside the ListView in the ListView's
	 * parent, which must be a ViewGroup. setEmptyView then lets the ListView swap between itself
	 * and this text according to the adapter count.
	 */
	public void showEmptyView(Context context, ListView view) {
		TextView emptyView = new TextView(context);

		emptyView.setTextSize(20.0f);
		emptyView.setTextColor(context.getResources().getColor(
				R.color.actionbar_bg));
		emptyView.setText(context.getResources().getString(
				R.string.not_found_message));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);

		emptyView.setGravity(Gravity.CENTER);
		ViewGroup vg = (ViewGroup) view.getParent();
		vg.addView(emptyView);
		// 50 dp of bottom padding (converted to pixels by dpToPx) lifts the centred text above the
		// middle.
		emptyView.setPadding(0, 0, 0, AppHelper.dpToPx(context, 50.0f));

		view.setEmptyView(emptyView);

	}

	private void loadMessages() {
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> common = AppHelper.buildCommonParams();
		// The shared common parameters go in the query string, while listing_id and pageNo go in
		// the POST body.
		for (BasicNameValuePair commonParamItem : common) {
			params.addQueryStringParameter(commonParamItem.getName(), commonParamItem.getValue());
		}
		// listing_id
		params.addBodyParameter("listing_id", String.valueOf(listingId));
		// Only the first page is ever requested.
		params.addBodyParameter("pageNo", "1");

		HttpUtils httpRequester = new HttpUtils();
		httpRequester.send(HttpMethod.POST,
				"http://mobapi.cafe.example/api/feedback/index", params,
				new LoadMessagesCallback(this));

	}

	/**
	 * Expects {"error":0,"rows":[...]}. Any nonzero error returns without touching the list. For
	 * rows:[{5 fields}], one map is appended and the adapter is notified only after the whole
	 * array is read. A row missing a field raises JSONException, which is caught and printed
	 * before notifyDataSetChanged is reached.
	 */
	final void parseMessages(String result) {

		try {
			JSONObject json = new JSONObject(result);
			final int errno = json.getInt("error");

			if (errno != 0) {
				return;
			}
			JSONArray arr = json.getJSONArray("rows");

			for (int i = 0; i < arr.length(); i++) {
				JSONObject item = arr.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("listing_name", item.getString("listing_name"));
				map.put("user_name", item.getString("user_name"));
				map.put("user_avatar_url", item.getString("user_avatar_url"));
				map.put("content", item.getString("content"));
				map.put("time", item.getString("time"));

				messages.add(map);
			}

			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			break;

		case R.id.btn_edit:
			Intent writeIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("listing_id", listingId);
			writeIntent.putExtras(bundle);
			writeIntent.setClass(MessageBoardActivity.this,
					WriteMessageActivity.class);

			// Request code 0 is what onActivityResult matches below.
			startActivityForResult(writeIntent, 0);

			overridePendingTransition(R.anim.anim_in_from_bottom,
					android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful write shows msg_notice. The list itself is not reloaded here.
		if (requestCode == 0
				&& resultCode == RESULT_OK) {
			AppHelper.showMessageDialog(this,
					getResources().getString(R.string.msg_notice));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reads messages directly by position. getItem returns null and getItemId returns 0, so
	 * callers must index messages rather than ask the adapter for items.
	 */
	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// The four child views are looked up once per inflated row and cached in its tag. A
			// recycled row reuses them, and all four are overwritten below, so no stale text or
			// image remains.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = MessageBoardActivity.this.getLayoutInflater()
						.inflate(R.layout.item_message_board, null);

				holder.head = (ImageView) convertView
						.findViewById(R.id.item_head);

				holder.name = (TextView) convertView
						.findViewById(R.id.item_name);

				holder.time = (TextView) convertView
						.findViewById(R.id.item_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = messages.get(position);
			String headUrl = map.get("user_avatar_url");
			String name = map.get("user_name");
			String time = map.get("time");
			String content = map.get("content");

			// Head
			imageLoader.display(holder.head, headUrl);

			// Name
			holder.name.setText(name);

			// Time
			holder.time.setText(time);

			// Content
			holder.content.setText(content);

			return convertView;
		}

		class ViewHolder {
			ImageView head;
			TextView name;
			TextView time;
			TextView content;
		}
	}
}
