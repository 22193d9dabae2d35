package com.zalremex.customer.ui.addquestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMAddDescAdapter;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.CMDataCallBack;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMAlertDialog;
import com.zalremex.customer.view.CMPicDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks a question: its text (starting from the "contentQuestion" argument), the car it is about
 * (from the car picker, through onCMBack) and pictures (camera or album through MainActivity,
 * which uploads them), posted to v2/question/add. A posted question opens in its detail; a failed
 * post offers to send it again (repostDialog).
 */
public class CMAddquestionFragment extends CMDetailFragment implements CMDataCallBack {

	private Context context;
	private EditText etContent;
	private TextView tvCar;
	private CMAddDescAdapter adapter;
	// local addresses of the pictures, in the order shown
	private List<String> pics = new ArrayList<String>();
	// uploaded address of each picture, by its local path
	private Map<String, String> picUrls = new HashMap<String, String>();
	// the car picker's choice, or null
	private Bundle car;

	public static CMAddquestionFragment getInstance() {
		return new CMAddquestionFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.cm_add_question, null);
		initView();
		return view;
	}

	private void initView() {
		view.findViewById(R.id.btPost).setOnClickListener(this);
		view.findViewById(R.id.ivAddPic).setOnClickListener(this);
		tvCar = (TextView) view.findViewById(R.id.tvCar);
		tvCar.setOnClickListener(this);
		etContent = (EditText) view.findViewById(R.id.etContent);
		if (getArguments() != null) {
			etContent.setText(getArguments().getString("contentQuestion"));
		}
		adapter = new CMAddDescAdapter(context, pics);
		((ListView) view.findViewById(R.id.lvPics)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCar:
			MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
			break;
		case R.id.ivAddPic:
			new CMPicDialog(context).show();
			break;
		case R.id.btPost:
			postQuestion();
			break;
		default:
			super.onClick(v);
		}
	}

	/** The car chosen in the picker. */
	public void onCMBack(Bundle bundle) {
		car = bundle;
		tvCar.setText(bundle.getString("carBrand"));
	}

	/** Confirmed in the dialog shown after a failed post: sends the question again. */
	public void repostDialog() {
		postQuestion();
	}

	@Override
	public void onPicCallBack(String path) {
		adapter.addItem(pics.size(), true, path);
	}

	@Override
	public void onPicUrlCallBack(String picUrl, String pic) {
		picUrls.put(pic.replace(Gloable.FILEHEADER, ""), picUrl);
	}

	private void postQuestion() {
		String content = etContent.getText().toString();
		if (Util.isEmpty(content)) {
			showToast(context, getString(R.string.question_hint));
			return;
		}
		if (!AppTools.isNetConnected(context)) {
			showToast(context, getString(R.string.net_no_open_str));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("content", content.trim());
		if (car != null) {
			params.put("brand_id", car.getString("brand_id"));
			params.put("series_id", car.getString("series_id"));
			params.put("model_id", car.getString("model_id"));
		}
		// Pictures whose upload has not answered (or failed) are left out.
		JSONArray images = new JSONArray();
		for (String path : pics) {
			String url = picUrls.get(path.replace(Gloable.FILEHEADER, ""));
			if (url != null) {
				images.put(url);
			}
		}
		params.put("images", images);
		showDialog(context);
		CMHttpClient.getInstance().post(Gloable.POSTQUESTIONURL, params, new CMHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				dismissDialog();
				try {
					configData(new String(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				dismissDialog();
				// Any type other than 0, 10, 11, 12 and 15 offers the resend.
				CarTip carTip = new CarTip();
				carTip.setType(1);
				new CMAlertDialog(CMAddquestionFragment.this, carTip).show();
			}
		});
	}

	private void configData(String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		int code = jsonObject.getJSONObject("error").getInt("code");
		if (code == 0) {
			// The new question's detail takes this screen's place.
			CMShareFragment fragment = CMShareFragment.getInstance();
			Bundle bundle = new Bundle();
			bundle.putString("url", jsonObject.getJSONObject("data").getString("qid"));
			fragment.setArguments(bundle);
			getFragmentManager().popBackStack();
			MainActivity.getInstance().switchContent(fragment, true);
		} else {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			if (code == Gloable.SESSION_EXPIRE) {
				MainActivity.getInstance().switchContent(CMLoginFragment.getInstance(this), true);
			}
		}
	}
}
