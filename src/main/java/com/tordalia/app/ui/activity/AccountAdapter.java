/*
 * Serves LoginUser rows to a list view, one account_item row each, showing the account name and
 * turning on the current marker only for the signed-in account's row.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.database.LoginUser;

import java.util.List;

/**
 * The stored accounts, the signed-in one marked.
 */
class AccountAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Kept as passed, not copied, so removals made by the owner show once notifyDataSetChanged is
	 * called.
	 */
	private final List<LoginUser> accounts;

	AccountAdapter(Context context, List<LoginUser> accounts) {
		this.inflater = LayoutInflater.from(context);
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public LoginUser getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an account's id changes when an account above it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the name and the marker's visibility are both set
		// every time, so nothing from its previous account carries over.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.account_item, parent, false);
		String name = getItem(position).getUserName();
		((TextView) view.findViewById(R.id.account_name)).setText(name);
		// Compared ignoring case, e.g. a stored "ABC" is marked while "abc" is signed in.
		boolean current = name.equalsIgnoreCase(MyApplication.getUserInfo().username);
		view.findViewById(R.id.account_current).setVisibility(current ? View.VISIBLE : View.GONE);
		return view;
	}
}
