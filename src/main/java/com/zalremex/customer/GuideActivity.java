/*
 * Shows a three-page vertical guide and then hands off to MainActivity. onCreate reads an optional
 * passUrl extra, builds the pages and adapter, and fills the pager. It also starts one shared
 * blinking animation on the arrows of the first two pages. The screen is left through enterMain,
 * called from the pager scroll callback or from a tap on the third page's arrow. enterMain stores
 * the current client version as the first-use marker that SplashActivity compares against,
 * forwards passUrl and finishes this screen.
 */
package com.zalremex.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.guide.MyViewPagerAdapter;
import com.zalremex.customer.view.guide.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideActivity extends Activity {
	private CMPreference preference;
	private VerticalViewPager viewPager;
	private MyViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	private AnimationSet lightAnimationSet;
	private ImageView arrow0, arrow1;
	private View viewGuide0, viewGuide1, viewGuide2;
	/**
	 * Deep-link target carried over from SplashActivity; it is null when no extra arrived, and it
	 * is passed on to MainActivity only when non-empty.
	 */
	private String passUrl;

	final int RIGHT = 0;
	final int LEFT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("passUrl")) {
			passUrl = bundle.getString("passUrl");
		} else {
			passUrl = null;
		}

		preference = new CMPreference(this);

		// initView must come first: initData uses the pager and adapter it creates, and the arrows
		// it finds are animated just below.
		initView();
		initData();
		// Builds lightAnimationSet before the two startAnimation calls below, which need it to
		// exist.
		startStartButtonLightAnimation();

		arrow0.startAnimation(lightAnimationSet);
		arrow1.startAnimation(lightAnimationSet);

	}

	public void startStartButtonLightAnimation() {
		// The null check lets repeated calls reuse the one set that both arrows share.
		if (lightAnimationSet == null) {
			// One cycle fades from 0.2 to 1.0 over 600 ms, holds until the fade-out starts at 1000
			// ms, then dims back to 0.2 by 1600 ms; fillAfter keeps the dim end state between
			// cycles.
			lightAnimationSet = new AnimationSet(true);
			AlphaAnimation fadeIn = new AlphaAnimation(0.2F,1.0F);
			fadeIn.setDuration(600L);

			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.2F);
			fadeOut.setDuration(600L);
			fadeOut.setStartOffset(1000L);
			lightAnimationSet.addAnimation(fadeIn);
			lightAnimationSet.addAnimation(fadeOut);
			lightAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
			lightAnimationSet.setAnimationListener(new lightAnimationListener());
			lightAnimationSet.setFillAfter(true);
		}
	}

	// 动画结束后重新开始，实现箭头闪烁
	class lightAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the set each time it ends repeats the 1.6 s cycle without limit, which
			// gives the blink.
			arrow0.startAnimation(lightAnimationSet);
			arrow1.setAnimation(lightAnimationSet);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	private void initView() {
		LayoutInflater mLi = LayoutInflater.from(this);
		viewGuide0 = mLi.inflate(R.layout.view_guide0, null);
		viewGuide1 = mLi.inflate(R.layout.view_guide1, null);
		viewGuide2 = mLi.inflate(R.layout.view_guide2, null);
		viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (position == 3 && positionOffsetPixels == 0) {
					enterMain();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		
		arrow0 = (ImageView) viewGuide0.findViewById(R.id.arrow0);
		arrow1 = (ImageView) viewGuide1.findViewById(R.id.arrow1);
		views = new ArrayList<View>();
		vpAdapter = new MyViewPagerAdapter(views);

		viewGuide2.findViewById(R.id.arrow2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterMain();
			}
		});
	}

	private void enterMain() {
		// Saving the parsed version makes SplashActivity's isFirstUse comparison match on later
		// launches, so the guide is skipped until the version code changes.
		preference.setFirstUse(Integer.parseInt(preference.get_clientVersion()));

		Intent intent = new Intent(this, MainActivity.class);
		if (!Util.isEmpty(passUrl)) {
			intent.putExtra("passUrl", passUrl);
		}

		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	private void initData() {

		// The adapter is attached while its list is still empty; notifyDataSetChanged after the
		// three adds makes the pager show them.
		viewPager.setAdapter(vpAdapter);

		views.add(viewGuide0);
		views.add(viewGuide1);
		views.add(viewGuide2);
		vpAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page timing starts here and ends in onPause.
		MobclickAgent.onPageStart("GuideActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
	}
}
