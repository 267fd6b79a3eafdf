/*
 * Gson model of the top-level battle response: the success flag, the nested Battle that carries
 * rounds and buddies, and the SERVER_TIME integer. All fields are boxed types, so any key missing
 * from the JSON leaves that field null.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BattleJson {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("battle")
    @Expose
    private Battle battle;
    @SerializedName("SERVER_TIME")
    @Expose
    private Integer serverTime;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Battle getBattle() {
        return battle;
    }

    public void setBattle(Battle battle) {
        this.battle = battle;
    }

    public Integer getServerTime() {
        return serverTime;
    }

    public void setServerTime(Integer serverTime) {
        this.serverTime = serverTime;
    }
}
