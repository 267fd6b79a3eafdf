package com.mivorix.ffrkompanion.json;

/**
 * Adds nothing to StaminaJson. It serves as a distinct type for the same response shape.
 */
public class PartyJson extends StaminaJson {

}
