/*
 * Holds five optional integers stored under the JSON keys "101" to "105" and reduces them to a
 * list of the ones in use. getBoostList holds the only logic; every getter and setter is plain
 * field access.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Exp {

    @SerializedName("101")
    @Expose
    private Integer _101;
    @SerializedName("102")
    @Expose
    private Integer _102;
    @SerializedName("103")
    @Expose
    private Integer _103;
    @SerializedName("104")
    @Expose
    private Integer _104;
    @SerializedName("105")
    @Expose
    private Integer _105;

    /**
     * Checks the keys in the fixed order 101 to 105 and skips any value that is missing or zero.
     * For example, _101 = 0, _103 = 50 and the rest null give a single ExpMap("103", 50). When
     * every value is missing or zero, the result is an empty list, never null.
     */
    public List<ExpMap> getBoostList() {
        List<ExpMap> expList = new ArrayList<>();
        // The null test must come first: comparing a null Integer with 0 unboxes it and throws
        // NullPointerException.
        if (_101 != null && _101 != 0) expList.add(new ExpMap("101", _101));
        if (_102 != null && _102 != 0) expList.add(new ExpMap("102", _102));
        if (_103 != null && _103 != 0) expList.add(new ExpMap("103", _103));
        if (_104 != null && _104 != 0) expList.add(new ExpMap("104", _104));
        if (_105 != null && _105 != 0) expList.add(new ExpMap("105", _105));
        return expList;
    }

    public Integer get105() {
        return _105;
    }

    public void set105(Integer _105) {
        this._105 = _105;
    }

    public Integer get104() {
        return _104;
    }

    public void set104(Integer _104) {
        this._104 = _104;
    }

    public Integer get103() {
        return _103;
    }

    public void set103(Integer _103) {
        this._103 = _103;
    }

    public Integer get102() {
        return _102;
    }

    public void set102(Integer _102) {
        this._102 = _102;
    }

    public Integer get101() {
        return _101;
    }

    public void set101(Integer _101) {
        this._101 = _101;
    }


}
