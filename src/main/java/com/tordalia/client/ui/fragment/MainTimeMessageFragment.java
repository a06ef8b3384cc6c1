/*
 * Lists recent conversations that TimeMsgLoader loads into a MessageListAdapter. The list reloads
 * on every resume and whenever anything under ChatProvider.CONTENT_URI changes, through a
 * MessageObserver registered in onResume and removed in onPause, so no reload runs while paused.
 * Tapping a row, or choosing chat in its context menu, opens ChatActivity for that jid. The delete
 * item removes the account's stored messages for that jid and reloads the list.
 */
package com.tordalia.client.ui.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.client.adapter.MessageListAdapter;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.loader.MessageItem;
import com.tordalia.client.loader.TimeMsgLoader;
import com.tordalia.client.ui.chat.ChatActivity;

import java.util.List;

/**
 * LoaderCallbacks is raw, so onLoadFinished receives Object and casts it to the message list.
 */
public class MainTimeMessageFragment extends ListFragment implements LoaderCallbacks {
	private MessageListAdapter adapter;
	private ContentObserver messageObserver = new MessageObserver(this);

	private void openChat(String jid, String nickname) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The jid travels as the intent's data URI and the nickname as an extra.
		intent.setData(Uri.parse(jid));
		intent.putExtra(ChatActivity.EXTRA_NICKNAME, nickname);
		startActivity(intent);
	}

	/**
	 * Runs in onActivityCreated, so the adapter exists before onResume's first reload.
	 */
	private void initList() {
		setEmptyText("无消息");
		adapter = new MessageListAdapter(getActivity());
		setListAdapter(adapter);
	}

	public void reloadMessages() {
		// Loader id 0 is restarted, not reused, so every call builds a fresh TimeMsgLoader and
		// drops the previous query. MessageObserver calls this too.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuItem.getMenuInfo();
		// info.position indexes the adapter directly, the same way onListItemClick does.
		MessageItem item = adapter.getMessage(info.position);

		if (menuItem.getItemId() == R.id.timechat_chat) {
			openChat(item.getJid(), item.getNickname());
			return true;
		} else if (menuItem.getItemId() == R.id.timechat_delete) {
			// Deletes every stored message of this account with this jid, not just the selected row.
			getActivity().getContentResolver().delete(ChatProvider.CONTENT_URI, "user = ? AND jid = ?", new String[] { new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(getActivity())).user, item.getJid() });

			reloadMessages();
			return true;
		}

		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		MessageItem item = adapter.getMessage(info.position);
		// The menu header shows the conversation's nickname.
		menu.setHeaderTitle(item.getNickname());
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.timechat_option, menu);
	}

	@Override
	public Loader<List<MessageItem>> onCreateLoader(int id, Bundle args) {
		return new TimeMsgLoader(getActivity());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		MessageItem item = adapter.getMessage(position);
		openChat(item.getJid(), item.getNickname());
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Unchecked cast of the loader's result to the message list.
		onMessagesLoaded(loader, (List) data);
	}

	public void onMessagesLoaded(Loader<List<MessageItem>> loader, List<MessageItem> messages) {
		// The adapter takes the new list and is then told to redraw.
		adapter.setMessages(messages);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// The adapter stays: after restartLoader the old loader is reset once the new data is shown.
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(messageObserver);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.reloadMessages();
		// The true argument also reports changes to URIs below CONTENT_URI, so per-conversation
		// inserts trigger a reload.
		getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, messageObserver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Divider and height are set on the list before the base class finishes view setup.
		getListView().setDivider(getResources().getDrawable(R.drawable.listdiver));
		getListView().setDividerHeight((int) getResources().getDimension(R.dimen.list_driver_h));
		// Registering the list enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		super.onViewCreated(view, savedInstanceState);
	}

}
