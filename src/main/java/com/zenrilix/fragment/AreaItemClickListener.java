/*
 * Updates the merchant list drawer's shared state and then notifies areaListener with the matching
 * entry of areaNames.
 */
package com.zenrilix.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an area row selects that area and closes the drawer. The list has a header, so the
 * area is position - 1.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment_merchantList fragment;

    AreaItemClickListener(NavigationDrawerFragment_merchantList listFragment) {
        fragment = listFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedArea is set before notifyDataSetChanged, so the adapter sees the new index when
        // it redraws; for example, the first area row is position 1, index 0.
        fragment.selectedArea = position - 1;
        fragment.areaAdapter.notifyDataSetChanged();
        fragment.areaListener.onAreaSelected(fragment.areaNames.get(position - 1));
        fragment.drawerLayout.closeDrawer(fragment.drawerView);
    }
}
