/*
 * Fills the form from the "user" argument's JSON, then sends edits through two paths that share
 * handler: save posts the name and gender code, and onPicCallBack uploads the picked file. The
 * gender code is the index into sexes, both when it is read in onCreateView and when it is sent in
 * save, so the order of that array must match the server's codes. handler shows the progress
 * dialog as soon as it is built, so it is built just before each request.
 */
package com.zalremex.customer.ui.wo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.CMDataCallBack;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMPicDialog;
import com.zalremex.customer.view.CMSexDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料: edits the nickname and gender of the user in "user" (the me tab's v2/user/info data)
 * and saves them with v2/user/edit; a picture taken or picked for the avatar is uploaded at once
 * with v2/upload/avatar_form.
 */
public class CMProfileFragment extends BaseFragment implements View.OnClickListener, CMDataCallBack {

	private Context context;
	private EditText etName;
	private TextView tvSex;
	private ImageView ivAvartar;
	/** the gender texts, by the server's gender code */
	private String[] sexes;

	public static CMProfileFragment getInstance() {
		return new CMProfileFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// Index 0, 1 and 2 give baomi, male and female; a missing gender reads as 0.
		sexes = new String[] {getString(R.string.baomi), getString(R.string.male), getString(R.string.female)};
		View view = inflater.inflate(R.layout.cm_profile, null);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.btSave).setOnClickListener(this);
		etName = (EditText) view.findViewById(R.id.etName);
		tvSex = (TextView) view.findViewById(R.id.tvSex);
		tvSex.setOnClickListener(this);
		ivAvartar = (ImageView) view.findViewById(R.id.ivAvartar);
		ivAvartar.setOnClickListener(this);
		try {
			// The user JSON arrives as a string argument. A field missing from it stops the
			// filling at that point and leaves the rest of the form as laid out.
			JSONObject user = new JSONObject(getArguments().getString("user"));
			etName.setText(user.getString("username"));
			setSex(sexes[user.optInt("gender")]);
			ImageLoader.getInstance().displayImage(user.getString("avatar"), ivAvartar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
		MobclickAgent.onPageStart("Profile");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Profile");
	}

	/** The gender chosen in CMSexDialog: one of male, female, baomi. */
	public void setSex(String sex) {
		tvSex.setText(sex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivABack:
				// Back pops the fragment back stack without saving anything.
				getFragmentManager().popBackStack();
				break;
			case R.id.tvSex:
				// The dialog is given this fragment and reports the choice through setSex.
				new CMSexDialog(context, this).show();
				break;
			case R.id.ivAvartar:
				new CMPicDialog(context).show();
				break;
			case R.id.btSave:
				save();
				break;
		}
	}

	/** The picture for the avatar, a "file:///" path from MainActivity's camera or album. */
	@Override
	public void onPicCallBack(String path) {
		Map<String, File> files = new HashMap<String, File>();
		// Removes the Gloable.FILEHEADER prefix so the rest is a plain file path, sent under the
		// form field filedata.
		files.put("filedata", new File(path.substring(Gloable.FILEHEADER.length())));
		try {
			CMHttpClient.getInstance().postFile(Gloable.EDITARVARTARURL, files, handler(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** MainActivity's own upload of the picture: not used, the avatar has its own. */
	@Override
	public void onPicUrlCallBack(String url, String path) {
	}

	private void save() {
		String name = etName.getText().toString().trim();
		if (Util.isEmpty(name)) {
			// A name that is blank after trimming is refused before any request is made.
			showToast(context, "请输入昵称");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", name);
		// The gender sent is the position of the shown text in sexes; for example, the female text
		// sends "2".
		params.put("gender", "" + Arrays.asList(sexes).indexOf(tvSex.getText().toString()));
		CMHttpClient.getInstance().post(Gloable.EDITUSERURL, params, handler(true));
	}

	/** Shows the avatar of the user saved; leave: back to the me tab. */
	private CMHttpResponseHandler handler(final boolean leave) {
		// The dialog is shown here, when the handler is built, and dismissed in both callbacks.
		showDialog(context);
		return new CMHttpResponseHandler() {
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
					JSONObject error = json.getJSONObject("error");
					int code = error.getInt("code");
					// On code 0 the avatar in the answer's data is shown. Only a save, with leave
					// true, also confirms and pops back to the previous screen.
					if (code == 0) {
						ImageLoader.getInstance().displayImage(json.getJSONObject("data").getString("avatar"), ivAvartar);
						if (leave) {
							showToast(context, "保存成功");
							getFragmentManager().popBackStack();
						}
					} else {
						showToast(context, error.getString("msg"));
						// On an expired session the stored uid is cleared and the login screen
						// opens, with this fragment passed to it.
						if (code == Gloable.SESSION_EXPIRE) {
							new CMLoginPreference(context).setLoginUid("");
							MainActivity.getInstance().switchContent(CMLoginFragment.getInstance(CMProfileFragment.this), true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
