package com.zalremex.customer.ui.renzheng;

import com.zalremex.customer.ui.common.CMWebFragment;

/**
 * The certification page of the "url" it is given (a certified user's cert.website), shown as a
 * web page.
 */
public class CMRenzhengFragment extends CMWebFragment {

	public static CMRenzhengFragment getInstance() {
		return new CMRenzhengFragment();
	}
}
