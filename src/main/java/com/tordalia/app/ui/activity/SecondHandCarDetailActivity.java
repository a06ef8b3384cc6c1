/*
 * Shows the details of one second-hand vehicle. onCreate reads the "recUid" extra, builds a
 * three-tab fragment pager and a picture pager with a circle indicator, and then requests the
 * vehicle detail. uiSuccess stores the response bean, fills the picture list and the header text
 * views, and then refreshes the tab pager. The views must exist before loadDetail runs, because
 * uiSuccess writes to them. getCarBean, required by CarBeanProvider, returns null until the first
 * successful response has been stored.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.fragment.MerchantDescribeFragment;
import com.tordalia.app.ui.fragment.SecondHandCarDetailFragment;
import com.tordalia.app.ui.fragment.VehicleDescribeFragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.adapter.CarImagePager;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CarBeanProvider;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.oxygen.xthird.viewpage.CirclePageIndicator;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

/**
 * 二手车Pager详情页
 */
public class SecondHandCarDetailActivity extends BaseActivtiy implements CarBeanProvider {
    
    /**
     * Tab pager for the three detail pages; its adapter is refreshed in uiSuccess.
     */
    private ViewPager pager ;
    private TabPageIndicator tabIndicator ;
    /**
     * Latest detail response; it stays null until uiSuccess calls setCarBean.
     */
    private SecondHandCarBean carBean ;
    
    private SecondHandCarDetailActivity.TabPagerAdapter pagerAdapter ;
    private ViewPager carPager ;
    /**
     * Adapter behind carPager; uiSuccess adds picture URLs to its list and then notifies it.
     */
    private CarImagePager carImagePager ;
    
    private TextView productNameView ;
    
    private TextView displacementView ;
    
    private TextView colorView ;
    
    /**
     * Record id taken from the "recUid" intent extra and sent with the detail request.
     */
    private String recUid ;
    
    /**
     * Phone number copied from the most recent detail response.
     */
    private String mobilePhone ;
 
    /**
     * Shows progress under the same request name that netPost uses, and passes SecondHandCarBean
     * as the response class that uiSuccess later casts responsebean to.
     */
    public void loadDetail(){
        showProgress("", "getSecondhandVehicleDetail");
        netPost("getSecondhandVehicleDetail",PackagePostData.getSecondhandVehicleInfo(recUid), SecondHandCarBean.class);
    }
    

    public void setCarBean(SecondHandCarBean carBean) {
        this.carBean = carBean;
    }

    /**
     * Returns null before the first successful response and the most recent bean after that.
     */
    @Override
    public SecondHandCarBean getCarBean(){
        return carBean ;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondhanddetail_pager);
        setTitleRes(R.string.secondcardetail_title);
        MapHelper.init();
        
        productNameView = (TextView) findViewById(R.id.productname);
        
        displacementView = (TextView) findViewById(R.id.displacement);
        
        colorView = (TextView) findViewById(R.id.color);
        
        pager  = (ViewPager) findViewById(R.id.pager);
        tabIndicator  = (TabPageIndicator) findViewById(R.id.tabindicator);
        pagerAdapter = new SecondHandCarDetailActivity.TabPagerAdapter(getSupportFragmentManager(),SecondHandCarDetailActivity.this);
        // With three tabs, a limit of 3 keeps every tab page alive once it has been created, so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(pager);
        
        carPager = (ViewPager) findViewById(R.id.secondcarpager);
        carImagePager = new CarImagePager(SecondHandCarDetailActivity.this);
        carPager.setAdapter(carImagePager);
        carPager.setOffscreenPageLimit(3);//设置居中的页面两侧的页面的个数
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator); 
        indicator.setViewPager(carPager);
        // recUid must be assigned before loadDetail, which sends it.
        recUid = getIntent().getExtras().getString("recUid");
        loadDetail();
    }


    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        // The cast matches the class that loadDetail passes to netPost.
        SecondHandCarBean responsebean = (SecondHandCarBean) netMessage.responsebean;
        setCarBean(responsebean);
        // Blank URLs are dropped, so ["a.jpg", "", "b.jpg"] gives two picture pages.
        if(responsebean.detail.picUrl.length>0){
            for (String url : responsebean.detail.picUrl) {
                //为空时，不显示图片
                if (!StringUtils.isEmpty(url)) {
                    carImagePager.getImageUrls().add(url);
                }
            }
        }
        // The picture pager shows the new URLs only after this notify.
        carImagePager.notifyDataSetChanged();
        
        productNameView.setText(responsebean.detail.productName);
        mobilePhone=responsebean.detail.mobilephone;
        
        displacementView.setText(responsebean.detail.displacement);
        
        colorView.setText(responsebean.detail.color);
        
        // The adapter's getItemPosition returns POSITION_NONE, so this notify makes the pager
        // detach and reattach each tab page, which rebuilds their views now that carBean is set.
        pager.getAdapter().notifyDataSetChanged();   
    }

    /**
     * Failures leave the screen with its empty fields.
     */
    @Override
    public void uiFailure(OFNetMessage netMessage) {
        
    }

    /**
     * Errors are handled the same way as failures: nothing changes on screen.
     */
    @Override
    public void uiError(OFNetMessage netMessage) {
        
    }

	/**
	 * Static adapter with three fixed tabs; it keeps a Context only to look up tab titles.
	 */
	public static class TabPagerAdapter extends FragmentPagerAdapter {

		private Context context;

		public TabPagerAdapter(FragmentManager fm,
				Context context) {
			super(fm);
			this.context = context;
		}

		/**
		 * POSITION_NONE marks every page as changed, so notifyDataSetChanged refreshes all tabs
		 * and not only new ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside 0 to 2 returns this empty title.
			String s = "";
			switch (position) {
			case 0:
				s = context.getString(R.string.basic_message);
				break;
			case 1:
				s = context.getString(R.string.vehicle_describe);
				break;
			case 2:
				s = context.getString(R.string.merchant_describe);
				break;
			}
			return s;
		}

		@Override
		public int getCount() {
			// Must stay in step with the switch cases in getPageTitle and getItem.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			// A position outside 0 to 2 would return null; getCount keeps the pager inside that
			// range.
			BaseFragment f = null;
			switch (position) {
			case 0:
				f = SecondHandCarDetailFragment.newInstance();
				break;
			case 1:
				f = VehicleDescribeFragment.newInstance();
				break;
			case 2:
				f = MerchantDescribeFragment.newInstance();
				break;
			}
			return f;
		}
	}
}
