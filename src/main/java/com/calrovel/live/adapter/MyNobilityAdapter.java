/*
 * Supplies six pages to a view pager. Each page is a NobilityDetailFragment built for the level
 * equal to its position, and each position has its own fixed Chinese tab title.
 */
package com.calrovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.calrovel.live.fragment.NobilityDetailFragment;

/**
 *
 * @description: 爵位适配器
 **/

public class MyNobilityAdapter extends FragmentPagerAdapter {
	
	public MyNobilityAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * getCount returns this value, while getItem and getPageTitle only map positions 0 to 5, so
	 * raising it alone would give the extra pages level 0 and the position 0 title.
	 */
	private final int levelCount = 6;

	@Override
	public Fragment getItem(int position) {
		Log.e("NobilityDetailFragment","arg0---"+position);
		int nobilityLevel = 0;
		switch (position) {
		case 0:
			nobilityLevel = 0;
			break;
		case 1:
			nobilityLevel = 1;
			break;
		case 2:
			nobilityLevel = 2;
			break;
		case 3:
			nobilityLevel = 3;
			break;
		case 4:
			nobilityLevel = 4;
			break;
		case 5:
			nobilityLevel = 5;
			break;

		default:
			break;
		}
		// FragmentPagerAdapter only calls getItem when no fragment for that position is held by
		// the FragmentManager yet, so this new instance is built once per position.
		return NobilityDetailFragment.newInstance(nobilityLevel);
	}

	@Override
	public int getCount() {
		return levelCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		int nobilityLevel = position;
		CharSequence title = "";
		switch (nobilityLevel) {
		case 0:
			title = "红V";
			break;
		case 1:
			title = "紫V";
			break;
		case 2:
			title = "银冠";
			break;
		case 3:
			title = "皇冠";
			break;
		case 4:
			title = "钻冠";
			break;
		case 5:
			title = "至尊";
			break;
		default:
			title = "红V";
			break;
		}

		return title;
	}

}
