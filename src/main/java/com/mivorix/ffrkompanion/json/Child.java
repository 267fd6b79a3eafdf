/*
 * Gson model of one enemy entry. Its drop list becomes Drop objects, and its params are joined
 * into the enemy text.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of an enemy: its params and the drops it carries.
 */
public class Child {

    @SerializedName("params")
    @Expose
    private List<Param> params = null;
    @SerializedName("drop_item_list")
    @Expose
    private List<DropItemList> dropItemList = null;

    public List<Drop> getDrops() {
        List<Drop> drops = new ArrayList<>();
        // Needs drop_item_list present: a null list throws NullPointerException, while an empty
        // one gives an empty list. Each entry becomes one Drop, in list order.
        for (DropItemList item : dropItemList) {
            drops.add(item.toDrop());
        }
        return drops;
    }

    public String getEnemies() {
        StringBuilder sb = new StringBuilder();
        // Each param's text is joined with no separator, so any line breaks must come from
        // getEnemyData itself.
        for (Param param : params) {
            sb.append(param.getEnemyData());
        }
        return sb.toString();
    }
}
