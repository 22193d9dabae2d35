// SKELETON(issue 6): to be written
package com.zalremex.customer.ui.addcar;

import com.zalremex.customer.base.BaseFragment;

public class CMAddcarFragment extends BaseFragment {
}
