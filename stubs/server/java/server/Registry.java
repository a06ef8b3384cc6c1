package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's command table: the POST commands by their "cmd" name and the GET pages by
 * path, each added by one area's XxxCommands.register(Registry).
 */
public class Registry {
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Command> pages = new HashMap<String, Command>();

	/** Adds the handler of a posted command; the same name twice is a mistake. */
	public void add(String cmd, Command command) {
		if (commands.put(cmd, command) != null)
			throw new IllegalStateException("command registered twice: " + cmd);
	}

	/** Adds the handler of a GET path (e.g. "/pecc"); params hold the query string. */
	public void get(String path, Command command) {
		if (pages.put(path, command) != null)
			throw new IllegalStateException("path registered twice: " + path);
	}

	Command command(String cmd) {
		return commands.get(cmd);
	}

	Command page(String path) {
		return pages.get(path);
	}
}
