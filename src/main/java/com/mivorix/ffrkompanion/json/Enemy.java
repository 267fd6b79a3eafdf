/*
 * Models one enemy entry as Gson binds it and gathers data from its children. getDrops and
 * getEnemies each walk the children list in order and merge what every Child reports. getDrops
 * builds one flat list of drops and getEnemies builds one concatenated string. getEnemies iterates
 * children with a for-each loop, so children must be non-null when it is called.
 */
package com.mivorix.ffrkompanion.json;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.Drop;

import java.util.List;

public class Enemy {

    @SerializedName("ai_id")
    @Expose
    private Long aiId;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * These are kept as untyped Object lists; none of their contents is read in this class.
     */
    @SerializedName("deform_animation_info")
    @Expose
    private List<Object> deformAnimationInfo = null;
    @SerializedName("is_sp_enemy")
    @Expose
    private Integer isSpEnemy;
    @SerializedName("children")
    @Expose
    private List<Child> children = null;
    @SerializedName("ai_arguments")
    @Expose
    private List<Object> aiArguments = null;

    /**
     * Each Child yields its own drop list, and flatMap splices those lists together in child
     * order. For example, two children with 2 and 1 drops give a single list of 3.
     */
    public List<Drop> getDrops() {
        return Stream.of(children)
                .map(Child::getDrops)
                .flatMap(Stream::of)
                .collect(Collectors.toList());
    }

    /**
     * Child strings are appended back to back with no separator, so any line breaks must come from
     * Child.getEnemies itself.
     */
    public String getEnemies() {
        StringBuilder sb = new StringBuilder();
        for (Child child : children) {
            String enemies = child.getEnemies();
            if (enemies.length() > 0) {
                sb.append(enemies);
            }
        }
        return sb.toString();
    }

    public List<Object> getDeformAnimationInfo() {
        return deformAnimationInfo;
    }

    public void setDeformAnimationInfo(List<Object> deformAnimationInfo) {
        this.deformAnimationInfo = deformAnimationInfo;
    }

    public Integer getIsSpEnemy() {
        return isSpEnemy;
    }

    public void setIsSpEnemy(Integer isSpEnemy) {
        this.isSpEnemy = isSpEnemy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Child> getChildren() {
        return children;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }

    public List<Object> getAiArguments() {
        return aiArguments;
    }

    public void setAiArguments(List<Object> aiArguments) {
        this.aiArguments = aiArguments;
    }

    public Long getAiId() {
        return aiId;
    }

    public void setAiId(Long aiId) {
        this.aiId = aiId;
    }

}
