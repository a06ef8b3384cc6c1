/*
 * Shows a list of trip segments, one row per RoadSegItem. Each row has start and end times cut to
 * hours and minutes, the two addresses shortened against each other, the mileage, and the stay
 * between this segment's end and the next one's start. getView fills rows through a
 * CarHistoryViewHolder kept in the row's tag. Each delete control gets a CarHistoryDeleteListener,
 * which confirms and then passes the segment's recUid and position to the owning
 * CarHistoryListActivity. setItems and removeItem change the list without redrawing, so callers
 * must follow them with notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.widget.SwipeListView;
import com.tordalia.app.utils.DownloadUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CarHistoryAdapter extends BaseAdapter {

    CarHistoryListActivity activity;
    public ArrayList<RoadSegItem> items = new ArrayList<RoadSegItem>();
    LayoutInflater inflater;

    public CarHistoryAdapter(CarHistoryListActivity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(String periodTime) {
        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(periodTime);
            format = new SimpleDateFormat("HH:mm");
            result = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public RoadSegItem getSegment(int position) {
        return (items.get(position));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list by reference and does not redraw.
     */
    public void setItems(ArrayList<RoadSegItem> items) {
        this.items = items;
    }

    /**
     * Returns the start address without a leading two-character prefix, and the end address with
     * their shared leading part cut after the lowest level marker that part contains. If either
     * address is empty, both are returned untouched. Example: start "XX省YY市ZZ区A路" and end
     * "XX省YY市ZZ区B路" first differ at index 9, so the shared part is "XX省YY市ZZ区". Its district
     * marker is at 8, so the end shows as "B路" and the start is returned whole.
     */
    public String[] splitAddress(String startLocation, String endLocation) {
        String[] result;
        if (TextUtils.isEmpty(startLocation) || TextUtils.isEmpty(endLocation)) {
            result = new String[2];
            result[0] = startLocation;
            result[1] = endLocation;
            return result;
        }
        result = new String[2];

        if (startLocation.startsWith("中国")) {
            result[0] = startLocation.substring(2);
        } else {
            result[0] = startLocation;
        }

        // Length of the shared leading part of both addresses
        int i = 0, shorterLength = Math.min(startLocation.length(), endLocation.length());
        if (!startLocation.equals(endLocation)) {
            // The scan stops one character short of the shorter length. If one address begins the
            // other, or they differ only at that last index, i is reset to 0 and the end address
            // is shown in full.
            for (; i < shorterLength - 1; i++) {
                if (!startLocation.substring(i, i + 1).equals(endLocation.substring(i, i + 1)))
                    break;
            }
            // No differing character found before the last one
            if (i >= shorterLength - 1) {
                i = 0;
            }
        } else {
            // Identical addresses share all but their last character.
            i = shorterLength - 1;
        }
        String sharedPrefix = startLocation.substring(0, i);
        int provincePosition = sharedPrefix.indexOf("省");
        int cityPosition = sharedPrefix.indexOf("市");

        // Markers are searched in the shared part but the index is applied to endLocation, which
        // works because both strings match on every character of that part. The order is district
        // or county, then city, then province.
        int areaPosition = sharedPrefix.indexOf("区");
        if (areaPosition == -1) {
            areaPosition = sharedPrefix.indexOf("县");
        }
        if (areaPosition != -1 && areaPosition <= sharedPrefix.length() - 1) {
            result[1] = endLocation.substring(areaPosition + 1);
        } else if (cityPosition != -1 && cityPosition <= sharedPrefix.length() - 1) {
            result[1] = endLocation.substring(cityPosition + 1);
        } else if (provincePosition != -1 && provincePosition <= sharedPrefix.length() - 1) {
            result[1] = endLocation.substring(provincePosition + 1);
        } else if (sharedPrefix.length() == 2) {
            result[1] = endLocation.substring(2);
        } else {
            result[1] = endLocation;
        }
        return result;
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSegment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        CarHistoryViewHolder holder=null;
        if (null == convertView) {
            row = inflater.inflate(R.layout.roadhistoryitem,  null);
            holder = new CarHistoryViewHolder(this);
            holder.startTimeView = (TextView) row.findViewById(R.id.starttime);
            holder.startAddressView = (TextView) row
                    .findViewById(R.id.startaddress);
            holder.endTimeView = (TextView) row.findViewById(R.id.endtime);
            holder.endAddressView = (TextView) row.findViewById(R.id.endaddress);
            holder.mileageView = (TextView) row.findViewById(R.id.mile);

            holder.stayTimeView = (TextView) row.findViewById(R.id.staytime);
            holder.deleteButton = (TextView) row.findViewById(R.id.delete);
            row.setTag(holder);
        }else{
            row = convertView;
            holder = (CarHistoryViewHolder) row.getTag();
        }
        ((SwipeListView)parent).recycle(row,position);
        View front = row.findViewById(R.id.front);
        front.bringToFront();
        RoadSegItem segment = this.getSegment(position);
        String[] addresses = splitAddress(segment.startLocation,
                segment.endLocation);
        holder.startTimeView.setText(formatTime(segment.startTime));
        holder.startAddressView.setText(addresses[0]);
        holder.endTimeView.setText(formatTime(segment.endTime));
        holder.endAddressView.setText(addresses[1]);
        holder.mileageView.setText(segment.mileAge + "Km");
        // The stay runs from this segment's endTime to the next item's startTime. The last row has
        // no next item, so its text is cleared instead of keeping text from a recycled row.
        if (position < this.getCount() - 1) {
            String elapse = DownloadUtils.getTimeSpan(
                    this.getSegment(position + 1).startTime, segment.endTime);
            holder.stayTimeView.setText(activity.getString(R.string.remain)
                    + elapse);
        } else {
            holder.stayTimeView.setText("");
        }
        // A new listener on each bind captures this segment and position, so a recycled row never
        // deletes what it showed earlier.
        View.OnClickListener listener = new CarHistoryDeleteListener(this, segment,
                position);
        holder.deleteButton.setOnClickListener(listener);
        return row;
    }
}
