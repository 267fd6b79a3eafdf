/*
 * Holds one entry of a round's drop item list as Gson binds it, and turns it into a Drop. toDrop
 * resolves a display name through the Items.types map and copies rarity, type and round across as
 * they are.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;
import com.mivorix.ffrkompanion.Items;

public class DropItemList_ {

    @SerializedName("rarity")
    @Expose
    private Integer rarity;
    @SerializedName("round")
    @Expose
    private Integer round;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * When the map has no entry for the type, or maps it to an empty string, the raw type string
     * becomes the name. The result then has a name whenever type itself is non-empty.
     */
    public Drop toDrop() {
        String name = Items.types.get(type.toString());
        if (name == null || name.isEmpty()) {
            name = type.toString();
        }
        Drop drop = new Drop();
        drop.setName(name);
        drop.setRarity(getRarity());
        drop.setType(getType());
        drop.setRound(getRound());
        return drop;
    }

    public Integer getRarity() {
        return rarity;
    }

    public void setRarity(Integer rarity) {
        this.rarity = rarity;
    }

    public Integer getRound() {
        return round;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
