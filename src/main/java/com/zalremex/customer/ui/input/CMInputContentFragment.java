/*
 * Runs a reply-editing screen that reads its target from the fragment arguments, fills an EditText
 * from a saved draft, and saves every edit back as a draft keyed by aid, or by url when aid is
 * empty. Images picked through MainActivity's camera or album arrive in onPicCallBack. They are
 * shown as ImageSpans over "<img ... img>" placeholder text, and each placeholder is recorded in
 * picList. Upload URLs arrive in onPicUrlCallBack and are stored in the draft preference. addHuifu
 * validates the text, swaps placeholders for those URLs and posts the reply. On success it clears
 * the drafts, notifies a CMShareFragment caller and pops the back stack.
 */
package com.zalremex.customer.ui.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.CMDataCallBack;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMDraftPreference;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMPicDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CMInputContentFragment extends BaseFragment implements View.OnClickListener, CMDataCallBack{

	/**
	 * Display name of the user being replied to; when non-empty it changes both the hint and the
	 * validation rules.
	 */
	private  String name = null;
	
	/**
	 * Target user id, parsed as an int when name is set and sent as reply_list when non-empty.
	 */
	private String uid = null;

	private EditText etContent;
	
	private View view = null;
	
	private Context context;
	
	/**
	 * Draft key when non-empty and sent as aid; otherwise url is the draft key.
	 */
	private String aid = null;
	/**
	 * Sent as qid and used as the draft key when aid is empty.
	 */
	private String url = null;
	
	private CMLoginPreference loginPreference;
	
	/**
	 * Page that opened this one; it is told of a successful reply only when it is a
	 * CMShareFragment.
	 */
	private BaseFragment fragment;
	
	/**
	 * Placeholder strings for images in the text, from a restored draft or onPicCallBack; addHuifu
	 * uses them to look up upload URLs.
	 */
	private List<String> picList = new ArrayList<String>();

	private CMPicDialog picDialog = null;
	
	/**
	 * When it equals the logged-in uid, the hint shown is huifutip instead of the general reply
	 * hint.
	 */
	private String askUid = null;
	
	/**
	 * Scales the thumbnail size in onPicCallBack.
	 */
	private float displayDensity;
	
	private CMDraftPreference draftPreference;
	
	private InputMethodManager manager;

	/** For the framework, which re-creates the fragment with its arguments; no page is told of a reply then. */
	public CMInputContentFragment() {
	}

	public CMInputContentFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public static CMInputContentFragment getInstance(BaseFragment fragment) {
		return new CMInputContentFragment(fragment);
	}


	/**
	 * Needs arguments: getArguments() returning null would make the first bundle read throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		loginPreference = new CMLoginPreference(context);
		draftPreference = new CMDraftPreference(context);
		manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = this.getArguments();
		name = bundle.getString("name");
		uid = bundle.getString("uid");
		aid = bundle.getString("aid");
		url = bundle.getString("url");
		askUid = bundle.getString("askUid");
		
		displayDensity = context.getResources().getDisplayMetrics().density;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across onCreateView calls. It must be detached from its old
		// parent first, if it still has one, because a view can have only one parent.
		if(view == null){
			view = inflater.inflate(R.layout.cm_inputcontent_view, null);
			initView();
		}else if(view.getParent() != null){
			((ViewGroup)view.getParent()).removeView(view);
		}

		return view;
	}
	
	/**
	 * Registers this page as MainActivity's current content, asks for the soft keyboard on the
	 * editor and hides the tab view.
	 */
	@Override
	public void onResume() {
		MainActivity.getInstance().mContent = this;
		manager.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
		MainActivity.getInstance().hideTableView(true, 0);
		super.onResume();
		MobclickAgent.onPageStart("AddAnswer");
	}

	@Override
	public void onPause() {
		// view is set in onCreateView, so this relies on the view having been created.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0); 
		super.onPause();
		MobclickAgent.onPageEnd("AddAnswer");
	}

	private void initView() {
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.btNext).setOnClickListener(this);
		view.findViewById(R.id.ivCamera).setOnClickListener(this);
		view.findViewById(R.id.ivAlbum).setOnClickListener(this);
		etContent = (EditText) view.findViewById(R.id.etContent);
		// Different hint when the logged-in user is the one who asked.
		if(!Util.isEmpty(askUid) && askUid.equals(loginPreference.getLoginUid())){
			etContent.setHint(getString(R.string.huifutip));
		}else{
			etContent.setHint(getString(R.string.qingshurunindehuifu));
		}
		etContent.requestFocus();
		
		// Draft lookup uses the same key rule as the text watcher, so a reopened reply finds what
		// was typed before.
		String contrnt = draftPreference.getDraft(aid);
		if(Util.isEmpty(aid)){
			contrnt = draftPreference.getDraft(url);
		}
		
		if(Util.isEmpty(contrnt)){
			// No saved draft: hint who is being replied to
			if(!Util.isEmpty(name)){
				String loginId = loginPreference.getLoginUid();
				// Both ids go through Integer.parseInt, so a non-numeric uid or login id throws
				// here; the "@name" hint appears only when replying to someone else.
				if(!Util.isEmpty(loginId) && Integer.parseInt(uid) != Integer.parseInt(loginId)){
					Selection.setSelection(etContent.getText(), 0);
					if(!Util.isEmpty(askUid) && askUid.equals(loginPreference.getLoginUid())){
						etContent.setHint("回复: @"+name+"("+getString(R.string.huifutip)+")");
					}else{
						etContent.setHint("回复: @"+name+"("+getString(R.string.qingshurunindehuifu)+")");
					}
				}
			}
		}else{
			CMLog.i("PIC", "===========hasPic=========="+contrnt);
			if(hasPic(contrnt)){
				Editable et = etContent.getText();
				int selection = 0;
				// Each image line is put back between two newlines. A text line is inserted
				// with a newline before it only when it follows another text line, and blank
				// lines are skipped. selection always holds the next insert offset. A picture that
				// can no longer be read stays as its placeholder text.
				String[] lines = contrnt.split("\n");
				for(String line : lines){
					if(!Util.isEmpty(line)){
						if(hasPic(line)){
							et.insert(selection, "\n");
							selection++;
							picList.add(line);
							
							// Strip the "<img " prefix and " img>" suffix
							String path = line.substring(5, line.length()-5);
							SpannableString ss = new SpannableString("<img "+path+" img>");
				    		// Loads synchronously on the calling thread at up to 600x400; a null
				    		// result leaves the placeholder as plain text.
				    		Bitmap bm = ImageLoader.getInstance().loadImageSync(path, new ImageSize(600, 400));
				    		if(bm != null){
				    			ImageSpan span = new ImageSpan(context, bm);
				    			// The span covers the whole rebuilt placeholder, which has the
				    			// same length as line.
				    			ss.setSpan(span, 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    		}
				    		et = etContent.getText();
				    		et.insert(selection, ss);
				    		
				    		selection += ss.length();
				    		et.insert(selection, "\n");
				    		selection++;
						}else{
							// For example, lines "hi" then "yo" become "hi\nyo"; after an image
							// the newline already present stops a second one being added.
							if(selection > 0 && et.charAt(selection - 1) != '\n'){
								et.insert(selection, "\n");
								selection++;
							}
							et.insert(selection, line);
							selection +=line.length();
						}
					}
				}
			}else{
				etContent.setText(contrnt);
				if(!Util.isEmpty(contrnt)){
					etContent.setSelection(contrnt.length());
				}
			}
		}
		
		// Each edit stores the full text under the draft key, and empty text stores null.
		etContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				if(Util.isEmpty(text)){
					if(Util.isEmpty(aid)){
						draftPreference.setDraft(url, null);
					}else{
						draftPreference.setDraft(aid, null);
					}
				}else{
					if(Util.isEmpty(aid)){
						draftPreference.setDraft(url, text);
					}else{
						draftPreference.setDraft(aid, text);
					}
				}
			}
		});
		
		// With no logged-in user, the login page is shown on top, with this page passed to it.
		if(Util.isEmpty(loginPreference.getLoginUid())){
			if(context instanceof MainActivity){
				CMLoginFragment fragment = CMLoginFragment.getInstance(this);
				((MainActivity) context).switchContent(fragment, true);
			}
		}
		
	}
	
	/**
	 * Detects image placeholders only by this substring.
	 */
	private boolean hasPic(String contrnt){
		return contrnt.contains("<img file:////");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivABack:
			getFragmentManager().popBackStack();
			break;
		
		case R.id.btNext:
			addHuifu();
			break;
		case R.id.ivAddCar:
			if(picDialog != null){
				picDialog.dismiss();
				picDialog = null;
			}
			
			picDialog = new CMPicDialog(context);
			picDialog.show();
			break;

		case R.id.ivCamera:
			if(context instanceof MainActivity){
				((MainActivity)context).startCamera();
			}
			break;
		case R.id.ivAlbum:
			if(context instanceof MainActivity){
				((MainActivity)context).startAlbum();
			}
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Runs the checks before showing the progress dialog, so a failed check or missing network
	 * never leaves a dialog open.
	 */
	private void addHuifu() {
		if(!checkField()){
			return;
		}
		
		if(!AppTools.isNetConnected(context)){
			Toast.makeText(context, context.getResources().getString(R.string.net_no_open_str), Toast.LENGTH_SHORT).show();
			return;
		}
		
		showDialog(context);
		RequestParams params = new RequestParams();
		String content = etContent.getEditableText().toString();
		
		if(Util.isEmpty(content)){
			// Empty content is sent as a single space.
			content = " ";
		}else{
			// Replace local image placeholders with their uploaded URLs
			for(String pic : picList){
				String imageUrl = draftPreference.getImageUrl(pic);
				if(!Util.isEmpty(imageUrl)){
					content = content.replace(pic, imageUrl);
				}
			}
			// Newlines become HTML line breaks, for example "a\nb" becomes "a<br />b".
			content = content.replace("\n", "<br />");
		}
		params.put("content", content);
		params.put("qid", url);
		if(!Util.isEmpty(uid)){
			params.put("reply_list", uid);
		}
		
		params.put("aid", aid);
		
		CMHttpClient.getInstance().post(
				"v2/question/reply",
				params,
				new CMHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// The dialog is closed before parsing, so a bad response body still
							// dismisses it; parse errors are only printed.
							dismissDialog();
							configHuifuData(new String(responseBody));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						CMLog.i("TAG","=======configHuifuData===="+"Throwable===="+error.getLocalizedMessage());
						super.onFailure(statusCode, headers, responseBody, error);
						dismissDialog();
					}
			
		});
		
	}
	
	/**
	 * Expects a JSON body with an "error" object holding an int "code" and, on failure, a "msg"
	 * shown as a toast; code 0 means the reply was accepted.
	 */
	private void configHuifuData(String content) throws Exception {
		CMLog.i("TAG", "=======configHuifuData========"+content);
		JSONObject jsonObject = new JSONObject(content);
		int code = jsonObject.getJSONObject("error").getInt("code");
		if(code == 0){
			// The reply is posted, so the drafts are cleared.
			draftPreference.clearDraft();
			if(fragment != null && fragment instanceof CMShareFragment){
				((CMShareFragment) fragment).onCMBack(null);
			}
			getFragmentManager().popBackStack();
		}else{
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			
		}
		
	}

	
	/**
	 * Inserts a newline, the image span and another newline at the cursor, and leaves the cursor
	 * after the image. The placeholder is added to picList before loading, so if the image can't
	 * be decoded the exception is thrown after the first newline is already in the text.
	 */
	@Override
	public void onPicCallBack(String path) {
		CMLog.i("TAG", "=============FILE-============"+path);
		picList.add("<img "+path+" img>");
		
		Editable et = etContent.getText();
		int selection = etContent.getSelectionStart();
		et.insert(selection, "\n");
		
		SpannableString ss = new SpannableString("<img "+path+" img>");
		// Thumbnail size is 30x20 dp in pixels, for example 60x40 at density 2.
		Bitmap bm = ImageLoader.getInstance().loadImageSync(path, new ImageSize((int) (30 * displayDensity), (int) (20 * displayDensity)));
		if(bm == null){
			throw new NullPointerException("bm cant be null");
		}
		
		ImageSpan span = new ImageSpan(context, bm);
		ss.setSpan(span, 0, ("<img "+path+" img>").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et = etContent.getText(); 
		// The cursor is read again after the newline insert, because inserting at the cursor moves
		// it past the new character.
		selection = etContent.getSelectionStart();
		et.insert(selection, ss);

		// Moving the cursor past the span puts the trailing newline after the image, not before
		// it.
		etContent.setSelection(ss.length()+selection);
		et.insert(etContent.getSelectionStart(), "\n");
	}

	@Override
	public void onPicUrlCallBack(String picUrl,String pic) {
		draftPreference.setImageUrl("<img "+"file:///"+pic+" img>", "<img src=\""+picUrl+"\" img/>");
	}
	
	/**
	 * Blank text is rejected. When there is no name, no login, or a reply to oneself, checkHuifu
	 * also rejects punctuation-only text. Otherwise any non-blank text passes.
	 */
	private boolean checkField(){
		boolean result = false;
		final String checkEdit = etContent.getEditableText().toString();
		if(Util.isEmpty(checkEdit.trim())){
			Toast.makeText(context, "请输入您的回答", Toast.LENGTH_SHORT).show();
		}else{
			if(Util.isEmpty(name)){
				result = checkHuifu(checkEdit);
			}else{
				String loginId = loginPreference.getLoginUid();
				if(Util.isEmpty(loginId) || Integer.parseInt(uid) == Integer.parseInt(loginId)){
					result = checkHuifu(checkEdit);
				}else{
					if(checkEdit.trim().length() < 1){
						Toast.makeText(context, "您的回复过短，请至少输入1个字（不含标点符号与空格）", Toast.LENGTH_SHORT).show();
					}else{
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * \p{Punct} removes ASCII punctuation only, so "?!" is rejected while "?!a" passes.
	 */
	private boolean checkHuifu(String huifu){
		boolean result = false;
		if(Util.isEmpty(huifu)){
			Toast.makeText(context, "请输入您的回答", Toast.LENGTH_SHORT).show();
		}else{
			String s = huifu.replaceAll("\\p{Punct}", "");
			if(Util.isEmpty(s)){
				Toast.makeText(context, "请输入您的回答", Toast.LENGTH_SHORT).show();
			}else{
				if(s.trim().length() < 1){
					Toast.makeText(context, "您的回复过短，请至少输入1个字（不含标点符号与空格）", Toast.LENGTH_SHORT).show();
				}else{
					result = true;
				}
			}
		}
		
		return result;
	}
	

}
