package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for enemy animation data. Offsets, scale and gauge size are kept as Strings, exactly
 * as received.
 */
public class AnimationInfo {

    @SerializedName("enemy_status_id")
    @Expose
    private String enemyStatusId;
    /**
     * This is a Boolean object, so a missing key leaves it null rather than false. Unboxing that
     * null throws.
     */
    @SerializedName("uses_fix_pos")
    @Expose
    private Boolean usesFixPos;
    @SerializedName("hp_gauge_size")
    @Expose
    private String hpGaugeSize;
    @SerializedName("offset_y")
    @Expose
    private String offsetY;
    @SerializedName("path")
    @Expose
    private String path;
    /**
     * The nested "assets" object is mapped onto Assets. Keys that Assets does not declare are
     * dropped.
     */
    @SerializedName("assets")
    @Expose
    private Assets assets;
    @SerializedName("scale")
    @Expose
    private String scale;
    @SerializedName("offset_x")
    @Expose
    private String offsetX;

    /**
     * 
     * @return
     *     The enemyStatusId
     */
    public String getEnemyStatusId() {
        return enemyStatusId;
    }

    /**
     * 
     * @param enemyStatusId
     *     The enemy_status_id
     */
    public void setEnemyStatusId(String enemyStatusId) {
        this.enemyStatusId = enemyStatusId;
    }

    /**
     * 
     * @return
     *     The usesFixPos
     */
    public Boolean getUsesFixPos() {
        return usesFixPos;
    }

    /**
     * 
     * @param usesFixPos
     *     The uses_fix_pos
     */
    public void setUsesFixPos(Boolean usesFixPos) {
        this.usesFixPos = usesFixPos;
    }

    /**
     * 
     * @return
     *     The hpGaugeSize
     */
    public String getHpGaugeSize() {
        return hpGaugeSize;
    }

    /**
     * 
     * @param hpGaugeSize
     *     The hp_gauge_size
     */
    public void setHpGaugeSize(String hpGaugeSize) {
        this.hpGaugeSize = hpGaugeSize;
    }

    /**
     * 
     * @return
     *     The offsetY
     */
    public String getOffsetY() {
        return offsetY;
    }

    /**
     * 
     * @param offsetY
     *     The offset_y
     */
    public void setOffsetY(String offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 
     * @return
     *     The path
     */
    public String getPath() {
        return path;
    }

    /**
     * 
     * @param path
     *     The path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 
     * @return
     *     The assets
     */
    public Assets getAssets() {
        return assets;
    }

    /**
     * 
     * @param assets
     *     The assets
     */
    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    /**
     * 
     * @return
     *     The scale
     */
    public String getScale() {
        return scale;
    }

    /**
     * 
     * @param scale
     *     The scale
     */
    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * 
     * @return
     *     The offsetX
     */
    public String getOffsetX() {
        return offsetX;
    }

    /**
     * 
     * @param offsetX
     *     The offset_x
     */
    public void setOffsetX(String offsetX) {
        this.offsetX = offsetX;
    }

}
