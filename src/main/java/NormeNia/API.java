/*
 * Exposes the plugin's shared state held on the Main singleton through static calls: the map of
 * placed machines keyed by block location, the names of loaded worlds resolved to World objects,
 * the list of active machine locations and the ativa flag. ativarMaquina is the one call that
 * changes that state. It reads the machine's settings under Maquinas.<name> in the config, builds
 * the drop item and schedules a repeating drop. It also schedules a later task that stops the drop
 * and takes the location back off the active list. decodeText turns the stored message literals
 * into text, and its key depends on which method calls it.
 */
package NormeNia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class API
{
  
  /**
   * Returns the map object held by Main, with block locations as keys and machine names as values;
   * getAllPlacedMachines returns the very same object. If reaching it throws, the message is
   * logged and null is returned, so callers have to allow for null.
   */
  public static HashMap<Location, String> getDatabase()
  {
    try
    {
      HashMap<Location, String> db = Main.getInstace().db;
      return db;
    }
    catch (Exception e)
    {
      Main.getInstace().log(decodeText(""), new StringBuilder(decodeText("")).append(e.getMessage()).toString());
      System.out.println(decodeText(""));
    }
    return null;
  }
  
  // The key is the calling class name followed by the calling method name,
  // so the result depends on where this is called from.
  public static String decodeText(String h)
  {
    int cifra = (5 << 3 ^ 0x4);
    int escala = 2;
    // Index 1 of a fresh stack trace is the direct caller, so the same input decodes differently
    // from each calling method, and routing a call through a helper would change the key.
    String key = new RuntimeException().getStackTrace()[1].getClassName();
    key = new StringBuffer(key).append(new RuntimeException().getStackTrace()[1].getMethodName()).toString();
    char[] decoded = new char[h.length()];
    int int1 = (3 ^ 0x5) << 4 ^ escala << 2 ^ 0x1;
    int int2 = (3 ^ 0x5) << 3 ^ 0x3;
    // The walk runs backward through h and backward through the key; for a three-character input,
    // positions 2 and 1 both use the last key character, then position 0 uses the one before it
    // and the loop stops.
    int keyPoss = key.length() - 1;
    int poss = keyPoss;
    int i = h.length() - 1;
    while (i >= 0)
    {
      // Both characters of a pair use the same key character
      decoded[i] = ((char)(int2 ^ h.charAt(i--) ^ key.charAt(keyPoss)));
      if (i < 0) {
        break;
      }
      decoded[i] = ((char)(int1 ^ h.charAt(i--) ^ key.charAt(keyPoss--)));
      // Wrapping keeps the key cyclic when the input needs more key characters than the key has.
      if (keyPoss < 0) {
        keyPoss = poss;
      }
    }
    return new String(decoded);
  }
  
  // Hands back the text as it is written, for the literals that are not scrambled.
  public static String text(String h)
  {
    return h;
  }
  
  /**
   * Each stored world name goes through Bukkit.getWorld, which yields null for a name with no
   * loaded world; that null is added as it is, so the list keeps the stored order but can hold
   * nulls.
   */
  public static List<World> getLoadedWorlds()
  {
    List<World> loadedWorlds1 = new ArrayList();
    Iterator localIterator = Main.getInstace().loadedWorlds.iterator();
    while (localIterator.hasNext())
    {
      String loadedWorlds2 = (String)localIterator.next();
      try
      {
        loadedWorlds1.add(Bukkit.getWorld(loadedWorlds2));
      }
      catch (Exception e)
      {
        Main.getInstace().log(decodeText(""), new StringBuilder(decodeText("")).append(e.getMessage()).toString());
        System.out.println(decodeText(""));
      }
    }
    return loadedWorlds1;
  }
  
  public static void openDropsInventory(Player player) {}
  
  public static HashMap<Location, String> getAllPlacedMachines()
  {
    try
    {
      HashMap<Location, String> db = Main.getInstace().db;
      return db;
    }
    catch (Exception e)
    {
      Main.getInstace().log(decodeText(""), new StringBuilder(decodeText("")).append(e.getMessage()).toString());
      System.out.println(decodeText(""));
    }
    return null;
  }
  
  public static Boolean MachineActive()
  {
    return Main.getInstace().ativa;
  }
  
  public static void sellPlayerDrops(String playerName, Boolean open) {}
  
  public static void sellPlayerDrops(Player playerName, Boolean open) {}
  
  /**
   * Returns Main's own list object, so it changes as ativarMaquina adds locations and its end task
   * removes them.
   */
  public static List<Location> getActiveMachinesLocations()
  {
    try
    {
      List<Location> maquinasAtivas = Main.getInstace().maquinasAtivas;
      return maquinasAtivas;
    }
    catch (Exception e)
    {
      Main.getInstace().log(decodeText(""), new StringBuilder(decodeText("")).append(e.getMessage()).toString());
      System.out.println(decodeText(""));
    }
    return null;
  }
  
  /**
   * Only works for a location that already has a db entry; without one it prints and returns
   * before touching any state or scheduling anything.
   */
  public static void ativarMaquina(final Location machineLocation, Long duration)
  {
    if (!Main.getInstace().db.containsKey(machineLocation))
    {
      System.out.println(decodeText(""));
      return;
    }
    try
    {
      // Drops spawn at the centre of the block and one and a half blocks up, so they appear above
      // the machine.
      final Location dropLocation = new Location(machineLocation.getWorld(), machineLocation.getX() + 0.5D, machineLocation.getY() + 1.5D, machineLocation.getZ() + 0.5D);
      String material = null;
      String name = null;
      final List<String> lore = new ArrayList();
      try
      {
        // The Drop value is split on ';' into material, display name and lore, and the lore is
        // split again on '|', escaped because split takes a regex. If the key is missing or there
        // are fewer than three fields, the exception is swallowed and whatever was read before it
        // stays.
        String[] loreNew = Main.getInstace().getConfig().getString(text("Maquinas.") + Main.getInstace().db.get(machineLocation) + text(".Drop")).split(text(";"));
        if (!loreNew[0].equalsIgnoreCase(decodeText("")))
        {
          material = loreNew[0];
        }
        else
        {
          material = null;
        }
        if (!loreNew[1].equalsIgnoreCase(decodeText("")))
        {
          name = Main.getInstace().toColor(loreNew[1]);
        }
        else
        {
          name = null;
        }
        if (!loreNew[2].equalsIgnoreCase(decodeText("")))
        {
          for (String s : loreNew[2].split(text("\\|"))) {
            lore.add(Main.getInstace().toColor(s));
          }
        }
      }
      catch (Exception e) {}
      final ItemStack drop = Main.getInstace().makeItem(material, name, lore, false);
      
      // QuantidadeDrop sets how many items each single drop holds.
      drop.setAmount(Main.getInstace().getConfig().getInt(text("Maquinas.") + Main.getInstace().db.get(machineLocation) + text(".QuantidadeDrop")));
      
      Main.getInstace().maquinasAtivas.add(machineLocation);
      // The location is listed as active before the task starts. The repeating task has no first
      // delay, so one drop falls at once, then one every Intervalo seconds; Intervalo 5 gives 100
      // ticks.
      final Integer timer = Integer.valueOf(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Main.getInstace(), new Runnable()
      {
        public void run()
        {
          machineLocation.getWorld().dropItem(dropLocation, drop);
        }
      }, 0L, Main.getInstace().getConfig().getInt(text("Maquinas.") + Main.getInstace().db.get(machineLocation) + text(".Intervalo")) * 20));
      // A duration of zero or less leaves the drop running and the location in maquinasAtivas with
      // no end. Otherwise, a duration of 3 ends after 60 ticks in seconds mode or after 3600 ticks
      // in minutes mode.
      if (duration.longValue() <= 0L) {
        return;
      }
      // The config flag selects seconds (20 ticks) or minutes (1200 ticks) as the unit
      new BukkitRunnable()
      {
        public void run()
        {
          // The task id captured when scheduling is the only handle that stops the repeating drop;
          // the location leaves the active list in the same step.
          Bukkit.getScheduler().cancelTask(timer.intValue());
          Main.getInstace().maquinasAtivas.remove(machineLocation);
        }
      }.runTaskLater(Main.getInstace(), Main.getInstace().getConfig().getBoolean(text("TempoEmSegundos")) ? 20L * duration : 1200L * duration);
    }
    catch (Exception e)
    {
      // Errors from config reads or scheduling are logged with the exception message here instead
      // of reaching the caller.
      Main.getInstace().log(decodeText(""), new StringBuilder(decodeText("")).append(e.getMessage()).toString());
      System.out.println(decodeText(""));
    }
  }
}
