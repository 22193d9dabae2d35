// SKELETON(issue 6): to be written
package com.zalremex.customer.ui.addquestion;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMAddquestionFragment extends BaseFragment {

	public static CMAddquestionFragment getInstance() {
		return new CMAddquestionFragment();
	}

	public void onCMBack(Bundle bundle) {
	}

	public void repostDialog() {
	}
}
