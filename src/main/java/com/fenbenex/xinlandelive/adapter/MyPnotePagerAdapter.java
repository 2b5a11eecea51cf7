/*
 * Supplies the two tabs of a ViewPager, in service (0) and service ended (1), each a
 * MyPnoteFragment created with its tab index.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.MyPnoteFragment;

public class MyPnotePagerAdapter extends FragmentPagerAdapter {

	public MyPnotePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
    @Override  
    public Fragment getItem(int position) {  
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each index is created once and then reused.
        return MyPnoteFragment.newInstance(position);
    }  
  
    @Override  
    public int getCount() {  
        return 2;  
    }  
  
    @Override  
    public CharSequence getPageTitle(int position) {  
        switch (position) {  
        case 0:  
            return "服务中";  
        case 1:  
            return "服务结束";  
        }  
        // Positions other than 0 and 1 fall back to the base class title.
        return super.getPageTitle(position); 
    }
}
