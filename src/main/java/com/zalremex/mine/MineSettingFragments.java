/*
 * Reads the UserInfoData argument and shows its nickname. A click on the nickname opens the edit
 * screen with request code EDIT_NICKNAME, and onActivityResult writes the returned name into both
 * userInfo and the view. Any other click (Back, or logout after ending the session) finishes the
 * activity.
 */
package com.zalremex.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.wode.UserInfoData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.net.session.SessionManager;

/**
 * The user's settings: the nickname, which opens its edit screen and shows the nickname saved
 * there, and logout, which closes the screen.
 */
public class MineSettingFragments extends BaseFragment implements View.OnClickListener
{
	/**
	 * The request code onActivityResult checks, so that only results from the nickname edit screen
	 * are applied.
	 */
	private static final int EDIT_NICKNAME = 1;
	private UserInfoData userInfo;
	private TextView tvNickname;

	public static BaseFragment newInstance(UserInfoData userInfo)
	{
		MineSettingFragments fragment = new MineSettingFragments();
		Bundle args = new Bundle();
		args.putParcelable("UserInfoData", userInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_mine_setting, container, false);
		userInfo = getArguments().getParcelable("UserInfoData");
		tvNickname = (TextView) view.findViewById(R.id.tvNickname);
		// The "UserInfoData" argument must be present, which newInstance ensures; otherwise
		// userInfo is null here.
		tvNickname.setText(userInfo.nickname);
		for (int id : new int[] {R.id.ivABack, R.id.tvNickname, R.id.btLogout})
			view.findViewById(id).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == EDIT_NICKNAME && resultCode == Activity.RESULT_OK)
		{
			// "String_nickname" is the extra NicknameEditFragments puts in its RESULT_OK intent. A
			// cancelled edit never reaches here.
			userInfo.nickname = data.getStringExtra("String_nickname");
			tvNickname.setText(userInfo.nickname);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tvNickname)
		{
			CommActivity.startNicknameEdit(getActivity(), userInfo.nickname, EDIT_NICKNAME);
			return;
		}
		// Back (ivABack) is not tested and falls through to finish. Logout also finishes, but only
		// after SessionManager has cleared the session.
		if (v.getId() == R.id.btLogout)
			SessionManager.getInstance().logout();
		getActivity().finish();
	}
}
