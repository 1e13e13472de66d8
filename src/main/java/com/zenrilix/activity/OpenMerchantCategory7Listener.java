/*
 * On any click, opens MerchantListActivity from the home page fragment with extras page 0 and
 * category 7.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenMerchantCategory7Listener implements View.OnClickListener {
    final HomePageActivity.PlaceholderFragment fragment;
    OpenMerchantCategory7Listener(HomePageActivity.PlaceholderFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View arg0) {
        Intent itt=new Intent();
        Bundle bun=new Bundle();
        // Extras are fixed at page 0 and category 7 whatever the view or click.
        bun.putInt("page",0);
        bun.putInt("category",7);
        itt.putExtras(bun);
        itt.setClass(fragment.getActivity(), MerchantListActivity.class);
        fragment.startActivity(itt);
    }
}
