package com.zalremex.customer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.CMDataCallBack;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.ui.shouye.CMContentFragment;
import com.zalremex.customer.view.CMTableView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: one fragment at a time above the bottom tab bar. Tab roots replace the content
 * and clear the back stack; other screens go on the back stack and Back returns from them.
 */
public class MainActivity extends Activity {

	private static MainActivity instance;
	private static final int REQUEST_CAMERA = 1, REQUEST_ALBUM = 2;

	/** The screen shown now; screens register themselves here in onResume. */
	public BaseFragment mContent;
	private CMTableView tableView;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		tableView = (CMTableView) findViewById(R.id.tableView);
		// Back to a tab root (Back or a screen's own popBackStack) shows the tab bar again.
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					tableView.setVisibility(View.VISIBLE);
				}
			}
		});
		if (savedInstanceState == null) {
			switchContent(CMContentFragment.getInstance(), false);
			// An app link handed on by SplashActivity or GuideActivity.
			CMPushAction.getInstance().handleThirdAction(getIntent().getStringExtra("passUrl"), this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUnReadMsg();
	}

	/** Shows the count of unread messages on the tab bar. */
	public void getUnReadMsg() {
		CMHttpClient.getInstance().post(Gloable.GETUNREADURL, null, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if (json.getJSONObject("error").getInt("code") == Gloable.HTTPSUCCESS) {
						tableView.setUnReadMsg(json.getJSONObject("data").getInt("unread"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Back leaves the screen on top of the back stack; at a tab root it leaves the app. */
	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	/**
	 * Shows fragment in the content area. addToBackStack false is a tab root: the back stack is
	 * cleared first so tabs do not stack.
	 */
	public void switchContent(BaseFragment fragment, boolean addToBackStack) {
		FragmentManager fm = getFragmentManager();
		if (!addToBackStack) {
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		mContent = fragment;
	}

	/** Hides or shows the tab bar; showing it highlights tabIndex. */
	public void hideTableView(boolean hide, int tabIndex) {
		tableView.setVisibility(hide ? View.GONE : View.VISIBLE);
		if (!hide) {
			tableView.changeTab(tabIndex);
		}
	}

	/** Takes a picture for the screen shown (a CMDataCallBack); see onActivityResult. */
	public void startCamera() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/** Picks a picture from the gallery for the screen shown; see onActivityResult. */
	public void startAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
	}

	/**
	 * The picture taken (the camera's "data" bitmap) or picked is saved in the cache, its path
	 * ("file:///" + path) handed to the screen shown, then uploaded; the screen gets the uploaded
	 * address with onPicUrlCallBack(url, path), the order CMInputContentFragment reads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || !(mContent instanceof CMDataCallBack)
				|| (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
			return;
		}
		final CMDataCallBack callBack = (CMDataCallBack) mContent;
		final File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (requestCode == REQUEST_CAMERA) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
			callBack.onPicCallBack(Gloable.FILEHEADER + file.getPath());
			Map<String, File> files = new HashMap<String, File>();
			files.put("filedata", file);
			CMHttpClient.getInstance().postFile(Gloable.EDITPICURL, files, new CMHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						JSONObject json = new JSONObject(new String(responseBody));
						if (json.getJSONObject("error").getInt("code") == Gloable.HTTPSUCCESS) {
							callBack.onPicUrlCallBack(json.getJSONObject("data").getString("url"), file.getPath());
						} else {
							Toast.makeText(MainActivity.this, json.getJSONObject("error").getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the offline resource package into Gloable.ZIPCACHEFILE; once it is there its version
	 * is stored, so the screens stop asking for it.
	 */
	public void startOffLineService(final int offlineVersion, String resourceUrl) {
		CMHttpClient.getInstance().getFile(resourceUrl, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				try (FileOutputStream out = new FileOutputStream(new File(Gloable.ZIPCACHEFILE, "offline.zip"))) {
					out.write(binaryData);
					new CMLoginPreference(MainActivity.this).setGloaleOffLineVersion(offlineVersion);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			}
		});
	}
}
