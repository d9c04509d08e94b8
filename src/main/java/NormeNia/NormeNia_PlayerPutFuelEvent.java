/*
 * Carries a player putting a named fuel into a machine, together with the fuel time, drop amount
 * and infinito flag the fuel gives. Listeners can cancel the event or change those three values
 * before the firing code reads them back. It has one static HandlerList, shared by all instances
 * as Bukkit's event lookup needs.
 */
package NormeNia;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NormeNia_PlayerPutFuelEvent
  extends Event
  implements Cancellable
{
  private String fuel;
  private String machine;
  private Player player;
  private Location location;
  private int time;
  private int drop;
  private boolean infinito;
  private boolean cancel = false;
  private static final HandlerList handlers = new HandlerList();
  
  public void setCancelled(boolean paramBoolean)
  {
    this.cancel = paramBoolean;
  }
  
  /**
   * Boxed from the int field on each call, so it never returns null.
   */
  public Integer getFuelTime()
  {
    return Integer.valueOf(this.time);
  }
  
  /**
   * Setters on time, drop and infinito let a listener change what the fuel gives without
   * cancelling the event.
   */
  public void setFuelTime(int paramInt)
  {
    this.time = paramInt;
  }
  
  public Integer getDropAmount()
  {
    return Integer.valueOf(this.drop);
  }
  
  public void setDropAmount(int paramInt)
  {
    this.drop = paramInt;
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
  
  public Boolean isFuelInfinito()
  {
    return Boolean.valueOf(this.infinito);
  }
  
  public void setFuelInfinito(boolean paramBoolean)
  {
    this.infinito = paramBoolean;
  }
  
  public boolean isCancelled()
  {
    return this.cancel;
  }
  
  public static HandlerList getHandlerList()
  {
    return handlers;
  }
  
  public String getFuelName()
  {
    return this.fuel;
  }
  
  /**
   * The parameter order puts drop before time, the reverse of the field order, so swapped int
   * arguments still compile.
   */
  public NormeNia_PlayerPutFuelEvent(Player player, Location location, String machine, String fuel, int drop, int time, boolean infinito)
  {
    this.cancel = false;
    this.drop = drop;
    this.fuel = fuel;
    this.machine = machine;
    this.location = location;
    this.player = player;
    this.time = time;
    this.infinito = infinito;
  }
}
