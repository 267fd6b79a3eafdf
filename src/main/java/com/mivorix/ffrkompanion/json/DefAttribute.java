/*
 * Models one defensive attribute entry read by Gson, an attribute id and a factor both kept as
 * strings, and carries static tables that turn such codes into display text. elements and statuses
 * map id strings to string resources, importantStatuses lists a subset of those status names, and
 * elementAdvantage maps codes to percentage text. Every resource is read through
 * OverlayService.getContext() while the class initializes, so that context must already be
 * available the first time DefAttribute is used, even just to construct an instance. An exception
 * at that point makes the class fail to initialize, and later uses fail too. The texts stay in the
 * locale active at that moment.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.OverlayService;
import com.mivorix.ffrkompanion.R;

import java.util.HashMap;
import java.util.Map;

public class DefAttribute {

    /**
     * Keys are id strings: "0" for physical, "100" to "108" for the named elements and "199" for
     * non-elemental. get returns null for any other id. A numeric id must first be turned into its
     * plain decimal text, since "0100" or an Integer key would miss.
     */
    public static final Map<String, String> elements = new HashMap<String, String>() {{
        put("0", OverlayService.getContext().getString(R.string.element_physical));
        put("100", OverlayService.getContext().getString(R.string.element_fire));
        put("101", OverlayService.getContext().getString(R.string.element_ice));
        put("102", OverlayService.getContext().getString(R.string.element_lightning));
        put("103", OverlayService.getContext().getString(R.string.element_earth));
        put("104", OverlayService.getContext().getString(R.string.element_wind));
        put("105", OverlayService.getContext().getString(R.string.element_water));
        put("106", OverlayService.getContext().getString(R.string.element_holy));
        put("107", OverlayService.getContext().getString(R.string.element_dark));
        put("108", OverlayService.getContext().getString(R.string.element_bio));
        put("199", OverlayService.getContext().getString(R.string.element_non_elemental));
    }};

    /**
     * Stored as the raw string from the data, with no parsing or range check; its String type
     * matches the keys of elements and statuses.
     */
    @SerializedName("attribute_id")
    @Expose
    private String attributeId;
    /**
     * Raw factor text, unparsed; it is a String, like the keys of elementAdvantage.
     */
    @SerializedName("factor")
    @Expose
    private String factor;
    /**
     * Ids "200" to "258" run without gaps, followed by "2001", "601" to "614" and "623". As a
     * HashMap it iterates in no fixed order, so the order of this listing has no effect on lookup.
     */
    public static final Map<String, String> statuses = new HashMap<String, String>() {{
        put("200", OverlayService.getContext().getString(R.string.status_poison));
        put("201", OverlayService.getContext().getString(R.string.status_silence));
        put("202", OverlayService.getContext().getString(R.string.status_paralyze));
        put("203", OverlayService.getContext().getString(R.string.status_confuse));
        put("204", OverlayService.getContext().getString(R.string.status_haste));
        put("205", OverlayService.getContext().getString(R.string.status_slow));
        put("206", OverlayService.getContext().getString(R.string.status_stop));
        put("207", OverlayService.getContext().getString(R.string.status_protect));
        put("208", OverlayService.getContext().getString(R.string.status_shell));
        put("209", OverlayService.getContext().getString(R.string.status_reflect));
        put("210", OverlayService.getContext().getString(R.string.status_blind));
        put("211", OverlayService.getContext().getString(R.string.status_sleep));
        put("212", OverlayService.getContext().getString(R.string.status_petrify));
        put("213", OverlayService.getContext().getString(R.string.status_doom));
        put("214", OverlayService.getContext().getString(R.string.status_death));
        put("215", OverlayService.getContext().getString(R.string.status_berserk));
        put("216", OverlayService.getContext().getString(R.string.status_regen_low));
        put("217", OverlayService.getContext().getString(R.string.status_reraise));
        put("218", OverlayService.getContext().getString(R.string.status_float));
        put("219", OverlayService.getContext().getString(R.string.status_weakened));
        put("220", OverlayService.getContext().getString(R.string.status_zombie));
        put("221", OverlayService.getContext().getString(R.string.status_mini));
        put("222", OverlayService.getContext().getString(R.string.status_toad));
        put("223", OverlayService.getContext().getString(R.string.status_curse));
        put("224", OverlayService.getContext().getString(R.string.status_petrify_gradual));
        put("225", OverlayService.getContext().getString(R.string.status_blink));
        put("226", OverlayService.getContext().getString(R.string.status_imp));
        put("227", OverlayService.getContext().getString(R.string.status_invisible));
        put("228", OverlayService.getContext().getString(R.string.status_pig));
        put("229", OverlayService.getContext().getString(R.string.status_sap));
        // The resources for ids "230" and "254" are named after the id rather than after a status.
        put("230", OverlayService.getContext().getString(R.string.status_230));
        put("231", OverlayService.getContext().getString(R.string.status_pyramid));
        put("232", OverlayService.getContext().getString(R.string.status_prison_cage));
        put("233", OverlayService.getContext().getString(R.string.status_water_ball));
        put("234", OverlayService.getContext().getString(R.string.status_possession));
        put("235", OverlayService.getContext().getString(R.string.status_stock_break));
        put("236", OverlayService.getContext().getString(R.string.status_doom_30));
        put("237", OverlayService.getContext().getString(R.string.status_doom_45));
        put("238", OverlayService.getContext().getString(R.string.status_doom_90));
        put("239", OverlayService.getContext().getString(R.string.status_doom_120));
        put("240", OverlayService.getContext().getString(R.string.status_triple));
        put("241", OverlayService.getContext().getString(R.string.status_swallowed));
        put("242", OverlayService.getContext().getString(R.string.status_stun));
        put("243", OverlayService.getContext().getString(R.string.status_regen_hi));
        put("244", OverlayService.getContext().getString(R.string.status_arm_catch));
        put("245", OverlayService.getContext().getString(R.string.status_perma_reflect));
        put("246", OverlayService.getContext().getString(R.string.status_glyph_mine));
        put("247", OverlayService.getContext().getString(R.string.status_regen_mid));
        put("248", OverlayService.getContext().getString(R.string.status_change_cast_time));
        put("249", OverlayService.getContext().getString(R.string.status_reraise_40));
        put("250", OverlayService.getContext().getString(R.string.status_reraise_60));
        put("251", OverlayService.getContext().getString(R.string.status_reraise_80));
        put("252", OverlayService.getContext().getString(R.string.status_reraise_100));
        put("253", OverlayService.getContext().getString(R.string.status_reraise_death));
        put("254", OverlayService.getContext().getString(R.string.status_254));
        put("255", OverlayService.getContext().getString(R.string.status_target_buddy));
        put("256", OverlayService.getContext().getString(R.string.status_light_doom_45));
        put("257", OverlayService.getContext().getString(R.string.status_no_air_time_2));
        put("258", OverlayService.getContext().getString(R.string.status_no_air_time_3));
        // "2001" is the one four-digit id among the three-digit ones. Lookups match whole strings,
        // so "200" and "2001" never collide.
        put("2001", OverlayService.getContext().getString(R.string.status_quick_magical_attacks_3));
        put("601", OverlayService.getContext().getString(R.string.status_mag));
        put("602", OverlayService.getContext().getString(R.string.status_mnd));
        put("603", OverlayService.getContext().getString(R.string.status_atk));
        put("604", OverlayService.getContext().getString(R.string.status_def));
        put("605", OverlayService.getContext().getString(R.string.status_atk_acc));
        put("606", OverlayService.getContext().getString(R.string.status_eva));
        put("607", OverlayService.getContext().getString(R.string.status_res));
        put("608", OverlayService.getContext().getString(R.string.status_def_res));
        put("609", OverlayService.getContext().getString(R.string.status_atk_def_mag_res));
        put("610", OverlayService.getContext().getString(R.string.status_atk_mag));
        put("611", OverlayService.getContext().getString(R.string.status_atk_def));
        put("612", OverlayService.getContext().getString(R.string.status_atk_def_mag_res_mnd_acc_spd));
        put("613", OverlayService.getContext().getString(R.string.status_spd));
        put("614", OverlayService.getContext().getString(R.string.status_critical));
        put("623", OverlayService.getContext().getString(R.string.status_mag_mnd));
    }};
    /**
     * Holds resolved display names, not ids, so a status is tested by comparing its text from
     * statuses against these entries. All thirteen are looked up through the same context as
     * statuses, so both use the same locale's strings.
     */
    public static final String[] importantStatuses = new String[]{
            OverlayService.getContext().getString(R.string.status_poison),
            OverlayService.getContext().getString(R.string.status_silence),
            OverlayService.getContext().getString(R.string.status_paralyze),
            OverlayService.getContext().getString(R.string.status_confuse),
            OverlayService.getContext().getString(R.string.status_slow),
            OverlayService.getContext().getString(R.string.status_stop),
            OverlayService.getContext().getString(R.string.status_blind),
            OverlayService.getContext().getString(R.string.status_sleep),
            OverlayService.getContext().getString(R.string.status_petrify),
            OverlayService.getContext().getString(R.string.status_death),
            OverlayService.getContext().getString(R.string.status_berserk),
            OverlayService.getContext().getString(R.string.status_sap),
            OverlayService.getContext().getString(R.string.status_stun)
    };
    /**
     * Maps codes "0" to "30" to percentage text. "0" is 100% and "1" is 200%, "2" to "11" fall by
     * ten from 90% to 0%, "12" to "21" fill elemental_advantage_absorb with 10 to 100, and "22" to
     * "30" fall by ten from 190% to 110%.
     */
    public static final Map<String, String> elementAdvantage = new HashMap<String, String>() {{
        // Only the absorb entries go through resources; the plain percentages read the same in
        // every locale.
        put("0", "100%");
        put("1", "200%");
        put("2", "90%");
        put("3", "80%");
        put("4", "70%");
        put("5", "60%");
        put("6", "50%");
        put("7", "40%");
        put("8", "30%");
        put("9", "20%");
        put("10", "10%");
        put("11", "0%");
        // String.format fills the resource's format placeholders with the integer, so that
        // resource must accept an integer argument; code "15" gets 40.
        put("12", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 10));
        put("13", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 20));
        put("14", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 30));
        put("15", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 40));
        put("16", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 50));
        put("17", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 60));
        put("18", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 70));
        put("19", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 80));
        put("20", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb), 90));
        put("21", String.format(OverlayService.getContext().getString(R.string.elemental_advantage_absorb),100));
        put("22", "190%");
        put("23", "180%");
        put("24", "170%");
        put("25", "160%");
        put("26", "150%");
        put("27", "140%");
        put("28", "130%");
        put("29", "120%");
        put("30", "110%");
    }};

    /**
     * Null when the key was absent from the JSON, since Gson leaves unset fields at their default.
     */
    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * Also null when absent. A lookup in elementAdvantage returns null for any code outside "0" to
     * "30".
     */
    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }
}
