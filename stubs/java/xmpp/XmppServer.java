/*
 * State is static and guarded by the class lock. Queued messages keep their send time and arrive
 * in order on connect, and a disconnect from a stale session is ignored.
 */
package xmpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the XMPP chat server (none can be had here): an in-process relay. A message sent
 * to an account reaches that account's open session at once, or is kept until the account
 * connects.
 */
public class XmppServer {
	public interface Session {
		void onMessage(String from, String body, long date);
	}

	private static final Map<String, Session> online = new HashMap<String, Session>();
	private static final Map<String, List<Object[]>> offline = new HashMap<String, List<Object[]>>();

	public static synchronized void connect(String user, Session session) {
		online.put(user, session);
		List<Object[]> queued = offline.remove(user);
		if (queued != null) {
			for (Object[] m : queued) {
				session.onMessage((String) m[0], (String) m[1], (Long) m[2]);
			}
		}
	}

	public static synchronized void disconnect(String user, Session session) {
		if (online.get(user) == session) {
			online.remove(user);
		}
	}

	public static synchronized void send(String from, String to, String body) {
		long date = System.currentTimeMillis();
		Session session = online.get(to);
		if (session != null) {
			session.onMessage(from, body, date);
		} else {
			List<Object[]> queued = offline.get(to);
			if (queued == null) {
				queued = new ArrayList<Object[]>();
				offline.put(to, queued);
			}
			queued.add(new Object[] { from, body, date });
		}
	}
}
