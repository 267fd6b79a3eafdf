/*
 * Gson model of one buddy: a uid and its params, with params left null when the answer lacks the
 * field.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Buddy {

    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("params")
    @Expose
    private List<Param> params = null;

    public String getUid() {
        return uid;
    }

    public List<Param> getParams() {
        return params;
    }
}
