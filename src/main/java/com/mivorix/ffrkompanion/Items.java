/*
 * Two lookup tables turn numeric ids, written as decimal strings, into display names. items maps
 * single item and magicite ids to localized names. types maps two-digit category codes to names
 * and mixes localized strings with fixed literals. Both tables are filled in static initializers
 * that read string resources through OverlayService.getContext(), so they are built the first time
 * Items is used, and that context must be usable by then. Callers read entries with get, which
 * returns null for any id not listed.
 */
package com.mivorix.ffrkompanion;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static fields; nothing here needs an instance.
 */
public class Items {

    /**
     * Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
     * every put once, when this static field is initialized. final fixes only the reference; the
     * map stays mutable and is a plain unsynchronized HashMap. Names are resolved once with the
     * resource configuration in effect at that moment, so a later language change does not update
     * them.
     */
    public static final Map<String, String> items = new HashMap<String, String>() {{
        // Ids 25098001 to 25098005 map to the five scarletite names from tiny to giant, the last
        // digit stepping the size. Keys match only as exact strings, so a caller must pass the id
        // text unchanged.
        put("25098001", OverlayService.getContext().getString(R.string.item_tiny_scarletite));
        put("25098002", OverlayService.getContext().getString(R.string.item_small_scarletite));
        put("25098003", OverlayService.getContext().getString(R.string.item_scarletite));
        put("25098004", OverlayService.getContext().getString(R.string.item_large_scarletite));
        put("25098005", OverlayService.getContext().getString(R.string.item_giant_scarletite));

        // Same five-step size pattern under 25099 for adamantite.
        put("25099001", OverlayService.getContext().getString(R.string.item_tiny_adamantite));
        put("25099002", OverlayService.getContext().getString(R.string.item_small_adamantite));
        put("25099003", OverlayService.getContext().getString(R.string.item_adamantite));
        put("25099004", OverlayService.getContext().getString(R.string.item_large_adamantite));
        put("25099005", OverlayService.getContext().getString(R.string.item_giant_adamantite));

        // Orbs fill 40000001 to 40000065 in groups of five per kind, always minor, lesser, plain,
        // greater, major. The kinds run in this order: power, white, black, blue, summon,
        // non-elemental, fire, ice, lightning, earth, wind, holy, dark. For example, 40000033 is
        // the third entry of the fire group (31 to 35), the plain fire orb.
        put("40000001", OverlayService.getContext().getString(R.string.item_minor_power_orb));
        put("40000002", OverlayService.getContext().getString(R.string.item_lesser_power_orb));
        put("40000003", OverlayService.getContext().getString(R.string.item_power_orb));
        put("40000004", OverlayService.getContext().getString(R.string.item_greater_power_orb));
        put("40000005", OverlayService.getContext().getString(R.string.item_major_power_orb));
        // The white group starts at 40000006, five ids after the power group began.
        put("40000006", OverlayService.getContext().getString(R.string.item_minor_white_orb));
        put("40000007", OverlayService.getContext().getString(R.string.item_lesser_white_orb));
        put("40000008", OverlayService.getContext().getString(R.string.item_white_orb));
        put("40000009", OverlayService.getContext().getString(R.string.item_greater_white_orb));
        put("40000010", OverlayService.getContext().getString(R.string.item_major_white_orb));
        put("40000011", OverlayService.getContext().getString(R.string.item_minor_black_orb));
        put("40000012", OverlayService.getContext().getString(R.string.item_lesser_black_orb));
        put("40000013", OverlayService.getContext().getString(R.string.item_black_orb));
        put("40000014", OverlayService.getContext().getString(R.string.item_greater_black_orb));
        put("40000015", OverlayService.getContext().getString(R.string.item_major_black_orb));
        put("40000016", OverlayService.getContext().getString(R.string.item_minor_blue_orb));
        put("40000017", OverlayService.getContext().getString(R.string.item_lesser_blue_orb));
        put("40000018", OverlayService.getContext().getString(R.string.item_blue_orb));
        put("40000019", OverlayService.getContext().getString(R.string.item_greater_blue_orb));
        put("40000020", OverlayService.getContext().getString(R.string.item_major_blue_orb));
        put("40000021", OverlayService.getContext().getString(R.string.item_minor_summon_orb));
        put("40000022", OverlayService.getContext().getString(R.string.item_lesser_summon_orb));
        put("40000023", OverlayService.getContext().getString(R.string.item_summon_orb));
        put("40000024", OverlayService.getContext().getString(R.string.item_greater_summon_orb));
        put("40000025", OverlayService.getContext().getString(R.string.item_major_summon_orb));
        put("40000026", OverlayService.getContext().getString(R.string.item_minor_non_elemental_orb));
        put("40000027", OverlayService.getContext().getString(R.string.item_lesser_non_elemental_orb));
        put("40000028", OverlayService.getContext().getString(R.string.item_non_elemental_orb));
        put("40000029", OverlayService.getContext().getString(R.string.item_greater_non_elemental_orb));
        put("40000030", OverlayService.getContext().getString(R.string.item_major_non_elemental_orb));
        // Fire is the seventh group, so it starts at 6 times 5 plus 1, which is 40000031.
        put("40000031", OverlayService.getContext().getString(R.string.item_minor_fire_orb));
        put("40000032", OverlayService.getContext().getString(R.string.item_lesser_fire_orb));
        put("40000033", OverlayService.getContext().getString(R.string.item_fire_orb));
        put("40000034", OverlayService.getContext().getString(R.string.item_greater_fire_orb));
        put("40000035", OverlayService.getContext().getString(R.string.item_major_fire_orb));
        put("40000036", OverlayService.getContext().getString(R.string.item_minor_ice_orb));
        put("40000037", OverlayService.getContext().getString(R.string.item_lesser_ice_orb));
        put("40000038", OverlayService.getContext().getString(R.string.item_ice_orb));
        put("40000039", OverlayService.getContext().getString(R.string.item_greater_ice_orb));
        put("40000040", OverlayService.getContext().getString(R.string.item_major_ice_orb));
        put("40000041", OverlayService.getContext().getString(R.string.item_minor_lightning_orb));
        put("40000042", OverlayService.getContext().getString(R.string.item_lesser_lightning_orb));
        put("40000043", OverlayService.getContext().getString(R.string.item_lightning_orb));
        put("40000044", OverlayService.getContext().getString(R.string.item_greater_lightning_orb));
        put("40000045", OverlayService.getContext().getString(R.string.item_major_lightning_orb));
        put("40000046", OverlayService.getContext().getString(R.string.item_minor_earth_orb));
        put("40000047", OverlayService.getContext().getString(R.string.item_lesser_earth_orb));
        put("40000048", OverlayService.getContext().getString(R.string.item_earth_orb));
        put("40000049", OverlayService.getContext().getString(R.string.item_greater_earth_orb));
        put("40000050", OverlayService.getContext().getString(R.string.item_major_earth_orb));
        put("40000051", OverlayService.getContext().getString(R.string.item_minor_wind_orb));
        put("40000052", OverlayService.getContext().getString(R.string.item_lesser_wind_orb));
        put("40000053", OverlayService.getContext().getString(R.string.item_wind_orb));
        put("40000054", OverlayService.getContext().getString(R.string.item_greater_wind_orb));
        put("40000055", OverlayService.getContext().getString(R.string.item_major_wind_orb));
        put("40000056", OverlayService.getContext().getString(R.string.item_minor_holy_orb));
        put("40000057", OverlayService.getContext().getString(R.string.item_lesser_holy_orb));
        put("40000058", OverlayService.getContext().getString(R.string.item_holy_orb));
        put("40000059", OverlayService.getContext().getString(R.string.item_greater_holy_orb));
        put("40000060", OverlayService.getContext().getString(R.string.item_major_holy_orb));
        put("40000061", OverlayService.getContext().getString(R.string.item_minor_dark_orb));
        put("40000062", OverlayService.getContext().getString(R.string.item_lesser_dark_orb));
        put("40000063", OverlayService.getContext().getString(R.string.item_dark_orb));
        put("40000064", OverlayService.getContext().getString(R.string.item_greater_dark_orb));
        put("40000065", OverlayService.getContext().getString(R.string.item_major_dark_orb));
        // Crystals continue at 40000066 to 40000078 with one id per kind, in the same order as the
        // orb groups: 66 is power and 78 is dark.
        put("40000066", OverlayService.getContext().getString(R.string.item_power_crystal));
        put("40000067", OverlayService.getContext().getString(R.string.item_white_crystal));
        put("40000068", OverlayService.getContext().getString(R.string.item_black_crystal));
        put("40000069", OverlayService.getContext().getString(R.string.item_blue_crystal));
        put("40000070", OverlayService.getContext().getString(R.string.item_summoning_crystal));
        put("40000071", OverlayService.getContext().getString(R.string.item_non_elemental_crystal));
        put("40000072", OverlayService.getContext().getString(R.string.item_fire_crystal));
        put("40000073", OverlayService.getContext().getString(R.string.item_ice_crystal));
        put("40000074", OverlayService.getContext().getString(R.string.item_lightning_crystal));
        put("40000075", OverlayService.getContext().getString(R.string.item_earth_crystal));
        put("40000076", OverlayService.getContext().getString(R.string.item_wind_crystal));
        put("40000077", OverlayService.getContext().getString(R.string.item_holy_crystal));
        put("40000078", OverlayService.getContext().getString(R.string.item_dark_crystal));

        // Growth eggs reuse the five-size order of the orbs under 70000001 to 70000005.
        put("70000001", OverlayService.getContext().getString(R.string.item_minor_growth_egg));
        put("70000002", OverlayService.getContext().getString(R.string.item_lesser_growth_egg));
        put("70000003", OverlayService.getContext().getString(R.string.item_growth_egg));
        put("70000004", OverlayService.getContext().getString(R.string.item_greater_growth_egg));
        put("70000005", OverlayService.getContext().getString(R.string.item_major_growth_egg));

        // Three unrelated ids in the 95001 range, not contiguous, so neighbouring numbers such as
        // 95001005 return null.
        put("95001004", OverlayService.getContext().getString(R.string.item_music_mote));
        put("95001014", OverlayService.getContext().getString(R.string.item_gysahl_greens));
        put("95001035", OverlayService.getContext().getString(R.string.item_chips));

        // This key has nine digits where earlier ones have eight, so keys are not fixed length and
        // ids must not be padded or cut before lookup.
        put("132001300", OverlayService.getContext().getString(R.string.item_onion_knight_mote));

        // Magicite
        put("161000001", OverlayService.getContext().getString(R.string.magicite_bomb));
        // Magicite ids run in ten blocks of eight, separated by blank lines. An id is 161000000
        // plus eight times the zero-based block index plus the one-based position. For example,
        // the third block starts at 161000017, and its fifth entry, 161000021, is fenrir.
        put("161000002", OverlayService.getContext().getString(R.string.magicite_iguion));
        put("161000003", OverlayService.getContext().getString(R.string.magicite_dragon));
        put("161000004", OverlayService.getContext().getString(R.string.magicite_flame_dragon));
        put("161000005", OverlayService.getContext().getString(R.string.magicite_salamander));
        put("161000006", OverlayService.getContext().getString(R.string.magicite_mom_bomb));
        put("161000007", OverlayService.getContext().getString(R.string.magicite_liquid_flame));
        put("161000008", OverlayService.getContext().getString(R.string.magicite_gnoll));

        // Second block, 161000009 to 161000016.
        put("161000009", OverlayService.getContext().getString(R.string.magicite_snowman));
        put("161000010", OverlayService.getContext().getString(R.string.magicite_snow_lion));
        put("161000011", OverlayService.getContext().getString(R.string.magicite_white_dragon));
        put("161000012", OverlayService.getContext().getString(R.string.magicite_taharka));
        put("161000013", OverlayService.getContext().getString(R.string.magicite_wendigo));
        put("161000014", OverlayService.getContext().getString(R.string.magicite_sealion));
        put("161000015", OverlayService.getContext().getString(R.string.magicite_rangda));
        put("161000016", OverlayService.getContext().getString(R.string.magicite_galypdes));

        // Third block, 161000017 to 161000024.
        put("161000017", OverlayService.getContext().getString(R.string.magicite_zu));
        put("161000018", OverlayService.getContext().getString(R.string.magicite_rapps));
        put("161000019", OverlayService.getContext().getString(R.string.magicite_wing_raptor));
        put("161000020", OverlayService.getContext().getString(R.string.magicite_enkidu));
        put("161000021", OverlayService.getContext().getString(R.string.magicite_fenrir));
        put("161000022", OverlayService.getContext().getString(R.string.magicite_earth_elemental));
        put("161000023", OverlayService.getContext().getString(R.string.magicite_clay_golem));
        put("161000024", OverlayService.getContext().getString(R.string.magicite_ralvuimago));

        // Fourth block, 161000025 to 161000032.
        put("161000025", OverlayService.getContext().getString(R.string.magicite_antlion));
        put("161000026", OverlayService.getContext().getString(R.string.magicite_sand_worm));
        put("161000027", OverlayService.getContext().getString(R.string.magicite_shell_dragon));
        put("161000028", OverlayService.getContext().getString(R.string.magicite_golem));
        put("161000029", OverlayService.getContext().getString(R.string.magicite_yellow_elemental));
        put("161000030", OverlayService.getContext().getString(R.string.magicite_kalavinka_striker));
        put("161000031", OverlayService.getContext().getString(R.string.magicite_ymir));
        put("161000032", OverlayService.getContext().getString(R.string.magicite_thunder_dragon));

        // Fifth block, 161000033 to 161000040.
        put("161000033", OverlayService.getContext().getString(R.string.magicite_humbaba));
        put("161000034", OverlayService.getContext().getString(R.string.magicite_enlil));
        put("161000035", OverlayService.getContext().getString(R.string.magicite_hydra));
        put("161000036", OverlayService.getContext().getString(R.string.magicite_water_flan));
        put("161000037", OverlayService.getContext().getString(R.string.magicite_sahagin));
        put("161000038", OverlayService.getContext().getString(R.string.magicite_anguiform));
        put("161000039", OverlayService.getContext().getString(R.string.magicite_sea_dragon));
        put("161000040", OverlayService.getContext().getString(R.string.magicite_bottomswell));

        // Sixth block, 161000041 to 161000048.
        put("161000041", OverlayService.getContext().getString(R.string.magicite_enki));
        put("161000042", OverlayService.getContext().getString(R.string.magicite_bismarck));
        put("161000043", OverlayService.getContext().getString(R.string.magicite_cure_beast));
        put("161000044", OverlayService.getContext().getString(R.string.magicite_fairy_orc));
        put("161000045", OverlayService.getContext().getString(R.string.magicite_nymph));
        put("161000046", OverlayService.getContext().getString(R.string.magicite_white_flame));
        put("161000047", OverlayService.getContext().getString(R.string.magicite_kirin));
        put("161000048", OverlayService.getContext().getString(R.string.magicite_unicorn));

        // Seventh block, 161000049 to 161000056.
        put("161000049", OverlayService.getContext().getString(R.string.magicite_mist_dragon));
        put("161000050", OverlayService.getContext().getString(R.string.magicite_lilith));
        put("161000051", OverlayService.getContext().getString(R.string.magicite_forbidden));
        put("161000052", OverlayService.getContext().getString(R.string.magicite_etém));
        put("161000053", OverlayService.getContext().getString(R.string.magicite_ghoul));
        put("161000054", OverlayService.getContext().getString(R.string.magicite_darkmare));
        put("161000055", OverlayService.getContext().getString(R.string.magicite_phantom));
        put("161000056", OverlayService.getContext().getString(R.string.magicite_shadow_dragon));

        // Eighth block, 161000057 to 161000064.
        put("161000057", OverlayService.getContext().getString(R.string.magicite_firemane));
        put("161000058", OverlayService.getContext().getString(R.string.magicite_bomb_king));
        put("161000059", OverlayService.getContext().getString(R.string.magicite_marilith));
        put("161000060", OverlayService.getContext().getString(R.string.magicite_krysta));
        put("161000061", OverlayService.getContext().getString(R.string.magicite_dullahan));
        put("161000062", OverlayService.getContext().getString(R.string.magicite_isgebind));
        put("161000063", OverlayService.getContext().getString(R.string.magicite_sylph));
        put("161000064", OverlayService.getContext().getString(R.string.magicite_silver_dragon));

        // Ninth block, 161000065 to 161000072.
        put("161000065", OverlayService.getContext().getString(R.string.magicite_tiamat));
        put("161000066", OverlayService.getContext().getString(R.string.magicite_earth_guardian));
        put("161000067", OverlayService.getContext().getString(R.string.magicite_catastrophe));
        put("161000068", OverlayService.getContext().getString(R.string.magicite_midgardsormr));
        put("161000069", OverlayService.getContext().getString(R.string.magicite_mimic_queen));
        put("161000070", OverlayService.getContext().getString(R.string.magicite_garuda));
        put("161000071", OverlayService.getContext().getString(R.string.magicite_ixion));
        put("161000072", OverlayService.getContext().getString(R.string.magicite_gizamaluk));

        // Tenth and last block, 161000073 to 161000080.
        put("161000073", OverlayService.getContext().getString(R.string.magicite_octomammoth));
        put("161000074", OverlayService.getContext().getString(R.string.magicite_kraken));
        put("161000075", OverlayService.getContext().getString(R.string.magicite_seraph));
        put("161000076", OverlayService.getContext().getString(R.string.magicite_evrae));
        put("161000077", OverlayService.getContext().getString(R.string.magicite_siren));
        put("161000078", OverlayService.getContext().getString(R.string.magicite_dragon_zombie));
        put("161000079", OverlayService.getContext().getString(R.string.magicite_necrophobe));
        // Highest magicite key; ids past 161000080 get null from get.
        put("161000080", OverlayService.getContext().getString(R.string.magicite_hades));
    }};

    /**
     * Built the same way as items and initialized right after it, in declaration order. If a
     * getString call in either initializer throws, initialization of the whole Items class fails,
     * and neither table becomes usable.
     */
    public static final Map<String, String> types = new HashMap<String, String>() {{
        // Codes are two-digit strings. Gaps such as 12 or 33 have no entry, so get returns null
        // for them.
        put("11", OverlayService.getContext().getString(R.string.item_gold));
        put("21", OverlayService.getContext().getString(R.string.item_potion));
        put("22", OverlayService.getContext().getString(R.string.item_hi_potion));
        // Fixed literals like this one read the same in every locale, unlike the getString entries
        // around them, and contain no space.
        put("23", "MegaPotion");

        put("31", OverlayService.getContext().getString(R.string.item_ether));
        put("32", "HiAbPotion");

        // Codes 41, 51, 61 and 99 each map to a fixed category word rather than a resource string.
        put("41", "Equipment");

        put("51", "Orb");

        put("61", "EventItem");

        put("99", "Materia");
    }};

}
