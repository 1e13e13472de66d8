/*
 * Opens the stored URL with an ACTION_VIEW intent, started from the home page fragment, when the
 * attached view is clicked. If any exception is thrown while building or starting the intent, it
 * shows a short toast with the not-found-browser text instead, using the fragment's activity as
 * context.
 */
package com.zenrilix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenrilix.activity.R;

class BrowserOpenListener implements android.view.View.OnClickListener {

    private final String url;
    final NavigationDrawerFragment_homePage fragment;

    BrowserOpenListener(NavigationDrawerFragment_homePage homepagefragment, String url) {
        fragment = homepagefragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The context is read before the try block so the catch branch can use it for the toast.
        Context context = fragment.getActivity();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        } catch (Exception exception) {
            Toast.makeText(context, context.getString(R.string.not_found_browser), Toast.LENGTH_SHORT).show();
        }
    }
}
