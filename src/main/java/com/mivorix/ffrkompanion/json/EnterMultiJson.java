/*
 * An empty subclass of StaminaJson, so it binds exactly the inherited fields under a distinct
 * class.
 */
package com.mivorix.ffrkompanion.json;

public class EnterMultiJson extends StaminaJson {

}
