/*
 * Holds one parsed battle, with its rounds, buddy boost map and buddies as set by Gson, and
 * renders them as text. getDrops writes each round's drops under a numbered heading, or hands off
 * to getCompactDrops, which merges all rounds into one total per item id or type. getEnemies uses
 * the same per-round layout, and getInfo matches experience boost entries to buddies by uid.
 */
package com.mivorix.ffrkompanion.json;

import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Battle {

    @SerializedName("rounds")
    @Expose
    private List<Round> rounds = null;
    @SerializedName("buddy_boost_map")
    @Expose
    private BuddyBoostMap buddyBoostMap = null;
    @SerializedName("buddy")
    @Expose
    private List<Buddy> buddies = null;

    public List<Round> getRounds() {
        return rounds;
    }

    public void setRounds(List<Round> rounds) {
        this.rounds = rounds;
    }

    public BuddyBoostMap getBuddyBoostMap() {
        return buddyBoostMap;
    }

    public void setBuddyBoostMap(BuddyBoostMap buddyBoostMap) {
        this.buddyBoostMap = buddyBoostMap;
    }

    public List<Buddy> getBuddies() {
        return buddies;
    }

    public void setBuddies(List<Buddy> buddies) {
        this.buddies = buddies;
    }

    /**
     * Rounds are sorted by getRound() and numbered by their position in that order. A round with
     * no drops is skipped but still counted, so if only the second of three rounds is empty the
     * headings read Round 1 and Round 3.
     */
    public String getDrops(boolean compact) {
        if (compact) {
            return getCompactDrops();
        } else {
            StringBuilder drops = new StringBuilder();
            int round_counter = 0;
            for (Round round : Stream.of(this.rounds).sorted((a, b) -> a.getRound().compareTo(b.getRound())).toList()) {
                round_counter++;
                List<Drop> newDrops = round.getDrops();
                if (newDrops.size() > 0) {
                    // The separator depends on the counter, not on earlier output, so the text
                    // starts with a blank line when the first round has no drops.
                    if (round_counter > 1) {
                        drops.append("\r\n");
                    }
                    drops.append("Round " + round_counter);
                    drops.append("\r\n");
                    drops.append("-------");
                    drops.append("\r\n");
                    for (Drop drop : newDrops) {
                        drops.append(drop.toString());
                        drops.append("\r\n");
                    }
                }
            }
            return drops.toString();
        }
    }

    /**
     * Drops are grouped by item id, or by type when there is no item id. Drops with neither are
     * written by name at once, so they come before all totals. The first drop seen for a key keeps
     * its place and takes the running sum as its quantity.
     */
    public String getCompactDrops() {
        StringBuilder sbDrops = new StringBuilder();
        List<Drop> newDrops = Stream.of(rounds)
                .map(a -> a.getDrops())
                .flatMap(s -> Stream.of(s))
                .collect(Collectors.toList());
        HashMap<String, Drop> sumDrops = new HashMap<>();
        NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
        NumberFormat numberParser = NumberFormat.getNumberInstance(Locale.getDefault());
        for (Drop drop : newDrops) {
            if (drop.getItemId() != null) {
                if (sumDrops.containsKey(drop.getItemId())) {
                    Drop oldDrop = sumDrops.get(drop.getItemId());
                    // The sum starts at 1 and stays 1 if either quantity fails to parse; the
                    // failure is only logged.
                    int sumValue = 1;
                    try {
                        // Quantities are parsed and reformatted in the default locale, so "2", "3"
                        // and "4" for one item end as "9".
                        sumValue = numberParser.parse(oldDrop.getQuantity()).intValue() + numberParser.parse(drop.getQuantity()).intValue();
                    } catch (ParseException pe) {
                        Log.i("FFRKompanion", "NUMBER PARSE EXCEPTION: " + oldDrop.getQuantity() + " || " + drop.getQuantity() + " || " + pe.toString());
                    }
                    oldDrop.setQuantity(formatter.format(sumValue));
                    sumDrops.put(drop.getItemId(), oldDrop);
                } else {
                    sumDrops.put(drop.getItemId(), drop);
                }
            } else {
                if (drop.getType() != null) {
                    if (sumDrops.containsKey(drop.getType())) {
                        Drop oldDrop = sumDrops.get(drop.getType());
                        int sumValue = 1;
                        try {
                            sumValue = numberParser.parse(oldDrop.getQuantity()).intValue() + numberParser.parse(drop.getQuantity()).intValue();
                        } catch (ParseException pe) {
                            Log.i("FFRKompanion", "NUMBER PARSE EXCEPTION: " + oldDrop.getQuantity() + " || " + drop.getQuantity() + " || " + pe.toString());
                        }
                        oldDrop.setQuantity(formatter.format(sumValue));
                        sumDrops.put(drop.getType(), oldDrop);
                    } else {
                        sumDrops.put(drop.getType(), drop);
                    }
                } else {
                    sbDrops.append(drop.getName());
                    sbDrops.append("\r\n");
                }
            }
        }
        // HashMap order is unspecified, so the totals are ordered by Drop.compareTo.
        for (Drop drop : Stream.of(sumDrops.values()).sorted((a, b) -> a.compareTo(b)).toList()) {
            sbDrops.append(drop.toString());
            sbDrops.append("\r\n");
        }
        return sbDrops.toString();
    }

    /**
     * Numbering works as in getDrops: rounds with empty enemy text are skipped but counted. No
     * line break follows the dashes, so the enemy text starts on the dash line.
     */
    public String getEnemies() {
        StringBuilder enemies = new StringBuilder();
        int round_counter = 0;
        for (Round round : Stream.of(this.rounds).sorted((a, b) -> a.getRound().compareTo(b.getRound())).toList()) {
            round_counter++;
            String newEnemies = round.getEnemies();
            if (newEnemies.length() > 0) {
                enemies.append("Round " + round_counter);
                enemies.append("\r\n");
                enemies.append("-------");
                enemies.append(newEnemies);
                enemies.append("\r\n");
            }
        }
        return enemies.toString();
    }

    /**
     * For each boost entry, the first buddy whose uid as text equals the entry's uid supplies the
     * display name of its first param. With no match the line begins with ": ". A value of 10
     * gives "Name: 10% XP", ending in a bare newline.
     */
    public String getInfo() {
        StringBuilder info = new StringBuilder();
        List<ExpMap> buddies_list = getBuddyBoostMap().getExp().getBoostList();
        for (ExpMap buddy_exp : buddies_list) {
            for (Buddy buddy : this.buddies) {
                if (("" + buddy.getUid()).equals(buddy_exp.uid)) {
                    info.append(buddy.getParams().get(0).getDispName());
                    break;
                }
            }
            info.append(": ");
            info.append(buddy_exp.value);
            info.append("% XP\n");
        }
        return info.toString();
    }
}
