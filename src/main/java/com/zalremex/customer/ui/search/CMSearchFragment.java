// SKELETON(issue 6): to be written
package com.zalremex.customer.ui.search;

import com.zalremex.customer.base.BaseFragment;

public class CMSearchFragment extends BaseFragment {
}
