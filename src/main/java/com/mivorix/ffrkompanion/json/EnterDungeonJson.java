/*
 * Adds nothing to StaminaJson; it only gives this parse result its own type with the inherited
 * fields.
 */
package com.mivorix.ffrkompanion.json;

public class EnterDungeonJson extends StaminaJson {

}
