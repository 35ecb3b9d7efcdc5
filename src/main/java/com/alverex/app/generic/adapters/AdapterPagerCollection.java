/*
 * Feeds a ViewPager its pages from a fragment list given through setItems; getItem and getFragment
 * both read that list by index.
 */
package com.alverex.app.generic.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class AdapterPagerCollection extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentArray;
    private Context context;

    public AdapterPagerCollection(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setItems(List<Fragment> fragments) {
        this.fragmentArray = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArray.get(position);
    }

    public Fragment getFragment(int pos) {
        return fragmentArray.get(pos);
    }

    @Override
    public int getCount() {
        // Zero pages until setItems has run.
        return fragmentArray != null? fragmentArray.size() : 0;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // pages, so a list swapped in by setItems shows at once.
        return POSITION_NONE;
    }

}
