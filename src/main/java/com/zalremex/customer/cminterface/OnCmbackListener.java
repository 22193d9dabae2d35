/*
 * Single-method callback through which a caller passes a Bundle to a listener.
 */
package com.zalremex.customer.cminterface;

import android.os.Bundle;

public interface OnCmbackListener {
	public void onCMBack(Bundle bundle);
}
