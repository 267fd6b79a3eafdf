/*
 * Gson model of one dropped item entry, which toDrop converts into the app's Drop row for display.
 * The item branch keeps the id and the count text from num. The type-only branch leaves itemId
 * unset and formats amount instead, which is why Battle.getCompactDrops groups the first kind by
 * id and the second by type.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;
import com.mivorix.ffrkompanion.Items;

import java.text.NumberFormat;
import java.util.Locale;

public class DropItemList {

    @SerializedName("num")
    @Expose
    private String num;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("rarity")
    @Expose
    private Integer rarity;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("item_id")
    @Expose
    private String itemId;
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public Drop toDrop() {
        final Drop row;
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
        // Both branches call toString on type, so type must be non-null; rarity is copied as is
        // and may be null.
        if (itemId != null) {
            // An unknown or blank id falls back to the id itself as the display name.
            String itemDesc = Items.items.get(itemId);
            if (itemDesc == null || itemDesc.isEmpty()) {
                itemDesc = itemId;
            }
            row = new Drop();
            row.setItemId(itemId);
            row.setName(itemDesc);
            row.setQuantity(getNum());
            row.setRarity(getRarity());
            row.setType(type.toString());
        } else {
            String typeDesc = Items.types.get(type.toString());
            if (typeDesc == null || typeDesc.isEmpty()) {
                typeDesc = type.toString();
            }
            row = new Drop();
            row.setName(typeDesc);
            // Amount is formatted for the default locale, so 1200 becomes "1,200" in an English
            // locale; with no amount the quantity is left unset.
            if (getAmount() != null) {
                row.setQuantity(formatter.format(getAmount()));
            }
            row.setRarity(getRarity());
            row.setType(getType().toString());
        }
        return row;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getRarity() {
        return rarity;
    }

    public void setRarity(Integer rarity) {
        this.rarity = rarity;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
