/*
 * Adds a user_dungeon object to what StaminaJson holds and turns its drop and capture lists into
 * display text. Each builder returns an empty string when the dungeon or its list is null or
 * empty. Otherwise it returns a header from string resources, a dashed rule, then one line per
 * item from its toString, with each line ending in CRLF.
 */
package com.mivorix.ffrkompanion.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mivorix.ffrkompanion.OverlayService;
import com.mivorix.ffrkompanion.R;

public class WorldBattlesJson extends StaminaJson {
	
	public String getDrops() {
		// The short-circuit order keeps the list getters from running on a null dungeon.
		if (userDungeon != null && userDungeon.getBattleDropItems() != null && userDungeon.getBattleDropItems().size() != 0) {
			StringBuilder drops = new StringBuilder();
			drops.append(OverlayService.getContext().getString(R.string.possible_drops));
			drops.append("\r\n----------\r\n");
			for (BattleDropItem drop:userDungeon.getBattleDropItems()) {
				drops.append(drop.toString());
				drops.append("\r\n");
			}
			return drops.toString();
		} else {
			return "";
		}
	}

	/**
	 * Uses the same layout as getDrops, but with the target-score header.
	 */
	public String getCaptures() {
		if (userDungeon != null && userDungeon.getCaptures() != null && userDungeon.getCaptures().size() != 0) {
			StringBuilder captures = new StringBuilder();
			captures.append(OverlayService.getContext().getString(R.string.target_score));
			captures.append("\r\n----------\r\n");
			for (Capture capture:userDungeon.getCaptures()) {
				captures.append(capture.toString());
				captures.append("\r\n");
			}
			return captures.toString();
		} else {
			return "";
		}
	}

	@SerializedName("user_dungeon")
	@Expose
	private UserDungeon userDungeon = null;

	/**
	 * 
	 * @return
	 *     The userDungeon
	 */
	public UserDungeon getUserDungeon() {
		return userDungeon;
	}

	/**
	 * 
	 * @param userDungeon
	 *     The user_dungeon
	 */
	public void setUserDungeon(UserDungeon userDungeon) {
		this.userDungeon = userDungeon;
	}

}
