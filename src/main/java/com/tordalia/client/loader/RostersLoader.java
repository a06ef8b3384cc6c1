/*
 * Loads the signed-in account's roster contacts off the main thread and sorts them with
 * rosterComparator, which orders by sort name and puts contacts without one last. The last list is
 * cached and redelivered on each start, and it is reloaded only when content changed or nothing is
 * cached. onRostersLoaded is an empty hook that subclasses can override to see each delivered
 * list.
 */
package com.tordalia.client.loader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.RosterStore;
import com.tordalia.client.data.model.RosterContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RostersLoader extends AsyncTaskLoader {
	Context context;
	List<RosterContact> rosters;
	public final static Comparator<RosterContact> rosterComparator = new RosterComparator();
	
	public RostersLoader(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onStartLoading() {
		if (rosters != null) {
			deliverRosters(rosters);
		}

		if (takeContentChanged() || rosters == null) {
			forceLoad();
		}
	}

	public void deliverRosters(List<RosterContact> result) {
		if (isReset()) {
			if (result != null)
				onRostersLoaded(result);
		}
		// Caching the list here lets onStartLoading hand the previous list back immediately.
		this.rosters = result;

		if (isStarted()) {
			super.deliverResult(result);
		}

		if (result != null) {
			onRostersLoaded(result);
		}
	}

	protected void onRostersLoaded(List<RosterContact> result) {
	}

	@Override
	public Object loadInBackground() {
		return loadRosters();
	}

	public List<RosterContact> loadRosters() {
		AccountPrefs accountPrefs = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(context));
		List<RosterContact> result = new RosterStore(context).queryRoster("user = ?", new String[]{accountPrefs.user},null);
		if (result == null)
			result = new ArrayList<RosterContact>();
		// Sorting relies on the sort names that queryRoster sets from each nickname.
		Collections.sort(result, rosterComparator);
		return result;
	}

	@Override
	public void deliverResult(Object result) {
		deliverRosters((List<RosterContact>) result);
	}
}
