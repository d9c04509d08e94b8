package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** Stand-in for a player's inventory: 36 slots, of which the held one (0 to 8) is the hand. */
public class PlayerInventory extends Inventory {

	private int mao = 0;

	public PlayerInventory() {
		super(InventoryType.PLAYER, 36, "container.inventory");
	}

	public void setHeldItemSlot(int slot) {
		mao = slot;
	}

	public int getHeldItemSlot() {
		return mao;
	}

	/** Never null: an empty hand holds air. */
	public ItemStack getItemInHand() {
		if (getItem(mao) == null)
			setItem(mao, new ItemStack(Material.AIR, 0));
		return getItem(mao);
	}

	public void setItemInHand(ItemStack item) {
		setItem(mao, item);
	}
}
