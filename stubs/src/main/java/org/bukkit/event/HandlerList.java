package org.bukkit.event;

/** Stand-in for Bukkit's HandlerList: the stand-in's PluginManager keeps the listeners, so it holds nothing. */
public class HandlerList {
}
