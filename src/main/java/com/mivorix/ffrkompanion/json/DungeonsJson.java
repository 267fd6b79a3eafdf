/*
 * Declares no members of its own, so Gson gets a separate target type that carries only the fields
 * inherited from StaminaJson.
 */
package com.mivorix.ffrkompanion.json;

public class DungeonsJson extends StaminaJson {

}
