/*
 * Turns a screen's JSON answer into either a data callback or a screen action. onSuccess first
 * closes the fragment's dialog, drops the answer if the fragment has no activity, then branches on
 * error.code. Only code 0 reaches the subclass's onData. A parse failure anywhere, including
 * inside onData, is caught and logged, so nothing is shown. onFailure only closes the dialog.
 */
package com.zalremex.customer.http;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.login.CMLoginFragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a screen's request: closes the screen's loading dialog, then hands "data" to onData
 * when error.code is 0; an expired session forgets the stored login and opens the login screen,
 * any other code shows error.msg.
 */
public abstract class CMJsonHandler extends CMHttpResponseHandler {

    /**
     * The requesting screen; it supplies the dialog, toasts, the activity and the login return
     * point.
     */
    private final BaseFragment fragment;

    public CMJsonHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected abstract void onData(JSONObject data) throws JSONException;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // The dialog is closed before the activity check, so it closes even for a screen that is
        // already detached.
        fragment.dismissDialog();
        // A null activity means the fragment is detached, and the answer is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(new String(responseBody));
            // A body without "error" or "code" throws here; the catch below only logs it, so the
            // user sees nothing.
            JSONObject error = object.getJSONObject("error");
            int code = error.getInt("code");
            if (code == Gloable.HTTPSUCCESS) {
                onData(object.getJSONObject("data"));
            } else if (code == Gloable.SESSION_EXPIRE) {
                // An empty uid is how CMLoginPreference marks nobody as logged in.
                new CMLoginPreference(fragment.getActivity()).setLoginUid("");
                MainActivity.getInstance().switchContent(CMLoginFragment.getInstance(fragment), true);
            } else {
                fragment.showToast(fragment.getActivity(), error.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // No message is shown on a transport failure; only the dialog closes.
        fragment.dismissDialog();
    }
}
