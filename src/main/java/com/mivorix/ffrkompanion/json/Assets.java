/*
 * Gson model for an assets object whose keys contain hyphens, which Java identifiers cannot hold,
 * so @SerializedName maps a key such as enemy-113115 to the field enemy113115. Only these three
 * keys are read. Gson skips any other entries by default, and a missing key leaves its field null.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assets {

    @SerializedName("enemy-113115")
    @Expose
    private String enemy113115;
    @SerializedName("enemy-105128")
    @Expose
    private String enemy105128;
    @SerializedName("enemy-190020")
    @Expose
    private String enemy190020;

    /**
     *
     * @return
     *     The enemy113115
     */
    public String getEnemy113115() {
        return enemy113115;
    }

    /**
     *
     * @param enemy113115
     *     The enemy-113115
     */
    public void setEnemy113115(String enemy113115) {
        this.enemy113115 = enemy113115;
    }

    /**
     * 
     * @return
     *     The enemy105128
     */
    public String getEnemy105128() {
        return enemy105128;
    }

    /**
     * 
     * @param enemy105128
     *     The enemy-105128
     */
    public void setEnemy105128(String enemy105128) {
        this.enemy105128 = enemy105128;
    }

    /**
     * 
     * @return
     *     The enemy190020
     */
    public String getEnemy190020() {
        return enemy190020;
    }

    /**
     * 
     * @param enemy190020
     *     The enemy-190020
     */
    public void setEnemy190020(String enemy190020) {
        this.enemy190020 = enemy190020;
    }
}
