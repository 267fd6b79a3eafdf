/*
 * Binds one enemy's parameter block from JSON and formats it as readable text. getEnemyData is the
 * entry point. It writes the display name and formatted max HP, then adds the lines built by
 * elementalResists and statusVulnerabilities. Both helpers filter defAttributes against the lookup
 * maps held in DefAttribute. Everything else is plain field access.
 */
package com.mivorix.ffrkompanion.json;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class Param {

    /**
     * Gson matches each JSON key named in SerializedName. Some stats are held as String and others
     * as Integer, so callers must read each one with its own type.
     */
    @SerializedName("acc")
    @Expose
    private String acc;
    @SerializedName("atk")
    @Expose
    private Integer atk;
    @SerializedName("breed_id")
    @Expose
    private String breedId;
    @SerializedName("cast_time_type")
    @Expose
    private String castTimeType;
    @SerializedName("counters")
    @Expose
    private List<Object> counters = null;
    @SerializedName("critical")
    @Expose
    private String critical;
    @SerializedName("def")
    @Expose
    private Integer def;
    /**
     * Read by both text helpers, but with different rules. An entry counts toward the element line
     * only if its factor is not "0", while any entry with a known status id counts as a resist.
     */
    @SerializedName("def_attributes")
    @Expose
    private List<DefAttribute> defAttributes = null;
    @SerializedName("disp_name")
    @Expose
    private String dispName;
    @SerializedName("eva")
    @Expose
    private String eva;
    @SerializedName("exp")
    @Expose
    private Integer exp;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("looking")
    @Expose
    private String looking;
    @SerializedName("lv")
    @Expose
    private String lv;
    @SerializedName("matk")
    @Expose
    private Integer matk;
    @SerializedName("max_hp")
    @Expose
    private Integer maxHp;
    @SerializedName("mdef")
    @Expose
    private Integer mdef;
    @SerializedName("mnd")
    @Expose
    private Integer mnd;
    @SerializedName("no")
    @Expose
    private String no;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("spd")
    @Expose
    private String spd;
    @SerializedName("animation_info")
    @Expose
    private AnimationInfo animationInfo;
    @SerializedName("abilities")
    @Expose
    private List<Ability> abilities = null;

    /**
     * Builds the text from a leading CRLF, a name-and-HP line, the element line and the status
     * line, each ending in CRLF. Max HP is grouped by the device locale, so 12345 becomes
     * "12,345HP" in an English locale and may use dots or spaces in others.
     */
    public String getEnemyData() {
        String ret = "";
        String enemyName = getDispName();
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        ret += "\r\n" + enemyName + ": " + format.format(getMaxHp()) + "HP\r\n";
        // When no element entry passes the filters, the helper returns an empty string, so this
        // step adds only a blank line.
        ret += elementalResists() + "\r\n";
        ret += statusVulnerabilities() + "\r\n";
        return ret;
    }

    /**
     * Turns a resist list into a vulnerability list. First it maps each defAttribute whose id is a
     * known status to that status name. Then it keeps only the entries of importantStatuses
     * missing from that list and joins them with ", ".
     */
    private String statusVulnerabilities() {
        List<String> statusResists = Stream.of(getDefAttributes())
                .filter(def -> DefAttribute.statuses.keySet().contains(def.getAttributeId()))
                .map(def -> DefAttribute.statuses.get(def.getAttributeId()))
                .toList();
        // Output order follows importantStatuses, not the JSON, so the same set of resists always
        // prints in the same order.
        String vuln = TextUtils.join(", ", Stream.of(DefAttribute.importantStatuses)
                .filterNot(status -> statusResists.contains(status))
                .toArray());
        // If every important status appears as a resist, the join is empty, and a fixed message
        // replaces it so the line is never blank.
        if (vuln.isEmpty()) {
            vuln = "No status vulnerabilities";
        }
        return vuln;
    }

    /**
     * Keeps entries whose id is a known element and whose factor is not "0". Each one is rendered
     * as the element name, a colon, and the text elementAdvantage gives for that factor. For
     * example, two matches give "A: x | B: y".
     */
    private String elementalResists() {
        List<DefAttribute> elementalResists = Stream.of(getDefAttributes())
                .filter(def -> DefAttribute.elements.keySet().contains(def.getAttributeId()))
                .filter(def -> !def.getFactor().equals("0"))
                .toList();
        List<String> elements = Stream.of(elementalResists)
                .map(element -> DefAttribute.elements.get(element.getAttributeId()) +
                        ": " + DefAttribute.elementAdvantage.get(element.getFactor()))
                .toList();
        // Unlike the status line, this one follows the order of defAttributes as it came from the
        // JSON.
        return TextUtils.join(" | ", elements);
    }

    public String getCastTimeType() {
        return castTimeType;
    }

    public void setCastTimeType(String castTimeType) {
        this.castTimeType = castTimeType;
    }

    public Integer getAtk() {
        return atk;
    }

    public void setAtk(Integer atk) {
        this.atk = atk;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public Integer getMdef() {
        return mdef;
    }

    public void setMdef(Integer mdef) {
        this.mdef = mdef;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCritical() {
        return critical;
    }

    public void setCritical(String critical) {
        this.critical = critical;
    }

    public Integer getDef() {
        return def;
    }

    public void setDef(Integer def) {
        this.def = def;
    }

    public String getEva() {
        return eva;
    }

    public void setEva(String eva) {
        this.eva = eva;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBreedId() {
        return breedId;
    }

    public void setBreedId(String breedId) {
        this.breedId = breedId;
    }

    public Integer getExp() {
        return exp;
    }

    public void setExp(Integer exp) {
        this.exp = exp;
    }

    public Integer getMatk() {
        return matk;
    }

    public void setMatk(Integer matk) {
        this.matk = matk;
    }

    public String getLooking() {
        return looking;
    }

    public void setLooking(String looking) {
        this.looking = looking;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public List<Object> getCounters() {
        return counters;
    }

    public void setCounters(List<Object> counters) {
        this.counters = counters;
    }

    public Integer getMaxHp() {
        return maxHp;
    }

    public void setMaxHp(Integer maxHp) {
        this.maxHp = maxHp;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public List<DefAttribute> getDefAttributes() {
        return defAttributes;
    }

    public void setDefAttributes(List<DefAttribute> defAttributes) {
        this.defAttributes = defAttributes;
    }

    public Integer getMnd() {
        return mnd;
    }

    public void setMnd(Integer mnd) {
        this.mnd = mnd;
    }

    public AnimationInfo getAnimationInfo() {
        return animationInfo;
    }

    public void setAnimationInfo(AnimationInfo animationInfo) {
        this.animationInfo = animationInfo;
    }

    public List<Ability> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<Ability> abilities) {
        this.abilities = abilities;
    }

}
