package com.zalremex.customer.ui.youhui;

import com.zalremex.customer.ui.common.CMWebFragment;

/**
 * A partner shop's offers: its offers page, under "url".
 */
public class CMYouhuiFragment extends CMWebFragment {

	public static CMYouhuiFragment getInstance() {
		return new CMYouhuiFragment();
	}
}
