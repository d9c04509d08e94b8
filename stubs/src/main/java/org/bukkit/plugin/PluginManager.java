package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: finds @EventHandler methods and calls them by priority. */
public class PluginManager {

	private final List<Object[]> ouvintes = new ArrayList<Object[]>();

	public void registerEvents(Listener ouvinte, JavaPlugin plugin) {
		// The plug-in is neither kept nor checked; Bukkit refuses registration from a disabled
		// plug-in and drops its listeners when it is disabled.
		for (Method m : ouvinte.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				ouvintes.add(new Object[] { ouvinte, m });
	}

	/** Runs each handler of the event's class, from LOWEST to MONITOR, skipping cancelled events where asked. */
	public void callEvent(Event evento) {
		List<Object[]> chamar = new ArrayList<Object[]>();
		for (Object[] o : ouvintes)
			if (((Method) o[1]).getParameterTypes()[0].isInstance(evento))
				chamar.add(o);
		Collections.sort(chamar, Comparator.comparing(o -> ((Method) o[1]).getAnnotation(EventHandler.class).priority()));
		for (Object[] o : chamar) {
			Method m = (Method) o[1];
			if (m.getAnnotation(EventHandler.class).ignoreCancelled() && evento instanceof Cancellable
					&& ((Cancellable) evento).isCancelled())
				continue;
			try {
				m.invoke(o[0], evento);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass event " + evento.getClass().getSimpleName() + " to " + m);
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
