package com.zalremex.customer.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * Base of every screen shown in MainActivity: a loading dialog, toasts, and the hook for common
 * ads.
 */
public class BaseFragment extends Fragment {

	private ProgressDialog dialog;

	public void showDialog(Context context) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing() && getActivity() != null) {
			dialog.dismiss();
		}
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the v2/common/ad response for the requested positions, or null when the request
	 * failed. Screens that show ads override it.
	 */
	public void parseCommonAds(String content, List<Integer> positions) {
	}
}
