/*
 * Binds a JSON object whose keys "1", "2" and "3" each hold a list of PrizeItem to the fields _1,
 * _2 and _3.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Prizes {

    /**
     * Gson matches fields by the SerializedName key, not by declaration order, so listing "3"
     * before "2" changes nothing. A key absent from the JSON leaves its list null.
     */
    @SerializedName("1")
    @Expose
    private List<PrizeItem> _1 = null;
    @SerializedName("3")
    @Expose
    private List<PrizeItem> _3 = null;
    @SerializedName("2")
    @Expose
    private List<PrizeItem> _2 = null;

    public List<PrizeItem> get1() {
        return _1;
    }

    public void set1(List<PrizeItem> PrizeItem) {
        this._1 = PrizeItem;
    }

    public List<PrizeItem> get3() {
        return _3;
    }

    public void set3(List<PrizeItem> _3) {
        this._3 = _3;
    }

    public List<PrizeItem> get2() {
        return _2;
    }

    public void set2(List<PrizeItem> _2) {
        this._2 = _2;
    }

}
