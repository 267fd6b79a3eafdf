/*
 * Gson model of a dropped materia. toDrop gives a Drop with only name and rarity set, so its
 * quantity stays null and Drop.toString shows the bare name.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;

/**
 * A materia dropped in a round. Its Drop has no item id or type, so compact drops list it by name.
 */
public class DropMateria {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rarity")
    @Expose
    private Integer rarity;

    public Drop toDrop() {
        Drop drop = new Drop();
        drop.setName(name);
        drop.setRarity(rarity);
        return drop;
    }
}
