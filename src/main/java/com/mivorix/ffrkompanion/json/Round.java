/*
 * Binds one battle round from JSON and assembles what the round drops and which enemies it holds.
 * getDrops merges three sources into one list of Drop objects: enemy drops, the drop item list and
 * dropped materia. getEnemies concatenates each Enemy's text. Both walk their lists in JSON order.
 * getEnemies iterates enemy and getDrops iterates dropMaterias with for-each loops, so those two
 * lists must be non-null.
 */
package com.mivorix.ffrkompanion.json;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;

import java.util.List;

public class Round {

    @SerializedName("enemy")
    @Expose
    private List<Enemy> enemy = null;
    @SerializedName("round")
    @Expose
    private Integer round;
    @SerializedName("has_next_battle")
    @Expose
    private Boolean hasNextBattle;
    @SerializedName("background_change_type")
    @Expose
    private Integer backgroundChangeType;
    @SerializedName("bgm")
    @Expose
    private String bgm;
    @SerializedName("drop_item_list")
    @Expose
    private List<DropItemList_> dropItemList = null;
    @SerializedName("drop_materias")
    @Expose
    private List<DropMateria> dropMaterias = null;
    @SerializedName("buddy_transit_type")
    @Expose
    private String buddyTransitType;

    /**
     * Enemy drops come first, then converted item drops, then materia drops, and callers see the
     * list in that order.
     */
    public List<Drop> getDrops() {
        List<Drop> drops = Stream.of(enemy)
                .map(Enemy::getDrops)
                .flatMap(Stream::of)
                .collect(Collectors.toList());
        // Every enemy drop is stamped with this round's number, replacing whatever round it
        // carried before; with round 3, each of them reports 3.
        for (Drop drop : drops) {
            drop.setRound(getRound());
        }

        // Item drops are not restamped here; toDrop already copies the round from each
        // DropItemList_ entry, so they keep their own value. The flatMap wraps each single Drop in
        // a one-element stream, which leaves the sequence unchanged.
        drops.addAll(Stream.of(dropItemList)
                .map(DropItemList_::toDrop)
                .flatMap(drop -> Stream.of(drop))
                .collect(Collectors.toList()));
        // Materia entries are converted one by one and given this round's number, the same way as
        // the enemy drops.
        for (DropMateria materiaDrop : getDropMaterias()) {

            Drop drop = materiaDrop.toDrop();
            drop.setRound(round);
            drops.add(drop);
        }
        return drops;
    }

    /**
     * Enemy strings are joined with no separator, as Child strings are in Enemy.getEnemies, so any
     * spacing must come from the strings themselves.
     */
    public String getEnemies() {
        StringBuilder sb = new StringBuilder();
        for (Enemy en : enemy) {
            String enemies = en.getEnemies();
            if (enemies.length() > 0) {
                sb.append(enemies);
            }
        }
        return sb.toString();
    }

    public List<Enemy> getEnemy() {
        return enemy;
    }

    public void setEnemy(List<Enemy> enemy) {
        this.enemy = enemy;
    }

    public Integer getRound() {
        return round;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public Boolean getHasNextBattle() {
        return hasNextBattle;
    }

    public void setHasNextBattle(Boolean hasNextBattle) {
        this.hasNextBattle = hasNextBattle;
    }

    public Integer getBackgroundChangeType() {
        return backgroundChangeType;
    }

    public void setBackgroundChangeType(Integer backgroundChangeType) {
        this.backgroundChangeType = backgroundChangeType;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public List<DropItemList_> getDropItemList() {
        return dropItemList;
    }

    public void setDropItemList(List<DropItemList_> dropItemList) {
        this.dropItemList = dropItemList;
    }

    public List<DropMateria> getDropMaterias() {
        return dropMaterias;
    }

    public void setDropMaterias(List<DropMateria> dropMaterias) {
        this.dropMaterias = dropMaterias;
    }

    public String getBuddyTransitType() {
        return buddyTransitType;
    }

    public void setBuddyTransitType(String buddyTransitType) {
        this.buddyTransitType = buddyTransitType;
    }

}
