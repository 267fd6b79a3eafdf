/*
 * Gson wrapper holding only the exp block, null when the answer has none.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuddyBoostMap {

    @SerializedName("exp")
    @Expose
    private Exp exp;

    public Exp getExp() {
        return exp;
    }
}
