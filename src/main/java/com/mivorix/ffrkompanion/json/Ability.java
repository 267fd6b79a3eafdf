/*
 * Gson model of one ability entry, in which each field is filled from the JSON key named in its
 * @SerializedName. @Expose keeps a field when Gson is set to skip unannotated fields. Every value
 * is held as a String, numeric-looking ones included, and the accessors only get and set the
 * fields.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ability {

    /**
     * A key missing from the JSON leaves its field null, so callers must be ready for null from
     * any getter.
     */
    @SerializedName("unlock_turn_num")
    @Expose
    private String unlockTurnNum;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("ability_id")
    @Expose
    private String abilityId;

    /**
     * 
     * @return
     *     The unlockTurnNum
     */
    public String getUnlockTurnNum() {
        return unlockTurnNum;
    }

    /**
     * 
     * @param unlockTurnNum
     *     The unlock_turn_num
     */
    public void setUnlockTurnNum(String unlockTurnNum) {
        this.unlockTurnNum = unlockTurnNum;
    }

    /**
     * 
     * @return
     *     The weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * 
     * @param weight
     *     The weight
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * 
     * @return
     *     The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 
     * @param tag
     *     The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 
     * @return
     *     The abilityId
     */
    public String getAbilityId() {
        return abilityId;
    }

    /**
     * 
     * @param abilityId
     *     The ability_id
     */
    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

}
