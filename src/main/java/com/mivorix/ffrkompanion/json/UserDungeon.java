package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one "user_dungeon" object. Every field is boxed or a reference, so any key absent
 * from the JSON leaves it null rather than zero or false.
 */
public class UserDungeon {

	/**
	 * The explicit null means an absent array stays null, not empty; callers must check both null
	 * and size zero, as WorldBattlesJson does.
	 */
	@SerializedName("stamina_list")
	@Expose
	private List<Integer> staminaList = null;
	/**
	 * Declared as Object, so Gson picks element types from the JSON itself: a number such as 5
	 * arrives as Double 5.0, and equals against Integer 5 is false.
	 */
	@SerializedName("unlocked_series_ids")
	@Expose
	private List<Object> unlockedSeriesIds = null;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("world_id")
	@Expose
	private Integer worldId;
	@SerializedName("button_style")
	@Expose
	private String buttonStyle;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("total_stamina")
	@Expose
	private Integer totalStamina;
	@SerializedName("ss_gauge_type")
	@Expose
	private Integer ssGaugeType;
	@SerializedName("type")
	@Expose
	private Integer type;
	@SerializedName("epilogue")
	@Expose
	private String epilogue;
	@SerializedName("progress_map_level")
	@Expose
	private Integer progressMapLevel;
	@SerializedName("platform_style")
	@Expose
	private Integer platformStyle;
	/**
	 * Boolean, not boolean: when "is_clear" is missing the value is null, and using it directly as
	 * an if condition throws NullPointerException. The same holds for is_new, is_master and
	 * is_unlocked.
	 */
	@SerializedName("is_clear")
	@Expose
	private Boolean isClear;
	@SerializedName("is_new")
	@Expose
	private Boolean isNew;
	@SerializedName("prologue")
	@Expose
	private String prologue;
	@SerializedName("buddy_additional_status_bonus_level")
	@Expose
	private Integer buddyAdditionalStatusBonusLevel;
	@SerializedName("challenge_level")
	@Expose
	private Integer challengeLevel;
	/**
	 * Nested objects are parsed into their own model classes; when the key is absent or JSON null
	 * the reference stays null.
	 */
	@SerializedName("prizes")
	@Expose
	private Prizes prizes;
	/**
	 * Element order follows the JSON array, and getDrops in WorldBattlesJson prints them in that
	 * order.
	 */
	@SerializedName("battle_drop_items")
	@Expose
	private List<BattleDropItem> battleDropItems = null;
	@SerializedName("battle_ticket_id_2_num")
	@Expose
	private BattleTicketId2Num battleTicketId2Num;
	@SerializedName("is_master")
	@Expose
	private Boolean isMaster;
	@SerializedName("series_id")
	@Expose
	private Integer seriesId;
	/**
	 * Held as a 32-bit Integer; a number above 2147483647 in the JSON makes Gson fail the whole
	 * parse rather than truncate. closed_at behaves the same.
	 */
	@SerializedName("opened_at")
	@Expose
	private Integer openedAt;
	@SerializedName("closed_at")
	@Expose
	private Integer closedAt;
	@SerializedName("order_no")
	@Expose
	private Integer orderNo;
	@SerializedName("is_unlocked")
	@Expose
	private Boolean isUnlocked;
	@SerializedName("stamina_consume_type")
	@Expose
	private Integer staminaConsumeType;
	@SerializedName("continue_allowable_type")
	@Expose
	private Integer continueAllowableType;
	@SerializedName("prologue_image_path")
	@Expose
	private String prologueImagePath;
	@SerializedName("epilogue_image_path")
	@Expose
	private String epilogueImagePath;
	@SerializedName("rank")
	@Expose
	private Integer rank;
	@SerializedName("ability_category_bonus_map")
	@Expose
	private AbilityCategoryBonusMap abilityCategoryBonusMap;
	/**
	 * UnlockConditions maps a single fixed key, so conditions under any other key are dropped
	 * during parsing.
	 */
	@SerializedName("unlock_conditions")
	@Expose
	private UnlockConditions unlockConditions;
	/**
	 * Same null-versus-empty rule as stamina_list; getCaptures in WorldBattlesJson returns "" for
	 * either.
	 */
	@SerializedName("captures")
	@Expose
	private List<Capture> captures = null;
	@SerializedName("bgm")
	@Expose
	private String bgm;
	@SerializedName("background_image_path")
	@Expose
	private String backgroundImagePath;

	/**
	 * 
	 * @return
	 *     The unlockConditions
	 */
	public UnlockConditions getUnlockConditions() {
		return unlockConditions;
	}

	/**
	 * 
	 * @param unlockConditions
	 *     The unlock_conditions
	 */
	public void setUnlockConditions(UnlockConditions unlockConditions) {
		this.unlockConditions = unlockConditions;
	}

	/**
	 * 
	 * @return
	 *     The closedAt
	 */
	public Integer getClosedAt() {
		return closedAt;
	}

	/**
	 * 
	 * @param closedAt
	 *     The closed_at
	 */
	public void setClosedAt(Integer closedAt) {
		this.closedAt = closedAt;
	}

	/**
	 * 
	 * @return
	 *     The orderNo
	 */
	public Integer getOrderNo() {
		return orderNo;
	}

	/**
	 * 
	 * @param orderNo
	 *     The order_no
	 */
	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * 
	 * @return
	 *     The staminaConsumeType
	 */
	public Integer getStaminaConsumeType() {
		return staminaConsumeType;
	}

	/**
	 * 
	 * @param staminaConsumeType
	 *     The stamina_consume_type
	 */
	public void setStaminaConsumeType(Integer staminaConsumeType) {
		this.staminaConsumeType = staminaConsumeType;
	}

	/**
	 * 
	 * @return
	 *     The epilogueImagePath
	 */
	public String getEpilogueImagePath() {
		return epilogueImagePath;
	}

	/**
	 * 
	 * @param epilogueImagePath
	 *     The epilogue_image_path
	 */
	public void setEpilogueImagePath(String epilogueImagePath) {
		this.epilogueImagePath = epilogueImagePath;
	}

	/**
	 * 
	 * @return
	 *     The bgm
	 */
	public String getBgm() {
		return bgm;
	}

	/**
	 * 
	 * @param bgm
	 *     The bgm
	 */
	public void setBgm(String bgm) {
		this.bgm = bgm;
	}

	/**
	 * 
	 * @return
	 *     The abilityCategoryBonusMap
	 */
	public AbilityCategoryBonusMap getAbilityCategoryBonusMap() {
		return abilityCategoryBonusMap;
	}

	/**
	 * 
	 * @param abilityCategoryBonusMap
	 *     The ability_category_bonus_map
	 */
	public void setAbilityCategoryBonusMap(AbilityCategoryBonusMap abilityCategoryBonusMap) {
		this.abilityCategoryBonusMap = abilityCategoryBonusMap;
	}

	/**
	 * 
	 * @return
	 *     The staminaList
	 */
	public List<Integer> getStaminaList() {
		// Getters return the stored object itself, not a copy, so changes made through a returned
		// list or nested object change this dungeon.
		return staminaList;
	}

	/**
	 * 
	 * @param staminaList
	 *     The stamina_list
	 */
	public void setStaminaList(List<Integer> staminaList) {
		// Keeps the caller's list reference; later changes to that list show up here.
		this.staminaList = staminaList;
	}

	/**
	 * 
	 * @return
	 *     The unlockedSeriesIds
	 */
	public List<Object> getUnlockedSeriesIds() {
		return unlockedSeriesIds;
	}

	/**
	 * 
	 * @param unlockedSeriesIds
	 *     The unlocked_series_ids
	 */
	public void setUnlockedSeriesIds(List<Object> unlockedSeriesIds) {
		this.unlockedSeriesIds = unlockedSeriesIds;
	}

	/**
	 * 
	 * @return
	 *     The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *     The id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 
	 * @return
	 *     The worldId
	 */
	public Integer getWorldId() {
		return worldId;
	}

	/**
	 * 
	 * @param worldId
	 *     The world_id
	 */
	public void setWorldId(Integer worldId) {
		this.worldId = worldId;
	}

	/**
	 * 
	 * @return
	 *     The buttonStyle
	 */
	public String getButtonStyle() {
		return buttonStyle;
	}

	/**
	 * 
	 * @param buttonStyle
	 *     The button_style
	 */
	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	/**
	 * 
	 * @return
	 *     The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *     The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return
	 *     The totalStamina
	 */
	public Integer getTotalStamina() {
		return totalStamina;
	}

	/**
	 * 
	 * @param totalStamina
	 *     The total_stamina
	 */
	public void setTotalStamina(Integer totalStamina) {
		this.totalStamina = totalStamina;
	}

	/**
	 * 
	 * @return
	 *     The ssGaugeType
	 */
	public Integer getSsGaugeType() {
		return ssGaugeType;
	}

	/**
	 * 
	 * @param ssGaugeType
	 *     The ss_gauge_type
	 */
	public void setSsGaugeType(Integer ssGaugeType) {
		this.ssGaugeType = ssGaugeType;
	}

	/**
	 * 
	 * @return
	 *     The type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 *     The type
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * 
	 * @return
	 *     The epilogue
	 */
	public String getEpilogue() {
		return epilogue;
	}

	/**
	 * 
	 * @param epilogue
	 *     The epilogue
	 */
	public void setEpilogue(String epilogue) {
		this.epilogue = epilogue;
	}

	/**
	 * 
	 * @return
	 *     The progressMapLevel
	 */
	public Integer getProgressMapLevel() {
		return progressMapLevel;
	}

	/**
	 * 
	 * @param progressMapLevel
	 *     The progress_map_level
	 */
	public void setProgressMapLevel(Integer progressMapLevel) {
		this.progressMapLevel = progressMapLevel;
	}

	/**
	 * 
	 * @return
	 *     The platformStyle
	 */
	public Integer getPlatformStyle() {
		return platformStyle;
	}

	/**
	 * 
	 * @param platformStyle
	 *     The platform_style
	 */
	public void setPlatformStyle(Integer platformStyle) {
		this.platformStyle = platformStyle;
	}

	/**
	 * 
	 * @return
	 *     The isClear
	 */
	public Boolean getIsClear() {
		return isClear;
	}

	/**
	 * 
	 * @param isClear
	 *     The is_clear
	 */
	public void setIsClear(Boolean isClear) {
		this.isClear = isClear;
	}

	/**
	 * 
	 * @return
	 *     The isNew
	 */
	public Boolean getIsNew() {
		return isNew;
	}

	/**
	 * 
	 * @param isNew
	 *     The is_new
	 */
	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * 
	 * @return
	 *     The prologue
	 */
	public String getPrologue() {
		return prologue;
	}

	/**
	 * 
	 * @param prologue
	 *     The prologue
	 */
	public void setPrologue(String prologue) {
		this.prologue = prologue;
	}

	/**
	 * 
	 * @return
	 *     The buddyAdditionalStatusBonusLevel
	 */
	public Integer getBuddyAdditionalStatusBonusLevel() {
		return buddyAdditionalStatusBonusLevel;
	}

	/**
	 * 
	 * @param buddyAdditionalStatusBonusLevel
	 *     The buddy_additional_status_bonus_level
	 */
	public void setBuddyAdditionalStatusBonusLevel(Integer buddyAdditionalStatusBonusLevel) {
		this.buddyAdditionalStatusBonusLevel = buddyAdditionalStatusBonusLevel;
	}

	/**
	 * 
	 * @return
	 *     The challengeLevel
	 */
	public Integer getChallengeLevel() {
		return challengeLevel;
	}

	/**
	 * 
	 * @param challengeLevel
	 *     The challenge_level
	 */
	public void setChallengeLevel(Integer challengeLevel) {
		this.challengeLevel = challengeLevel;
	}

	/**
	 * 
	 * @return
	 *     The prizes
	 */
	public Prizes getPrizes() {
		return prizes;
	}

	/**
	 * 
	 * @param prizes
	 *     The prizes
	 */
	public void setPrizes(Prizes prizes) {
		this.prizes = prizes;
	}

	/**
	 * 
	 * @return
	 *     The battleDropItems
	 */
	public List<BattleDropItem> getBattleDropItems() {
		return battleDropItems;
	}

	/**
	 * 
	 * @param battleDropItems
	 *     The battle_drop_items
	 */
	public void setBattleDropItems(List<BattleDropItem> battleDropItems) {
		this.battleDropItems = battleDropItems;
	}

	/**
	 * 
	 * @return
	 *     The battleTicketId2Num
	 */
	public BattleTicketId2Num getBattleTicketId2Num() {
		return battleTicketId2Num;
	}

	/**
	 * 
	 * @param battleTicketId2Num
	 *     The battle_ticket_id_2_num
	 */
	public void setBattleTicketId2Num(BattleTicketId2Num battleTicketId2Num) {
		this.battleTicketId2Num = battleTicketId2Num;
	}

	/**
	 * 
	 * @return
	 *     The isMaster
	 */
	public Boolean getIsMaster() {
		return isMaster;
	}

	/**
	 * 
	 * @param isMaster
	 *     The is_master
	 */
	public void setIsMaster(Boolean isMaster) {
		this.isMaster = isMaster;
	}

	/**
	 * 
	 * @return
	 *     The seriesId
	 */
	public Integer getSeriesId() {
		return seriesId;
	}

	/**
	 * 
	 * @param seriesId
	 *     The series_id
	 */
	public void setSeriesId(Integer seriesId) {
		this.seriesId = seriesId;
	}

	/**
	 * 
	 * @return
	 *     The openedAt
	 */
	public Integer getOpenedAt() {
		return openedAt;
	}

	/**
	 * 
	 * @param openedAt
	 *     The opened_at
	 */
	public void setOpenedAt(Integer openedAt) {
		this.openedAt = openedAt;
	}

	/**
	 * 
	 * @return
	 *     The isUnlocked
	 */
	public Boolean getIsUnlocked() {
		return isUnlocked;
	}

	/**
	 * 
	 * @param isUnlocked
	 *     The is_unlocked
	 */
	public void setIsUnlocked(Boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
	}

	/**
	 * 
	 * @return
	 *     The continueAllowableType
	 */
	public Integer getContinueAllowableType() {
		return continueAllowableType;
	}

	/**
	 * 
	 * @param continueAllowableType
	 *     The continue_allowable_type
	 */
	public void setContinueAllowableType(Integer continueAllowableType) {
		this.continueAllowableType = continueAllowableType;
	}

	/**
	 * 
	 * @return
	 *     The prologueImagePath
	 */
	public String getPrologueImagePath() {
		return prologueImagePath;
	}

	/**
	 * 
	 * @param prologueImagePath
	 *     The prologue_image_path
	 */
	public void setPrologueImagePath(String prologueImagePath) {
		this.prologueImagePath = prologueImagePath;
	}

	/**
	 * 
	 * @return
	 *     The rank
	 */
	public Integer getRank() {
		return rank;
	}

	/**
	 * 
	 * @param rank
	 *     The rank
	 */
	public void setRank(Integer rank) {
		this.rank = rank;
	}

	/**
	 * 
	 * @return
	 *     The captures
	 */
	public List<Capture> getCaptures() {
		return captures;
	}

	/**
	 * 
	 * @param captures
	 *     The captures
	 */
	public void setCaptures(List<Capture> captures) {
		this.captures = captures;
	}

    /**
     * Gson reads and writes the field directly, not through these accessors, so they play no part
     * in parsing.
     */
    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

}
