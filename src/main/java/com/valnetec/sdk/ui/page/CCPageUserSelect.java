/*
 * Lists the accounts tied to a phone number so the user can pick one whose password is then set.
 * setParam parses the "user" JSON array into two lists kept in step: userObjects holds each
 * account object and userdata its label. init binds userdata to the list below a zero-height
 * hidden header. onItemClick maps the tapped row back to userObjects and passes uid, un, phone,
 * mid and type to cc_page_set_new_password.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCPageUserSelect extends CCPage implements AdapterView.OnItemClickListener
{
	public static final String USER_DATA_KEY = "USER_DATA_KEY";
	private static CCPageUserSelect mInstance = null;
	
	public static CCPageUserSelect getInstance()
	{
		if (mInstance == null)
			mInstance = new CCPageUserSelect();
		return mInstance;
	}

	private List<String> userdata;
	private List<JSONObject> userObjects;
	private String mid;
	private String mph;
	private int mtype;

	private ListView listView;


	@Override
	public void init()
	{
		super.init();
		CCAnalyse.onEvent("RPSADIS",null,false);
		final int layoutID = mContext.getResources().getIdentifier("cc_item_user_select", "layout", mContext.getPackageName());
		listView = (ListView) mContentView.findViewById(mContext.getResources().getIdentifier("list_user", "id", mContext.getPackageName()));
		// hidden empty header view
		TextView head = new TextView(mContext);
		head.setHeight(0);
		head.setVisibility(View.GONE);
		listView.addHeaderView(head);

		// setParam fills userdata and userObjects together, so adapter row i matches userObjects
		// index i.
		listView.setAdapter(new ArrayAdapter<String>(mContext, layoutID, userdata)
		{
			public View getView(final int position, View convertView, final ViewGroup parent)
			{
				View v = convertView;
				String s = getItem(position);
				// A recycled row is reused, and a new row is inflated only when convertView is
				// null.
				if (convertView == null)
					v = View.inflate(mContext, layoutID, null);
				TextView tv = (TextView) v.findViewById(mContext.getResources().getIdentifier("tv_username", "id", mContext.getPackageName()));
				if (s != null)
					tv.setText(s);
				return v;
			}
		});
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id)
	{
		position--;// 去掉headView
		// After the header shift, the header becomes -1 and is ignored; for example, the first
		// account row at position 1 maps to index 0.
		if (position < 0 || userObjects == null || position >= userObjects.size())
			return;
		JSONObject o = userObjects.get(position);
		Bundle e = new Bundle();
		e.putString("uid", o.optString("uid", ""));
		e.putString("un", o.optString("un", ""));
		e.putString("ph", mph);
		e.putString("mid", mid);
		e.putInt("type", mtype);
		CCActivity.to("cc_page_set_new_password", e);
	}

	@Override
	protected void setParam(Bundle e)
	{
		super.setParam(e);
		if (e != null)
		{
			mid = e.getString("mid");
			mph = e.getString("ph");
			// When the bundle has no "type", the next page receives
			// CCPageSetNewPassword.TYPE_RESET.
			mtype = e.getInt("type", CCPageSetNewPassword.TYPE_RESET);
			String usestr = e.getString("user");
			try {
				JSONArray o = new JSONArray(usestr);
				// Both lists are recreated on each successful parse. If a JSONException is thrown
				// first, the lists from an earlier call stay in place.
				userObjects = new ArrayList<JSONObject>();
				userdata = new ArrayList<String>();

				if(o != null) {
					int len = o.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject jo = o.getJSONObject(i);
						if (jo != null) {
							String u = jo.optString("un", null);
							// An account without un is labelled with the phone number. It is
							// dropped only when that is missing too, and then from both lists,
							// which keeps them aligned.
							if (u == null || "".equalsIgnoreCase(u)) {
								u = mph;
							}
							if (u != null) {
								userObjects.add(jo);
								userdata.add(u);
							}
						}
					}
				}
				} catch (JSONException er){
					er.printStackTrace();
			}
		}
		// Guarantees non-null lists for init and onItemClick when the bundle is null or the first
		// parse failed.
		if(userObjects == null)
			userObjects = new ArrayList<JSONObject>();
		if(userdata == null)
			userdata = new ArrayList<String>();

	}
}
