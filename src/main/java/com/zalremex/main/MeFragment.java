/*
 * Builds the Me tab with one click handler for login, my questions, my cars, settings and about.
 * Each time the tab is shown, a guest gets the login control. For a logged-in user the info is
 * fetched; when it arrives, the name and avatar are filled and the user part replaces the login
 * control. userInfo keeps the last answer and is passed to settings.
 */
package com.zalremex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.wode.UserInfoData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.login.LoginActivity;
import com.zalremex.net.http.FieldResponseHandler;
import com.zalremex.net.session.SessionManager;

/**
 * Me tab: the user with my questions, my cars and settings; logged out, a login control instead.
 * About is there for all. Read again each time the tab is shown.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener
{
	private View view;
	/**
	 * Null until the first info answer arrives; settings is opened with whatever it holds at that
	 * moment.
	 */
	private UserInfoData userInfo;

	public static BaseFragment newInstance()
	{
		return new MeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.cm10_me, container, false);
		for (int id : new int[] { R.id.cm10_me_login, R.id.cm10_me_question, R.id.cm10_me_car, R.id.cm10_me_setting, R.id.cm10_me_about })
			view.findViewById(id).setOnClickListener(this);
		return view;
	}

	@Override
	protected void onShown()
	{
		// A guest is not asked for info: only the login control is shown.
		if (SessionManager.getInstance().isGuest())
		{
			showUser(false);
			return;
		}
		CMHttpClient.getInstance().post("v2/user/info", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				// The name and avatar are filled before showUser(true), so the user part appears
				// already complete.
				userInfo = UserInfoData.fromJson(data);
				((TextView) view.findViewById(R.id.cm10_me_name)).setText(userInfo.nickname);
				ImageLoader.getInstance().displayImage(userInfo.avatar, (ImageView) view.findViewById(R.id.cm10_me_avatar));
				showUser(true);
			}
		});
	}

	private void showUser(boolean shown)
	{
		// The user part and the login control are always opposite: showing one hides the other.
		view.findViewById(R.id.cm10_me_user).setVisibility(shown ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.cm10_me_login).setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cm10_me_login:
				LoginActivity.start(getActivity());
				break;
			case R.id.cm10_me_question:
				CommActivity.startMineQuestion(getActivity());
				break;
			case R.id.cm10_me_car:
				CommActivity.startMyCarBarn(getActivity());
				break;
			case R.id.cm10_me_setting:
				CommActivity.startMineSetting(getActivity(), userInfo);
				break;
			// The only id left, about, falls through to here.
			default:
				CommActivity.startAbout(getActivity());
		}
	}
}
