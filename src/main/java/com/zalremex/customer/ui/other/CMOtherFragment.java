/*
 * Shows a user's page with name, description, avatar and links to their questions, answers and
 * follows. A "uid" argument selects another user; with no uid it is the logged-in user's own page,
 * with its own section and labels and no back arrow. getData posts to getUrl and passes the data
 * to showUser. Subclasses override both, as CMJishiFragment does. An expired session clears the
 * stored uid and opens the login screen.
 */
package com.zalremex.customer.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.answer.CMAnswerFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's page: the user given by "uid", with their questions, answers and follows. Without a
 * "uid" it is the logged-in user's (the me tab, CMWoFragment).
 */
public class CMOtherFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept from onCreate because the response callbacks and subclasses need it.
	 */
	protected Context context;
	/**
	 * The inflated layout; subclasses look up their extra views in it.
	 */
	protected View view;
	/** the user shown; null for the logged-in user */
	protected String uid;
	/** the user as last loaded, or null */
	protected JSONObject user;

	public static CMOtherFragment getInstance() {
		return new CMOtherFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// With no arguments, uid stays null and the page is the user's own.
		if (getArguments() != null) {
			uid = getArguments().getString("uid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cm_user, null);
		// All these views share one listener. The switch below handles only the back arrow and the
		// three lists; subclasses may handle more.
		int[] clickable = {R.id.ivABack, R.id.llTiwen, R.id.llAnswer, R.id.llGuanzhu, R.id.llProfile, R.id.llCar,
				R.id.llSsss, R.id.llBooking, R.id.btLogout};
		for (int id : clickable) {
			view.findViewById(id).setOnClickListener(this);
		}
		// A null uid decides every own-page difference below: back arrow, own section and "my"
		// labels.
		boolean mine = uid == null;
		view.findViewById(R.id.ivABack).setVisibility(mine ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.llMine).setVisibility(mine ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.llTiwen)).setText(mine ? R.string.myquestion : R.string.taquestion);
		((TextView) view.findViewById(R.id.llAnswer)).setText(mine ? R.string.myanswer : R.string.taanswer);
		((TextView) view.findViewById(R.id.llGuanzhu)).setText(mine ? R.string.myguanzhu : R.string.tadeguanzhu);
		// Loads the data each time the view is created.
		getData();
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
		// Logs the page under the runtime class name, so CMJishiFragment is tracked apart from
		// this class.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivABack:
				getFragmentManager().popBackStack();
				break;
			case R.id.llTiwen:
				// The index passed on picks the list: 0 questions, 1 answers, 2 follows.
				openList(0);
				break;
			case R.id.llAnswer:
				openList(1);
				break;
			case R.id.llGuanzhu:
				openList(2);
				break;
		}
	}

	/** Opens the user's questions (0), answers (1) or follows (2). */
	protected void openList(int index) {
		CMAnswerFragment fragment = CMAnswerFragment.getInstance();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		if (uid != null) {
			// "other" is added only for another user's page, so the lists default to the logged-in
			// user.
			bundle.putString("other", uid);
		}
		fragment.setArguments(bundle);
		((MainActivity) context).switchContent(fragment, true);
	}

	/** The endpoint of the user's data. */
	protected String getUrl() {
		// The default endpoint for the user's data; CMJishiFragment replaces it.
		return Gloable.MEURL;
	}

	protected void getData() {
		showDialog(context);
		RequestParams params = new RequestParams();
		// The own page sends no uid parameter.
		if (uid != null) {
			params.put("uid", uid);
		}
		CMHttpClient.getInstance().post(getUrl(), params, new CMHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				dismissDialog();
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					// Any nonzero code keeps the previous content and shows the server's message.
					int code = json.getJSONObject("error").getInt("code");
					if (code == 0) {
						showUser(json.getJSONObject("data"));
					} else {
						showToast(context, json.getJSONObject("error").getString("msg"));
						// Only an expired session, while hosted in MainActivity, clears the login
						// and opens the login screen. This page is passed as its from screen.
						if (code == Gloable.SESSION_EXPIRE && context instanceof MainActivity) {
							// Clearing the uid makes the app treat the user as logged out until
							// the next login stores it again.
							new CMLoginPreference(context).setLoginUid("");
							((MainActivity) context).switchContent(CMLoginFragment.getInstance(CMOtherFragment.this), true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void showUser(JSONObject user) throws JSONException {
		// Kept for subclasses; CMJishiFragment reads the partner data from it when booking.
		this.user = user;
		((TextView) view.findViewById(R.id.tvTitle)).setText(user.getString("username"));
		((TextView) view.findViewById(R.id.tvName)).setText(user.getString("username"));
		((TextView) view.findViewById(R.id.tvDesc)).setText(user.optString("description"));
		// The avatar is loaded into the image view by ImageLoader.
		ImageLoader.getInstance().displayImage(user.getString("avatar"), (ImageView) view.findViewById(R.id.ivAvartar));
	}
}
