/*
 * Pairs a key string with an int value; Exp.getBoostList builds one for each non-zero entry it
 * finds.
 */
package com.mivorix.ffrkompanion.json;

public class ExpMap {

    public String uid;
    public int value;

    public ExpMap(String uid, int value) {
        this.uid = uid;
        this.value = value;
    }
}
