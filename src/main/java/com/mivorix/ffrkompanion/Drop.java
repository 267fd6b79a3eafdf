/*
 * Holds one battle drop in plain fields set one at a time, orders drops alphabetically by name and
 * turns each into one display line.
 */
package com.mivorix.ffrkompanion;

/**
 * One drop of a battle. The quantity is kept as already formatted text; a drop without one is
 * listed by name alone.
 */
public class Drop implements Comparable<Drop> {

    private String itemId;
    private String name;
    private String quantity;
    private Integer rarity;
    private String type;
    private Integer round;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRarity(Integer rarity) {
        this.rarity = rarity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    /**
     * Drops are ordered by name.
     */
    @Override
    public int compareTo(Drop other) {
        // Both drops need a non-null name. String order goes by UTF-16 code unit, so it is
        // case-sensitive: "Zeta" sorts before "apple".
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        // Only a null quantity drops the suffix; an empty one still gives "Gold x".
        if (quantity == null) {
            return name;
        }
        // With name "Gold" and quantity "500" this gives "Gold x500"; the quantity is appended as
        // stored, with no formatting here.
        return name + " x" + quantity;
    }
}
