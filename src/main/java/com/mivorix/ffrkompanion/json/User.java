/*
 * Gson data holder for three stamina values read from JSON, each stored in a field with a plain
 * getter and setter.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

	/**
	 * The field is an Integer rather than an int, so a key missing from the JSON leaves it null,
	 * and callers that unbox it must check for null first.
	 */
	@SerializedName("stamina_recovery_remaining_time")
	@Expose
	private Integer staminaRecoveryRemainingTime;
	/**
	 * Gson fills this field from the stamina_recovery_time key, which differs from the camelCase
	 * field name.
	 */
	@SerializedName("stamina_recovery_time")
	@Expose
	private Integer staminaRecoveryTime;
	/**
	 * This field is also left null when max_stamina is absent from the JSON.
	 */
	@SerializedName("max_stamina")
	@Expose
	private Integer maxStamina;
	
	/**
	 * 
	 * @return
	 *     The staminaRecoveryRemainingTime
	 */
	public Integer getStaminaRecoveryRemainingTime() {
		return staminaRecoveryRemainingTime;
	}

	/**
	 * 
	 * @param staminaRecoveryRemainingTime
	 *     The stamina_recovery_remaining_time
	 */
	public void setStaminaRecoveryRemainingTime(Integer staminaRecoveryRemainingTime) {
		this.staminaRecoveryRemainingTime = staminaRecoveryRemainingTime;
	}

	/**
	 * 
	 * @return
	 *     The staminaRecoveryTime
	 */
	public Integer getStaminaRecoveryTime() {
		return staminaRecoveryTime;
	}

	/**
	 * 
	 * @param staminaRecoveryTime
	 *     The stamina_recovery_time
	 */
	public void setStaminaRecoveryTime(Integer staminaRecoveryTime) {
		this.staminaRecoveryTime = staminaRecoveryTime;
	}

	/**
	 * 
	 * @return
	 *     The maxStamina
	 */
	public Integer getMaxStamina() {
		return maxStamina;
	}

	/**
	 * 
	 * @param maxStamina
	 *     The max_stamina
	 */
	public void setMaxStamina(Integer maxStamina) {
		this.maxStamina = maxStamina;
	}

}
