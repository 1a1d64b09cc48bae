// Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe), which no registry serves: a ListView adapter
// whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId); the subclass makes a row (generateView)
// and fills it (fillValues); closeAllItems closes every row that was swiped open.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    private final Set<SwipeLayout> mShownLayouts = new LinkedHashSet<>();

    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        View swipe = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            mShownLayouts.add((SwipeLayout) swipe);
        }
        fillValues(position, v);
        return v;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : mShownLayouts) {
            layout.close();
        }
    }
}
