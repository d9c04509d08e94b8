/*
 * Reports a player trying to put fuel into a machine, giving the player, the location and the
 * machine name. It does not implement Cancellable and has no setters, so listeners can only read
 * it; its static HandlerList is shared by all instances as Bukkit requires.
 */
package NormeNia;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NormeNia_PlayerTryPutFuelEvent
  extends Event
{
  private static final HandlerList handlers = new HandlerList();
  private String machine;
  private Player player;
  private Location location;
  
  public String getMachineName()
  {
    return this.machine;
  }
  
  public Player getPlayer()
  {
    return this.player;
  }
  
  public HandlerList getHandlers()
  {
    return handlers;
  }
  
  public Location getMachineLocation()
  {
    return this.location;
  }
  
  public static HandlerList getHandlerList()
  {
    return handlers;
  }
  
  public NormeNia_PlayerTryPutFuelEvent(Player player, Location location, String machine)
  {
    this.machine = machine;
    this.location = location;
    this.player = player;
  }
}
