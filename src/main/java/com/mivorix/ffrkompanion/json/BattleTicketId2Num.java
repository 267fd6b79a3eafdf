/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivorix.ffrkompanion.json;

public class BattleTicketId2Num {

}
