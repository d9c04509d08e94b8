/*
 * Defines an enchantment with a caller-chosen id that can enchant no item by itself, conflicts
 * with nothing and has level 0 as both its start and maximum level.
 */
package NormeNia;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

public class Glow
  extends Enchantment
{
  public int getMaxLevel()
  {
    return 0;
  }
  
  public int getStartLevel()
  {
    return 0;
  }
  
  public boolean conflictsWith(Enchantment enchantment)
  {
    return false;
  }
  
  public String getName()
  {
    return API.decodeText("");
  }
  
  public boolean canEnchantItem(ItemStack item)
  {
    return false;
  }
  
  public EnchantmentTarget getItemTarget()
  {
    return EnchantmentTarget.ALL;
  }
  
  /**
   * The id goes straight to Bukkit's Enchantment(int) constructor.
   */
  public Glow(int id)
  {
    super(id);
  }
}
