/*
 * Gson data holder for an unlock_conditions object that maps one JSON string, keyed by a numeric
 * name, to a getter and setter.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnlockConditions {

	@SerializedName("10740402")
	@Expose
	private String _10740402;

	/**
	 * 
	 * @return
	 *     The _10740402
	 */
	public String get10740402() {
		return _10740402;
	}

	/**
	 * 
	 * @param _10740402
	 *     The 10740402
	 */
	public void set10740402(String _10740402) {
		this._10740402 = _10740402;
	}

}
