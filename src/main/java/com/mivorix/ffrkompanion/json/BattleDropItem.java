/*
 * Gson entry that holds only an item id and turns it into display text through the shared
 * Items.items lookup.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Items;

/**
 * A possible drop of a battle in a battle list.
 */
public class BattleDropItem {

    @SerializedName("item_id")
    @Expose
    private String itemId;

    /**
     * The item's name from Items.items, or the raw id when there is none.
     */
    @Override
    public String toString() {
        String name = Items.items.get(itemId);
        // An empty name falls back too, so id "999" with no entry shows "999".
        if (name == null || name.isEmpty()) {
            return itemId;
        }
        return name;
    }
}
