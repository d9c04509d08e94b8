/*
 * Carries which player placed which machine and at what location, as a cancellable Bukkit event.
 * One static HandlerList serves both getHandlerList, which Bukkit looks up, and getHandlers, so
 * every instance shares it.
 */
package NormeNia;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NormeNia_PlayerPlaceMachineEvent
  extends Event
  implements Cancellable
{
  private static final HandlerList handlers = new HandlerList();
  private String machine;
  private Player player;
  private Location location;
  private boolean cancel = false;
  
  public void setCancelled(boolean paramBoolean)
  {
    this.cancel = paramBoolean;
  }
  
  public HandlerList getHandlers()
  {
    return handlers;
  }
  
  public String getMachineName()
  {
    return this.machine;
  }
  
  public Player getPlayer()
  {
    return this.player;
  }
  
  public Location getMachineLocation()
  {
    return this.location;
  }
  
  public boolean isCancelled()
  {
    return this.cancel;
  }
  
  public static HandlerList getHandlerList()
  {
    return handlers;
  }
  
  /**
   * The event is built uncancelled; only a listener calling setCancelled(true) changes that before
   * the firing code checks isCancelled.
   */
  public NormeNia_PlayerPlaceMachineEvent(Player player, Location location, String machine)
  {
    this.cancel = false;
    this.machine = machine;
    this.location = location;
    this.player = player;
  }
}
