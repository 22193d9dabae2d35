/*
 * Fills the box with the "String_nickname" argument. On Save, the trimmed name is posted, and only
 * after the server accepts it does the fragment set RESULT_OK with that name and finish. Back
 * finishes with no result, so the caller keeps the old nickname.
 */
package com.zalremex.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

/**
 * Edits the nickname: saved with v2/user/edit (username), then handed back as the result under
 * "String_nickname"; an empty one is refused.
 */
public class NicknameEditFragments extends BaseFragment implements View.OnClickListener
{
	private EditText etName;

	public static BaseFragment newInstance(String nickname)
	{
		NicknameEditFragments fragment = new NicknameEditFragments();
		Bundle args = new Bundle();
		args.putString("String_nickname", nickname);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_nickname_edit, container, false);
		etName = (EditText) view.findViewById(R.id.etName);
		etName.setText(getArguments().getString("String_nickname"));
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.btSave).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Back (ivABack) is the only other view with this listener, so every other click leaves
		// without a result.
		if (v.getId() != R.id.btSave)
		{
			getActivity().finish();
			return;
		}
		// Trimming means "  Bob " is saved as "Bob". A name of only spaces becomes empty and is
		// refused.
		final String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			Toast.makeText(getActivity(), R.string.cm10_nickname_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", name);
		CMHttpClient.getInstance().post("v2/user/edit", params, new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				// name is final so the callback can send back exactly the text that was posted.
				// The caller reads it under the same key.
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("String_nickname", name));
				getActivity().finish();
			}
		});
	}
}
