/*
 * Gson model of a captured enemy entry, holding its id, a scoring list, an image path and a
 * TipBattle, with plain getters and setters. toString renders only the titles from spScores and
 * ignores the other fields.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Capture {

    @SerializedName("enemy_id")
    @Expose
    private String enemyId;
    @SerializedName("sp_scores")
    @Expose
    private List<SpScore> spScores = null;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    @SerializedName("tip_battle")
    @Expose
    private TipBattle tipBattle;

    /**
     * Each title is followed by CRLF, so two scores titled A and B give "A\r\nB\r\n". A null or
     * empty list gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sbAbilities = new StringBuilder();
        if (spScores != null && spScores.size() != 0) {
            for (SpScore spScore : this.spScores) {
                sbAbilities.append(spScore.getTitle());
                sbAbilities.append("\r\n");
            }
        }
        return sbAbilities.toString();
    }

    public String getEnemyId() {
        return enemyId;
    }

    public void setEnemyId(String enemyId) {
        this.enemyId = enemyId;
    }

    public List<SpScore> getSpScores() {
        return spScores;
    }

    public void setSpScores(List<SpScore> spScores) {
        this.spScores = spScores;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public TipBattle getTipBattle() {
        return tipBattle;
    }

    public void setTipBattle(TipBattle tipBattle) {
        this.tipBattle = tipBattle;
    }

}
