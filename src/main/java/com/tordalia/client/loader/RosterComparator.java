package com.tordalia.client.loader;

import android.text.TextUtils;

import com.tordalia.client.data.model.RosterContact;

import java.text.Collator;
import java.util.Comparator;

class RosterComparator implements Comparator {

	/**
	 * Sort keys are compared with the default-locale Collator. A null or empty key sorts after every
	 * other key, and two such keys count as equal.
	 */
	public int compareByName(RosterContact object1, RosterContact object2) {
		if(!TextUtils.isEmpty(object1.getSortName()) && !TextUtils.isEmpty(object2.getSortName())) {
			return Collator.getInstance().compare(object1.getSortName(), object2.getSortName());
		}
		return Boolean.compare(TextUtils.isEmpty(object1.getSortName()), TextUtils.isEmpty(object2.getSortName()));
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareByName((RosterContact) object1, (RosterContact) object2);
	}

}
