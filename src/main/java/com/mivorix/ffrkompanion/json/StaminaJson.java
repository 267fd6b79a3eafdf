/*
 * Gson fields for the server time and the user. Both are boxed and stay null when the answer lacks
 * them, so callers must check before using them.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the answers that carry the stamina figures: the server time and the user.
 */
public class StaminaJson {

    @SerializedName("SERVER_TIME")
    @Expose
    private Integer serverTime;
    @SerializedName("user")
    @Expose
    private User user;

    public Integer getServerTime() {
        return serverTime;
    }

    public User getUser() {
        return user;
    }
}
