/*
 * Backs the violation results list with a list of TicketsBean and a flag telling whether those
 * rows are real tickets. Rows follow the view-holder pattern: views are looked up once per
 * inflated row and reused through the row's tag. When hasTickets is false the plate, fine and
 * detail button are hidden, leaving only the time and place text. The plate shown comes from the
 * results activity's intent extra brandId, not from the ticket.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.PeccResultsBean.TicketsBean;

import java.util.ArrayList;

/**
 * One row per ticket: plate, time, fine, place and offence, with a button that places it on the map.
 * Without tickets the single row carries the query time and the service's note.
 */
class PeccResultsAdapter extends BaseAdapter {
	final PeccResultsActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Starts empty so getCount is 0 before setTickets; the list passed to setTickets is kept by
	 * reference.
	 */
	private ArrayList<TicketsBean> tickets = new ArrayList<TicketsBean>();
	/**
	 * True by default, so rows show ticket fields unless setHasTickets(false) is called.
	 */
	private boolean hasTickets = true;

	PeccResultsAdapter(Context context, PeccResultsActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Neither setter calls notifyDataSetChanged, so callers must refresh the list themselves after
	 * changing data.
	 */
	void setTickets(ArrayList<TicketsBean> tickets) {
		this.tickets = tickets;
	}

	void setHasTickets(boolean hasTickets) {
		this.hasTickets = hasTickets;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; rows have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeccResultsViewHolder holder;
		// Only a newly inflated row looks up its views; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pecc_results_item, parent, false);
			holder = new PeccResultsViewHolder(activity);
			holder.plateText = (TextView) convertView.findViewById(R.id.pecc_plate);
			holder.dateText = (TextView) convertView.findViewById(R.id.pecc_date);
			holder.amountText = (TextView) convertView.findViewById(R.id.pecc_amount);
			holder.placeText = (TextView) convertView.findViewById(R.id.pecc_place);
			holder.detailButton = (Button) convertView.findViewById(R.id.pecc_detail);
			convertView.setTag(holder);
		} else {
			holder = (PeccResultsViewHolder) convertView.getTag();
		}
		TicketsBean ticket = tickets.get(position);
		holder.dateText.setText(ticket.when);
		// Place and offence are joined by a space, and trim drops that space when one side is
		// empty.
		holder.placeText.setText((ticket.where + " " + ticket.what).trim());
		// Visibility is set on every bind because a recycled row keeps whatever visibility it was
		// last given.
		int ticketViews = hasTickets ? View.VISIBLE : View.GONE;
		holder.plateText.setVisibility(ticketViews);
		holder.amountText.setVisibility(ticketViews);
		holder.detailButton.setVisibility(ticketViews);
		if (hasTickets) {
			holder.plateText.setText(activity.getIntent().getStringExtra("brandId"));
			holder.amountText.setText(activity.getString(R.string.pecc_money, ticket.money));
			// A new listener is made on each bind so the button acts on the ticket now shown, not
			// the one the recycled row showed before.
			holder.detailButton.setOnClickListener(new PeccTicketClickListener(this, ticket));
		}
		return convertView;
	}
}
