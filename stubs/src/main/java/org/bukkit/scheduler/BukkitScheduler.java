package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: tasks run as the host advances ticks. A task with delay d runs at the d-th tick
 * from now (the next one for 0), a repeating one again period ticks after each tick it ran on. Async tasks run at
 * their tick too.
 */
public class BukkitScheduler {

	private static class Tarefa {
		int id;
		Runnable corpo;
		long proxima;
		long periodo;
	}

	private final List<Tarefa> tarefas = new ArrayList<Tarefa>();
	private long tick = 0;
	private int proximoId = 1;

	private int agendar(Runnable corpo, long atraso, long periodo) {
		Tarefa t = new Tarefa();
		t.id = proximoId++;
		t.corpo = corpo;
		t.proxima = tick + Math.max(atraso, 0);
		t.periodo = periodo;
		tarefas.add(t);
		return t.id;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable corpo, long atraso, long periodo) {
		return agendar(corpo, atraso, periodo);
	}

	public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable corpo, long atraso, long periodo) {
		return agendar(corpo, atraso, periodo);
	}

	public int runTaskLater(JavaPlugin plugin, Runnable corpo, long atraso) {
		return agendar(corpo, atraso, -1);
	}

	public void cancelTask(int id) {
		tarefas.removeIf(t -> t.id == id);
	}

	/** Advances n ticks, running each task that is due, in the order it was scheduled. */
	public void avancar(int n) {
		for (int i = 0; i < n; i++) {
			tick++;
			for (Tarefa t : new ArrayList<Tarefa>(tarefas)) {
				if (t.proxima > tick || !tarefas.contains(t))
					continue;
				if (t.periodo < 0)
					tarefas.remove(t);
				else
					t.proxima = tick + Math.max(t.periodo, 1);
				try {
					t.corpo.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
