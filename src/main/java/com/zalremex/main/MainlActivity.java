/*
 * Main tabbed screen. onCreate starts the upload service, logs in to chat and registers a chat
 * message receiver. It then inflates the tab bar, recovers tab fragments by tag and registers
 * TabSelectHandler with tab 0 preselected. showTab swaps tabs 0, 1, 3 and 4 in one container by
 * show and hide, while tab 2 opens the question screen instead. The receiver is unregistered in
 * onDestroy.
 */
package com.zalremex.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalremex.app.baseActivity.MyFragmentActivity;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.common.CommActivity;
import com.zalremex.common.UserInfo2;
import com.zalremex.customer.client.R;
import com.zalremex.event.helper.EventHelper;
import com.zalremex.login.UploadCardService;
import com.zalremex.net.push.PushApi;
import com.zalremex.price.PriceFragment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

public class MainlActivity extends MyFragmentActivity {
	public static void start(Context context) {
		Intent intent = new Intent(context, MainlActivity.class);
		// NEW_TASK allows starting from a receiver Context; CLEAR_TOP finishes any activities
		// above an existing instance in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private TabsFragment tabsFragment;
	private BaseFragment homeFragment;
	private BaseFragment articleFragment;
	private BaseFragment priceFragment;
	private BaseFragment meFragment;
	private MainlActivity activity;
	private Handler handler = new MainHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		EventHelper.init(this);
		//初始化服务
		UploadCardService.start(this,null);
		//登录环信
		MyApplication.hxSDKHelper.loginThread(UserInfo2.getInstance().getHxUserName(),UserInfo2.getInstance().getHxPassword());
			// 注册一个接收消息的BroadcastReceiver
			registerMessageReceiver();
		// initWindow() runs before setContentView; keep this order when moving setup steps.
		initWindow();

		setContentView(R.layout.cm10_main_tabs_fragment);
		// The tab bar is declared in the layout, so it can only be found after setContentView.
		tabsFragment = (TabsFragment) getFragmentManager().findFragmentById(R.id.cm10_tabs_fragment);
		// A recreated activity gets its tab fragments back from the saved state, under their tags.
		homeFragment = (BaseFragment) getFragmentManager().findFragmentByTag("index=" + 0);
		articleFragment = (BaseFragment) getFragmentManager().findFragmentByTag("index=" + 1);
		// Index 2 has no tag because that tab opens another screen instead of a fragment.
		priceFragment = (BaseFragment) getFragmentManager().findFragmentByTag("index=" + 3);
		meFragment = (BaseFragment) getFragmentManager().findFragmentByTag("index=" + 4);
		// Passing 0 makes TabsFragment select and report tab 0 at once, so its view must already
		// exist here.
		tabsFragment.setOnTabChangeListener(new TabSelectHandler(this), 0);

		PushManager.getInstance().register(this);
		new PushApi(this).request(this.handler,null);
	}

	/**
	 * Runs on every onResume; an empty or null registration id uploads nothing, and the next
	 * resume checks again.
	 */
	private void registerPushToken() {
		String token = UmengRegistrar.getRegistrationId(activity);
		if(!TextUtils.isEmpty(token)){
			new PushApi(activity).uploadToken(token,null,null);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Each fragment case builds one transaction. The fragment is created on first use, added under
	 * its "index=N" tag if the manager lacks that tag, otherwise shown, and the other three
	 * non-null fragments are hidden, so they keep their state. Example: the first tap on tab 3
	 * while home is visible creates a PriceFragment, adds it as "index=3" and hides home. Indexes
	 * outside 0 to 4 change nothing.
	 */
	final void showTab(int index) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (index) {
			case 0:
				String home_tag = "index=" + 0;
				if (homeFragment == null) {
					homeFragment = HomeFragment.newInstance();
				}
				// The field was just filled above, so only the manager tells whether the fragment
				// is already attached.
				if (fm.findFragmentByTag(home_tag) == null) {
					ft.add(R.id.cm10_tab_fragment_container, homeFragment, home_tag);
				}else {
					ft.show(homeFragment);
				}
				if (articleFragment != null) {
					ft.hide(articleFragment);
				}
				if (meFragment != null) {
					ft.hide(meFragment);
				}
				if (priceFragment != null) {
					ft.hide(priceFragment);
				}
				ft.commit();
				break;
			case 1:
				String article_tag = "index=" + 1;
				//加入友盟点击统计
				if (articleFragment == null) {
					articleFragment = ArticleFragment.newInstance();
				}
				MobclickAgent.onEvent(this, "click_article");
				if (fm.findFragmentByTag(article_tag) == null) {
					ft.add(R.id.cm10_tab_fragment_container, articleFragment, article_tag);
				} else {
					ft.show(articleFragment);
				}
				if (homeFragment != null) {
					ft.hide(homeFragment);
				}
				if (meFragment != null) {
					ft.hide(meFragment);
				}
				if (priceFragment != null) {
					ft.hide(priceFragment);
				}
				ft.commit();
				break;
			// The transaction begun above is never committed for this tab, so the current page
			// stays visible behind the question screen.
			case 2:
				MobclickAgent.onEvent(this, "quiz");
				openQuiz();
				break;
			case 3:
				String price_tag = "index=" + 3;
				if (priceFragment == null) {
					priceFragment = PriceFragment.newInstance();
				}
				MobclickAgent.onEvent(activity, "click_price");
				if (fm.findFragmentByTag(price_tag) == null) {
					ft.add(R.id.cm10_tab_fragment_container, priceFragment, price_tag);
				}else {
					ft.show(priceFragment);
				}
				if (homeFragment != null) {
					ft.hide(homeFragment);
				}
				if (articleFragment != null) {
					ft.hide(articleFragment);
				}
				if (meFragment != null) {
					ft.hide(meFragment);
				}
				ft.commit();
				break;
			case 4:
				String me_tag = "index=" + 4;
				//加入友盟点击统计
				if (meFragment == null) {
					meFragment = MeFragment.newInstance();

				}
				MobclickAgent.onEvent(this, "click_me");
				if (fm.findFragmentByTag(me_tag) == null) {
					ft.add(R.id.cm10_tab_fragment_container, meFragment, me_tag);
				} else {
					ft.show(meFragment);
				}
				if (priceFragment != null) {
					ft.hide(priceFragment);
				}
				if (homeFragment != null) {
					ft.hide(homeFragment);
				}
				if (articleFragment != null) {
					ft.hide(articleFragment);
				}
				ft.commit();
				break;
		}
	}

	/**
	 * 开启问答
	 */
	private void openQuiz(){
		CommActivity.startWenSearch(this, null);
	};

	@Override
	public void onBackPressed() {
		if (confirmExit(getResources().getString(R.string.exit_info)))
			super.onBackPressed();
	}

	@Override
	public void onEmptyHook() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPushToken();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; registerMessageReceiver in onCreate is where it is
		// set.
		unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}
	/**
	 * 消息广播接收者
	 *
	 */
	private NewMessageReceiver newMessageReceiver;
	private void registerMessageReceiver() {
		newMessageReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority orders this receiver among receivers of the same ordered broadcast; higher
		// values run first.
		intentFilter.setPriority(3);
		registerReceiver(newMessageReceiver, intentFilter);
	}

	private class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender and message id come from the broadcast extras, and the message itself is
			// fetched from the chat manager by that id.
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			// 消息id
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// When UserUtils.isExitMessage accepts the message, the sender's chat is deleted. In
			// both branches the ordered broadcast is aborted, so lower-priority receivers never
			// get it.
			if (UserUtils.isExitMessage(message)) {
				UserUtils.deleteChat(context,from, false);
				// 终止有序广播的继续传递
				abortBroadcast();
			} else {
				abortBroadcast();
			}
		}
	}
}
