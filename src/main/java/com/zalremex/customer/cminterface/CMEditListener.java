/*
 * Reports confirmed edited text together with an integer identifier.
 */
package com.zalremex.customer.cminterface;

public interface CMEditListener {
	public void onEditConfirm(String str, int id);
}
