/*
 * Shows used cars two per row, each cell with picture, name, price, publish date, age and
 * distance, or placeholder text when name or price is empty. The caller's car list is paired into
 * rows only in notifyDataSetChanged, so getCount and getView keep the old pairing until it is
 * called. A tap on a cell goes through the left or right click listener to the OnCarClickListener,
 * with that car's recUid.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;
import com.tordalia.app.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondHandCarAdapter extends BaseAdapter {

	ArrayList<SecondHandCar[]>	rows	= new ArrayList<SecondHandCar[]>();
	OnCarClickListener                              listener;
	private LayoutInflater							inflater;
	private Context									context;
	/**
	 * Held by reference, so clear() also empties the list the caller passed in.
	 */
	List<SecondHandCar>			cars;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all instances: images are cached in memory and on disk and drawn with a corner
	 * radius of 0.
	 */
	protected static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();

	public SecondHandCarAdapter(Context context,List<SecondHandCar> cars) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.cars = cars;
	}
	
    /**
     * Parses a yyyy-MM-dd date and formats it back with the same pattern, so a one-digit month or
     * day becomes two digits and any text after the date is dropped. An empty string or an
     * unparseable value is returned unchanged. Null fails inside parse, is caught, and returns
     * null.
     */
    public static String formatDate(String oldDate){
        String date = oldDate;
        if(!"".equals(oldDate)){
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date oDate = oldFormat.parse(oldDate);
                date = oldFormat.format(oDate);
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
        return date;
    }
	
	public void clear() {
		cars.clear();
		rows.clear();
	}
	
	public void setOnCarClickListener(OnCarClickListener listener){
		this.listener=listener;
	}

	public SecondHandCar[] getRow(int position) {
		return rows.get(position);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondHandCarViewHolder holder = null;
		View row = null;
		SecondHandCar[] row_cars = rows.get(position);
		if (null == convertView) {
			holder = new SecondHandCarViewHolder(this);
			row = inflater.inflate(R.layout.item_grid_image, null);
			holder.leftLayout = (RelativeLayout) row.findViewById(R.id.layout1);
			holder.leftImage = (ImageView) row.findViewById(R.id.image1);
			holder.leftTitle = (TextView) row.findViewById(R.id.title1);
			holder.leftPrice = (TextView) row.findViewById(R.id.price1);
			holder.leftDate = (TextView) row.findViewById(R.id.date1);
			holder.leftAge = (TextView) row.findViewById(R.id.age1);
			holder.leftDistance = (TextView) row.findViewById(R.id.distanceRun1);
			
			holder.rightLayout = (RelativeLayout) row.findViewById(R.id.layout2);
			holder.rightImage = (ImageView) row.findViewById(R.id.image2);
			holder.rightTitle = (TextView) row.findViewById(R.id.title2);
			holder.rightPrice = (TextView) row.findViewById(R.id.price2);
			holder.rightDate = (TextView) row.findViewById(R.id.date2);
			holder.rightAge = (TextView) row.findViewById(R.id.age2);
			holder.rightDistance = (TextView) row.findViewById(R.id.distanceRun2);
			
			
			row.setTag(holder);
		}
		else {
			row = convertView;
			holder = (SecondHandCarViewHolder) row.getTag();
		}

		// An empty right slot is made INVISIBLE rather than GONE, so it still takes up its space
		// in the row.
		if (row_cars[1] != null) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightTitle.setText(StringUtils.isEmpty(row_cars[1].productName) ? "暂无说明" : row_cars[1].productName);
			holder.rightPrice.setText(StringUtils.isEmpty(row_cars[1].price) ? "暂无报价" : (row_cars[1].price+" 万"));
			holder.rightDate.setText(formatDate(row_cars[1].publishTime));
			holder.rightAge.setText(row_cars[1].age+"年");
			holder.rightDistance.setText(row_cars[1].distanceRun+"万公里");
			// Listeners are rebuilt on each bind with this row's pair, so a recycled row reports
			// the car it now shows.
			holder.rightLayout.setOnClickListener(new SecondHandCarRightClickListener(this, row_cars));
			imageLoader.displayImage(row_cars[1].picUrl, holder.rightImage, displayOptions);
		}else{
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}

		if (row_cars[0] != null) {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.leftTitle.setText(StringUtils.isEmpty(row_cars[0].productName) ? "暂无说明" : row_cars[0].productName);
			holder.leftTitle.setTextColor(Color.parseColor("#3a3a3a"));
			holder.leftPrice.setText(StringUtils.isEmpty(row_cars[0].price) ? "暂无报价" : (row_cars[0].price+" 万"));
			holder.leftDate.setText(formatDate(row_cars[0].publishTime));
			holder.leftAge.setText(row_cars[0].age+"年");
			holder.leftDistance.setText(row_cars[0].distanceRun+"万公里");
			holder.leftLayout.setOnClickListener(new SecondHandCarLeftClickListener(this, row_cars));
			imageLoader.displayImage(row_cars[0].picUrl, holder.leftImage, displayOptions);
		}else{
			holder.leftLayout.setVisibility(View.INVISIBLE);
		}
		return (row);
	}
	
	

	@Override
	public void notifyDataSetChanged() {
		// Group the cars two per row
		rows.clear();
		int row_count = 0;
		// Row count is the car count halved and rounded up: 5 cars give 3 rows, and the last row
		// holds car 4 on the left and null on the right.
		if (cars.size()%2==0) {
			row_count = cars.size()/2;
		}else{
			row_count = cars.size()/2+1;
		}
		for (int i = 0; i < row_count; i++) {
			SecondHandCar[] row_cars = new SecondHandCar[2];
			// The left slot is always filled, so only the right slot can be null.
			row_cars[0] = cars.get(i*2);
			if (i*2+1<cars.size()) {
				row_cars[1]= cars.get(i*2+1);
			}
			rows.add(row_cars);
		}
		// The base notify runs after the rows are rebuilt, so the list reads the new pairing.
		super.notifyDataSetChanged();
	}

}
