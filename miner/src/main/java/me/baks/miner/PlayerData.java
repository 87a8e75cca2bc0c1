/*
 * Holds one mining job's counters per player, and every instance sits in a static list. The
 * constructor registers each new object in that list. Lookup by player name scans the list and
 * returns the first record with that name. Removal is done by callers through the live list that
 * getClasses returns.
 */
package me.baks.miner;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerData {
	
	/**
	 * Mutable list shared by every caller. Entries stay until someone removes them through
	 * getClasses.
	 */
	public static List<PlayerData> classes;
	private String PLAYER_NAME;
	private int LEVEL;
	private int EXP;
	private int AMOUNT;
	private int AMOUNT_MAX;
	private int WEIGHT;
	private int MONEY;
	
	static {
		PlayerData.classes = new ArrayList<PlayerData>();
	}

	/**
	 * Self-registers on construction, so building a second record for the same name leaves both in
	 * the list.
	 */
	public PlayerData(final String name, final int level, final int exp, final int amount, final int amount_max, final int weight, final int money) {
		this.LEVEL = level;
		this.EXP = exp;
		this.PLAYER_NAME = name;
		this.AMOUNT = amount;
		this.AMOUNT_MAX = amount_max;
		this.WEIGHT = weight;
		this.MONEY = money;
		PlayerData.classes.add(this);
	}

	/**
	 * Linear scan by exact player name in insertion order. It returns the first match, or null
	 * when the player has no record.
	 */
	public static PlayerData getByPlayer(final Player player) {
		String name = player.getName();
		for (PlayerData pd : PlayerData.getClasses()) {
			if (pd.getName().equals(name)) {
				return pd;
			}
		}
		return null;
	}

	/**
	 * Returns the list itself, so removals made through it change the registry directly.
	 */
	public static List<PlayerData> getClasses() {
		return PlayerData.classes;
	}

	public String getName() {
		return this.PLAYER_NAME;
	}

	public void setName(final String name) {
		this.PLAYER_NAME = name;
	}

	public int getAmount() {
		return this.AMOUNT;
	}

	public void setAmount(final int amount) {
		this.AMOUNT = amount;
	}

	public int getAmountMax() {
		return this.AMOUNT_MAX;
	}

	public void setAmountMax(final int amountMax) {
		this.AMOUNT_MAX = amountMax;
	}

	public int getWeight() {
		return this.WEIGHT;
	}

	public void setWeight(final int weight) {
		this.WEIGHT = weight;
	}

	public int getMoney() {
		return this.MONEY;
	}

	public void setMoney(final int money) {
		this.MONEY = money;
	}

	public int getLevel() {
		return this.LEVEL;
	}

	public void setLevel(final int level) {
		this.LEVEL = level;
	}

	public int getExp() {
		return this.EXP;
	}

	public void setExp(final int exp) {
		this.EXP = exp;
	}

}
