/*
 * Declares PrizeItem, an empty class with no fields or methods.
 */
package com.mivorix.ffrkompanion.json;

public class PrizeItem {

}
