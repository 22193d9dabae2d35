package com.zalremex.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of CMInputDialog.
 */
public class CMEditText extends EditText {

	public CMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
