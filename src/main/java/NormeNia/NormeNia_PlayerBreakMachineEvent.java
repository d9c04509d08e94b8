/*
 * Carries which player broke which machine and where, as a cancellable Bukkit event. Bukkit finds
 * listeners through the static getHandlerList, and getHandlers returns that same HandlerList,
 * which every instance of this class shares.
 */
package NormeNia;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NormeNia_PlayerBreakMachineEvent
  extends Event
  implements Cancellable
{
  private boolean cancel = false;
  private static final HandlerList handlers = new HandlerList();
  private String machine;
  private Player player;
  private Location location;
  
  public static HandlerList getHandlerList()
  {
    return handlers;
  }
  
  public HandlerList getHandlers()
  {
    return handlers;
  }
  
  public String getMachineName()
  {
    return this.machine;
  }
  
  public Location getMachineLocation()
  {
    return this.location;
  }
  
  public Player getPlayer()
  {
    return this.player;
  }
  
  public boolean isCancelled()
  {
    return this.cancel;
  }
  
  public void setCancelled(boolean paramBoolean)
  {
    this.cancel = paramBoolean;
  }
  
  /**
   * Each event starts uncancelled; listeners change the flag through setCancelled and whoever
   * fires the event reads it back through isCancelled.
   */
  public NormeNia_PlayerBreakMachineEvent(Player player, Location location, String machine)
  {
    this.cancel = false;
    this.machine = machine;
    this.location = location;
    this.player = player;
  }
}
