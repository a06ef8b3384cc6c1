/*
 * Shows one vehicle's fuel statistics for a month: a summary panel of fuel figures and ranking
 * bars, plus a pager of five chart fragments. onCreate wires the views and fires three requests
 * for the current month, each tagged with a name. uiSuccess routes each response by that tag:
 * fuelStatistics fills the summary views directly, while the two chart beans are stored, exposed
 * through getters, and the pager is refreshed. A failure clears only the chart bean of the request
 * that failed. currentMonth and the vehicle id are the shared inputs of all three requests, and no
 * request is sent when no vehicle is selected.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.FuelConsumptionBean.Detail;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.bean.VehicleFourEmerSummaryChartBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.AverageFuelChartFragment;
import com.tordalia.app.ui.fragment.FuelCostFragment;
import com.tordalia.app.ui.fragment.TotalDistanceFragment;
import com.tordalia.app.ui.fragment.TotalFourAcuteFragment;
import com.tordalia.app.ui.fragment.TotalOilConsumptionFragment;
import com.tordalia.app.ui.widget.TextProgressBar;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.oxygen.dialog.DateDialog;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanelListener;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class StatisticsChartActivity extends BaseActivtiy implements SlidingPanelListener {

	/**
	 * Year-month pattern set in onCreate; the text it produces is the month every request sends
	 * and the date view shows.
	 */
	SimpleDateFormat monthFormat ;
	private final Handler handler = new Handler();
    /**
     * Placeholder for blank values; buildOilSummary compares the average-fuel text against it to
     * detect missing data, so both must use this same constant.
     */
    private static String emptyValue = "--";
    /**
     * Stays empty when no current vehicle is set, and then every load method skips its request.
     */
    private String vehicleId = "";
    private LinearLayout preMonthLayout, nextMonthLayout;
    private TextView monthFuelFee, defeatSameStyleRate, defeatSameDisplRate;
    private TextProgressBar comprehensiveProgress, sameVehicleProgress;
    private TextView comprehensiveFuel, sameVehicleFuel;
    private TextView averageFuel, fuelPrice, avgSpeed, monthMile, monthFuel;
    /**
     * Page order here must match titles, because the adapter takes page n's fragment and its title
     * from the same index; both hold five entries.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Full ranking-bar width in pixels (172dp). The larger rate gets this width, and so does any
     * missing or zero rate.
     */
    int barWidth = 0;
    private LinearLayout rankingLayout;
    private TextView nonSupportView;
    /**
     * Last total mileage from the fuel statistics; stays "0" until they load and feeds
     * buildOilSummary's no-fuel message.
     */
    private String currentMiles = "0";
    
    private SlidingPanel rightPanel;
    DateDialog monthPicker;
    InfoPagerAdapter pagerAdapter;

    /**
     * Shows a short error toast only when the launching intent passes existsContract as "0"; any
     * other value, or no extra, shows nothing.
     */
    private void showContractError() {
		String existsContract = getIntent().getStringExtra("existsContract");
		if ("0".equals(existsContract)) {
				Toast.makeText(this, R.string.error_map_service, Toast.LENGTH_SHORT)
						.show();
		}

	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statisticschart_pager);
        setTitleRes(R.string.fuel_consumption_title);
        showContractError();
        monthFormat = new SimpleDateFormat("yyyy-MM");
        titleBar.showBackButton();
	    // The share button is added but hidden here; uiSuccess shows it once fuel statistics have
	    // loaded, so it appears only after the summary views hold fuel data.
	    titleBar.setRightButton(R.string.share, new StatisticsShareListener(this));
	    titleBar.getRightButton().setVisibility(View.GONE);
	    
	    rightPanel = (SlidingPanel) findViewById(R.id.rightPanel2);
		rightPanel.setOnPanelListener(new StatisticsPanelListener(this));
		
        if (MyApplication.getCurrentVehicle()!=null) {
			vehicleId = MyApplication.getCurrentVehicle().objId;
		}
        
        barWidth = CommonUtils.dpToPx(this, 128 + 44);
        comprehensiveFuel = (TextView) findViewById(R.id.gfyh);
        sameVehicleFuel = (TextView) findViewById(R.id.tlcpjyh);
        averageFuel = (TextView) findViewById(R.id.bcpjyh);
        
        defeatSameStyleRate = (TextView) findViewById(R.id.tv_defeatSameStyleRate);
        defeatSameDisplRate = (TextView) findViewById(R.id.tv_defeatSameDisplRate);
        
        avgSpeed = (TextView) findViewById(R.id.avgSpeed);
        monthMile = (TextView) findViewById(R.id.monthMile);
        monthFuel = (TextView) findViewById(R.id.monthFuel);
        monthFuelFee = (TextView) findViewById(R.id.monthFuelFee);
        fuelPrice = (TextView) findViewById(R.id.fuelPrice);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_ranking);
        nonSupportView = (TextView) findViewById(R.id.nonsupport);
        
        comprehensiveProgress =  (TextProgressBar)findViewById(R.id.gfyhprogressbar);
        sameVehicleProgress = (TextProgressBar)findViewById(R.id.tlcpjyhprogressbar);
        comprehensiveProgress.setProgressText("");
        sameVehicleProgress.setProgressText("");
        // currentMonth is static, so this overwrites any month left by an earlier instance and
        // each new screen starts at the current month.
        currentMonth = monthFormat.format(Calendar.getInstance().getTime());

        monthPicker= new DateDialog(this,1);
        AverageFuelChartFragment avegeFuel = new AverageFuelChartFragment();
        TotalDistanceFragment totalDistanceFragment = new TotalDistanceFragment();
        TotalOilConsumptionFragment totalOilConsumptionFragment = new TotalOilConsumptionFragment();
        FuelCostFragment fuelCostFragment = new FuelCostFragment();
        TotalFourAcuteFragment totalFourAcuteFragment = new TotalFourAcuteFragment();
        fragments.add(avegeFuel);
        fragments.add(totalDistanceFragment);
        fragments.add(totalOilConsumptionFragment);
        fragments.add(fuelCostFragment);
        fragments.add(totalFourAcuteFragment);
        preMonthLayout = (LinearLayout) findViewById(R.id.preMonth);
        dateView = (TextView) findViewById(R.id.date);
        nextMonthLayout = (LinearLayout) findViewById(R.id.nextMonth);

        pagerAdapter = new InfoPagerAdapter(this, getSupportFragmentManager(),this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnTouchListener(new StatisticsSwipeListener (this));
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);

        dateView.setText(currentMonth);
        // One Calendar is handed to both the previous- and next-month listeners, so they step from
        // the same month state.
        final Calendar calendar = Calendar.getInstance();

        preMonthLayout.setOnClickListener(new StatisticsPrevMonthListener (this,calendar));
        dateView.setOnClickListener(new StatisticsDatePickListener (this));
        nextMonthLayout.setOnClickListener(new StatisticsNextMonthListener(this,calendar));
        
        // Each response is routed by its tag in uiSuccess and touches only its own data, so the
        // handlers do not depend on the order of arrival.
        loadFuelStatistics(); // 获取油耗统计信息

        loadMonthStatistics(); // 获取月统计图表数据
		
		loadFourEmerSummary();
		
    }

    /**
     * 获取油耗统计信息
     */
    public void loadFuelStatistics() {
		if(!TextUtils.isEmpty(vehicleId)) {
			netPost("fuelStatistics",
                    PackagePostData.getVehicleFuelAna(vehicleId, currentMonth),
                    FuelConsumptionBean.class);
		}
    }
    
    /**
     * 获取月统计图表数据
     */
    final void loadMonthStatistics() {
		if(!TextUtils.isEmpty(vehicleId)) {
			// Only this request shows a progress indicator, keyed to the same tag as the request.
			showProgress("", "getStatisticChart");
			netPost(
					"getStatisticChart",
					PackagePostData.getMonthStatistics(vehicleId,
							currentMonth), StatisticsChartBean.class);
		}
	}

    final void loadFourEmerSummary(){
    	if(!TextUtils.isEmpty(vehicleId)) {
			netPost(
					"vehicleFourEmerSummary",
					PackagePostData.getMonthVehicleFourEmerSummary(vehicleId, currentMonth),
					VehicleFourEmerSummaryChartBean.class);
		}
    }


    /**
     * Builds the share text from what the summary views currently display, not from a response, so
     * it reflects the last successful fuel load; unparsable numbers count as 0. An average shown
     * as "--" gives the no-oil text with the month-mileage text and currentMiles. An average of
     * 7.5 against a comprehensive 8.2 gives the low text. An average of 9.0 against 8.2, or a
     * comprehensive of "--" (parsed as 0), gives the high text with the fuel-cost text, " 元"
     * suffix included.
     */
    final String buildOilSummary() {
		String fuelComprehensiveStr = comprehensiveFuel.getText().toString();
		String fuelAvgStr = averageFuel.getText().toString();
		String fuelCostStr = monthFuelFee.getText().toString();
		double fuelComprehensive = 0.0;
		double fuelAvg = 0;
		try {
			fuelComprehensive = Double.parseDouble(fuelComprehensiveStr);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
		try {
			fuelAvg = Double.parseDouble(fuelAvgStr);
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		if(emptyValue.equals(fuelAvgStr))
		{
			return getString(R.string.share_oil_content_no_oil, monthMile.getText().toString(), currentMiles);
		} else if (fuelAvg < fuelComprehensive) {
			return getString(R.string.share_oil_content_low, fuelAvgStr);
		} else {
			return getString(R.string.share_oil_content_high, fuelAvgStr, fuelCostStr);
		}

	}

    
    StatisticsChartBean statisticsChart;
    VehicleFourEmerSummaryChartBean fourEmerSummary;
    int touchDownX = 0;
    /**
     * Static, so it is shared by all instances of this activity; getCurrentMonth exposes it.
     */
    static String currentMonth;
    TextView dateView;
    ViewPager viewPager;
    TabPageIndicator tabIndicator;
    static final String[] titles = new String[] { "平均油耗",
            "总里程", "耗油总量", "总耗油费","总四急" };
    
	public VehicleFourEmerSummaryChartBean getFourEmerSummary() {
		return fourEmerSummary;
	}   
	
    public StatisticsChartBean getStatisticsChart() {
		return statisticsChart;
	}
    
    public String getCurrentMonth(){
    	return currentMonth;
    }

    /**
     * Pages come straight from the activity's fragments list, so the adapter keeps no pages of its
     * own. It is static and reaches the activity only through the field set in its constructor.
     */
    static class InfoPagerAdapter extends FragmentPagerAdapter {

        final private Set<String> pageKeys = new HashSet<String>();
        private Context context;
        final StatisticsChartActivity activity;

        public InfoPagerAdapter(StatisticsChartActivity activity, FragmentManager fm, Context context) {
            super(fm);
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
                return activity.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
           return activity.fragments.get(position);
            
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
                return titles[position];
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate each page.
         * FragmentPagerAdapter then detaches and re-attaches the fragment, rebuilding its view
         * after each response or failure.
         */
        @Override
        public int getItemPosition(Object o) {
            return POSITION_NONE;
        }
    }

    /**
     * An error clears the chart data of the request that failed; the fuel views keep their
     * previous values.
     */
    @Override
    public void uiError(OFNetMessage netMessage) {
            uiFailure(netMessage);
    }

    @Override
    public void uiFailure(OFNetMessage netMessage) {
            // The tag is the one given to netPost. A failed fuelStatistics request clears nothing;
            // it only refreshes the pages.
            if ("getStatisticChart".equals(netMessage.threadName)) statisticsChart = null;
            if ("vehicleFourEmerSummary".equals(netMessage.threadName)) fourEmerSummary = null;
            viewPager.getAdapter().notifyDataSetChanged();
    }

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
    	// Each blank field shows "--" instead, and a unit is appended only to a non-blank value.
    	if("fuelStatistics".equals(netMessage.threadName)){
			FuelConsumptionBean fuelConsumptionBean=(FuelConsumptionBean)netMessage.responsebean;
			Detail detail = fuelConsumptionBean.detail;
			String comprehensiveFuelConsumption = detail.comprehensiveFuelConsumption;//综合油耗
			String sameVehicleFuelConsumption = detail.sameVehicleFuelConsumption;//同车型平均油耗
			String monthFuelConsumption = detail.monthFuelConsumption;//月平均油耗
			String defeatSameStyleRate = detail .defeatSameStyleRate;//打败同车型
			String defeatSameDisplRate = detail.defeatSameDisplRate;//打败同排量
			currentMiles = detail.currentMiles;//当前里程
			String monthMile = detail.monthMile;//月里程
			String monthSpeed = detail .monthSpeed;//平均速度

			String monthFuelCost = detail.monthFuelCost;//月加油费用
			String monthFuel = detail .monthFuel;//月加油量
			String monthDuration = detail.monthDuration;//月行驶时间
			String fuelPrice = detail.fuelPrice;//油价
			// Stays -1 if the same-style rate cannot be parsed, 0 once it parses;
			// sameDisplRateFlag does the same for the displacement rate.
			int sameStyleRateFlag = -1;
			float  sameStyleRate = 0f;
			try{
				sameStyleRate = Float.parseFloat(defeatSameStyleRate);
				sameStyleRateFlag = 0;
			} catch (Exception e) {
				// 解析失败时保持 -1 标记
			}

			float sameDisplRate = 0f;
			int sameDisplRateFlag = -1;
			try{
				sameDisplRate = Float.parseFloat(defeatSameDisplRate);
				sameDisplRateFlag = 0;
			} catch (Exception e) {
				// 解析失败时保持 -1 标记
			}

			// maxValue is the larger rate as a percentage: the larger bar gets full width and the
			// other a share of it. With barWidth 344px, rates 0.8 and 0.4 give maxValue 80, so the
			// widths are 80/80*344 = 344 and 40/80*344 = 172.
			float maxValue = 0f;
			if(sameStyleRate > sameDisplRate){
				maxValue = sameStyleRate * 100;
			} else {
				maxValue = sameDisplRate * 100;
			}

			// An unparsable or zero rate draws a full-width bar rather than a proportional one.
			if(sameStyleRateFlag < 0){
				ViewGroup.LayoutParams layoutParams = comprehensiveProgress.getLayoutParams();
				layoutParams.width = barWidth;
				comprehensiveProgress.setLayoutParams(layoutParams);
			} else {
				ViewGroup.LayoutParams layoutParams = comprehensiveProgress.getLayoutParams();
				if (sameStyleRate == 0) {
					layoutParams.width = barWidth;
				} else {
					layoutParams.width = (int) (((sameStyleRate * 100) / maxValue) * barWidth);
				}
				comprehensiveProgress.setLayoutParams(layoutParams);
			}
			
			if(sameDisplRateFlag < 0){
				ViewGroup.LayoutParams layoutParams = sameVehicleProgress.getLayoutParams();
				layoutParams.width = barWidth;
				sameVehicleProgress.setLayoutParams(layoutParams);
			} else {
				ViewGroup.LayoutParams layoutParams = sameVehicleProgress.getLayoutParams();
				if (sameDisplRate == 0) {
					layoutParams.width = barWidth;
				} else {
					layoutParams.width = (int) (((sameDisplRate * 100) / maxValue) * barWidth);
				}
				sameVehicleProgress.setLayoutParams(layoutParams);
			}
			
			// Happens when the larger rate is 0, for example when both rates fail to parse; then
			// both bars reset to full width and lose their labels.
			if (maxValue == 0) {
				comprehensiveProgress.getLayoutParams().width = barWidth;
				sameVehicleProgress.getLayoutParams().width = barWidth;
				comprehensiveProgress.setProgressText("");
				sameVehicleProgress.setProgressText("");
			}
			

			sameVehicleProgress.invalidate();
			comprehensiveProgress.invalidate();
			
			comprehensiveFuel.setText("".equals(comprehensiveFuelConsumption) ? emptyValue
					: comprehensiveFuelConsumption + "");
			sameVehicleFuel.setText("".equals(sameVehicleFuelConsumption) ? emptyValue
					: sameVehicleFuelConsumption + "");
			// Parsing and printing again normalises the value, so "8.50" becomes "8.5";
			// buildOilSummary later parses this text back.
			String monthFuelConsumptionStr = StringUtils.isEmpty(monthFuelConsumption) ? emptyValue : Float.parseFloat(monthFuelConsumption) +"";
			averageFuel.setText(monthFuelConsumptionStr);

			// Only a negative rate hides the ranking and shows the not-supported text. An
			// unparsable rate is 0 here, so the ranking stays visible.
			if( sameStyleRate < 0 || sameDisplRate < 0 ) {
				rankingLayout.setVisibility(View.GONE);
				nonSupportView.setVisibility(View.VISIBLE);
			} else {
				rankingLayout.setVisibility(View.VISIBLE);
				nonSupportView.setVisibility(View.GONE);
			}

			// Rates are fractions; multiplying by 100 and truncating gives e.g. 0.856 -> 85%. An
			// unparsable rate counts as 0, as for its bar above.
			int defeatSameStyleRateInt = (int) (sameStyleRate * 100);
			Spanned defeatSameStyleRateSpanned = Html.fromHtml(String.format(
					"击败全国同车型<font color='#5c9ee4'>%s</font>的车辆:", defeatSameStyleRateInt + "%"));
			this.defeatSameStyleRate.setText(defeatSameStyleRateSpanned);

			int defeatSameDisplRateInt = (int) (sameDisplRate * 100);
			Spanned defeatSameDisplRateSpanned = Html.fromHtml(String.format(
					"击败全国同排量<font color='#5c9ee4'>%s</font>的车辆:", defeatSameDisplRateInt + "%"));
			this.defeatSameDisplRate.setText(defeatSameDisplRateSpanned);

			avgSpeed.setText("".equals(monthSpeed) ? emptyValue : monthSpeed + " KM/H");
			this.monthMile.setText("".equals(monthMile) ? emptyValue : monthMile + " KM");
			this.monthFuel.setText("".equals(monthFuel) ? emptyValue : monthFuel + " 升");
			monthFuelFee.setText("".equals(monthFuelCost) ? emptyValue : monthFuelCost + " 元");
			// The fuel price is shown as sent, with no placeholder or unit.
			this.fuelPrice.setText(fuelPrice);
			titleBar.getRightButton().setVisibility(View.VISIBLE);
		} else if ("getStatisticChart".equals(netMessage.threadName)) {
            // Stores the bean for the pager pages and refreshes them; the summary views are not
            // touched.
            statisticsChart = (StatisticsChartBean) netMessage.responsebean;
            viewPager.getAdapter().notifyDataSetChanged();

    	} else if ("vehicleFourEmerSummary".equals(netMessage.threadName)) {
            fourEmerSummary = (VehicleFourEmerSummaryChartBean) netMessage.responsebean;
            viewPager.getAdapter().notifyDataSetChanged();
       	} 
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
	}
}
