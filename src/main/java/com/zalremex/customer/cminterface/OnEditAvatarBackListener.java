/*
 * Single-method callback that passes a Bitmap to its listener.
 */
package com.zalremex.customer.cminterface;

import android.graphics.Bitmap;

public interface OnEditAvatarBackListener {
	public void onBitMapBack(Bitmap bitmap);
}
