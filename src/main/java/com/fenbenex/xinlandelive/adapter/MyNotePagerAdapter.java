/*
 * Supplies the two tabs of a ViewPager, answered (0) and unanswered (1), each a MyNoteFragment
 * created with its tab index.
 */
package com.fenbenex.xinlandelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbenex.xinlandelive.fragment.MyNoteFragment;

public class MyNotePagerAdapter extends FragmentPagerAdapter {

	public MyNotePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
    @Override  
    public Fragment getItem(int position) {  
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each index is created once and then reused.
        return MyNoteFragment.newInstance(position);
    }  
  
    @Override  
    public int getCount() {  
        return 2;  
    }  
  
    @Override  
    public CharSequence getPageTitle(int position) {  
        switch (position) {  
        case 0:  
            return "已回答";  
        case 1:  
            return "未回答";  
        }  
        // Positions other than 0 and 1 fall back to the base class title.
        return super.getPageTitle(position); 
    }
}
