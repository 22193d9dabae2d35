/*
 * Receives a chosen brand's id, display name and logo reference.
 */
package com.zalremex.customer.cminterface;

public interface ChooseBrandIdListener {
	public void chooseBrandID(String brandID, String brandName, String brandLogo);
}
