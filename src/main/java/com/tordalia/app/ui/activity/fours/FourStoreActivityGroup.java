/*
 * Hosts the shop's child activities in one screen with a left sliding menu. A
 * SlidingActivityHelper owns the menu and the above and behind views, and a LocalActivityManager
 * runs the activity picked from the menu list. onCreate builds the helper first, then sets the
 * content and menu layouts, wires up the list and starts the first menu entry. Picking another
 * entry clears the content frame and inserts the decor view of that entry's activity. The
 * setContentView and behind-view overrides send every layout through the helper, and findViewById
 * falls back to the helper so menu views can be found.
 */
package com.tordalia.app.ui.activity.fours;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.box.MenuAdapter;
import com.tordalia.app.ui.activity.box.MenuConstants;
import com.tordalia.app.ui.activity.box.MenuEntry;
import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;
import com.tordalia.oxygen.xthird.slidemenu.app.SlidingActivityHelper;

public class FourStoreActivityGroup extends ActivityGroup{

	private SlidingMenu slidingMenu;
    private SlidingActivityHelper slidingHelper;
    private LocalActivityManager localActivityManager;
    private FrameLayout contentFrame;
    ListView menuList;
    MenuAdapter  menuAdapter;
	
    /**
     * Delegates to the helper, so it can only be used after onCreate has created slidingHelper.
     */
    public SlidingMenu getSlidingMenu() {
        return slidingHelper.getSlidingMenu();
    }
    
    public void setBehindLayout(int layoutId) {
        setBehindContentView(getLayoutInflater().inflate(layoutId, null));
    }
    
    public void addBehindView(View v, android.view.ViewGroup.LayoutParams lp) {
        slidingHelper.setBehindContentView(v, lp);
    }
    
    /**
     * Leaves exactly one child in the frame: the removal comes first so the new activity's window
     * does not stack on top of the previous one.
     */
    public void startMenuItem (MenuEntry menuEntry) { 
    	contentFrame.removeAllViews();
    	 
    	Intent intent=new Intent(this, menuEntry.getActivityClass());  
    	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  //如果已开启此Activity则直接将其显示出来
    	// The class name is the LocalActivityManager id, so each activity class has one id, and
    	// choosing the same class again targets the same record.
    	String key = menuEntry.getActivityClass().getName();
    	// The complaints entry is recognised only by its icon resource, and it is the only entry
    	// whose intent gets ComplaintActivity.extraKey set to "0".
    	if(R.drawable.cxz_4s_menu_complaints == menuEntry.getIconRes()){
    		intent.putExtra(ComplaintActivity.extraKey, "0");
    	}
    	
    	// The child's decor view is added to fill the frame, so the child activity's whole window
    	// becomes the visible content.
    	View view = localActivityManager.startActivity(key, intent).getDecorView();
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	contentFrame.addView(view, lp); 
	}
    
    public void toggleMenu() {
        slidingHelper.toggle();
    }

    /**
     * Searches the above content first and then the helper's views, so ids missing from the
     * content view, such as those in the behind layout, are still found.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v != null)
            return v;
        return slidingHelper.findViewById(id);
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.getInstance().addActivity(this);
		// The helper must exist before setContentView runs, because the setContentView override
		// below calls slidingHelper.registerAboveContentView; swapping these lines would throw a
		// NullPointerException.
		slidingHelper = new SlidingActivityHelper(this);
        slidingHelper.onCreate(savedInstanceState);
        
		setContentView(R.layout.main_view);
		
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_right_menu_offset);
        slidingMenu.setShadowDrawable(R.drawable.slidmenu_shadow);
        slidingMenu.setFadeDegree(0.35f);
        // With full-screen touch mode the menu can be dragged open from anywhere on the above
        // view, and LEFT mode places it on the left side.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setMode(SlidingMenu.LEFT);
        setBehindLayout(R.layout.sliding_menu_list);
        
        localActivityManager = getLocalActivityManager();
        contentFrame = (FrameLayout) findViewById(R.id.main_frame);
        menuList = (ListView) findViewById(R.id.menulistview);
        menuAdapter = new MenuAdapter(this,MenuConstants.MENU_ITEMS);
        menuList.setAdapter(menuAdapter);
        menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks the first row to match the entry that is started at the end of onCreate.
        menuList.setItemChecked(0, true);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position of the menu entry whose activity is shown
			private int lastPosition = -1;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a change of row restarts an activity. lastPosition starts at -1, so the
				// first tap always starts its entry, even row 0, which onCreate already started.
				// The menu is toggled on every tap, so tapping the current row just closes the
				// menu.
				if(position != lastPosition)
					startMenuItem((MenuEntry) parent.getItemAtPosition(position));
				lastPosition = position;
				toggleMenu();
			}
		});
        // Shows the first menu entry without waiting for a tap; this must come after the lookups
        // of contentFrame and localActivityManager, which startMenuItem uses.
        startMenuItem(MenuConstants.MENU_ITEMS[0]);
	}
	
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Forwarded after super so the helper finishes its own setup once the activity's
        // post-create step has run.
        slidingHelper.onPostCreate(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the helper's state to the bundle, which slidingHelper.onCreate receives back when
        // the activity is recreated.
        slidingHelper.onSaveInstanceState(outState);
    }

    /**
     * Every behind view fills its parent; setBehindLayout inflates a layout and ends up here.
     */
    public void setBehindContentView(View view) {
        addBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public void setContentView(int id) {
        // Inflating without a parent drops the layout's root params, which the overload below
        // replaces with MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // Registers the same view with the helper as the above view, so the sliding menu is placed
        // behind it.
        slidingHelper.registerAboveContentView(v, params);
    }



}
