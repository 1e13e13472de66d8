/*
 * Turns a tap on a share row into a share of the current listing. It reads the id, name and
 * address from the fragment's listingInfo map and builds one recommendation text. Depending on the
 * row, it then opens the in-app share screen, posts the text through the fragment's Umeng share
 * service, or hands it to a mail chooser or the SMS app.
 */
package com.zenrilix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.zenrilix.activity.R;
import com.zenrilix.activity.SinaShareActivity;

/**
 * The share rows in R.array.child_share order: Sina Weibo, WeChat, WeChat Moments, QQ, e-mail,
 * SMS.
 */
class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment_merchantDetails fragment;

    ShareMenuItemClickListener(NavigationDrawerFragment_merchantDetails detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listingInfo must hold listing_id as an Integer, and name and address as Strings. A
        // missing id fails with NullPointerException on unboxing before any row is handled.
        int listingId = (Integer) fragment.listingInfo.get("listing_id");
        String name = (String) fragment.listingInfo.get("name");
        String address = (String) fragment.listingInfo.get("address");
        String text = SinaShareActivity.recommendation(name, address, listingId);
        // Row 0 passes the raw fields instead of the built text. Positions above 5 match no case
        // and do nothing.
        switch (position) {
            case 0:
                Intent sina = new Intent(fragment.getActivity(), SinaShareActivity.class);
                sina.putExtra("listing_id", listingId);
                sina.putExtra("listing_name", name);
                sina.putExtra("address", address);
                fragment.startActivity(sina);
                fragment.getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
                break;
            case 1:
            case 2:
            case 3:
                SinaShareContent content = new SinaShareContent();
                content.setShareContent(text);
                fragment.shareService.setShareMedia(content);
                // Rows 1 to 3 share one branch, and the nested conditional maps positions 1, 2 and
                // 3 to WEIXIN, WEIXIN_CIRCLE and QQ. The null listener means no callback receives
                // the outcome.
                fragment.shareService.postShare(fragment.getActivity(), position == 1 ? SHARE_MEDIA.WEIXIN
                        : position == 2 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.QQ, null);
                break;
            case 4:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
                email.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND.
                fragment.startActivity(Intent.createChooser(email, "发送邮件..."));
                break;
            case 5:
                // An smsto: URI with no number opens the messaging app with no recipient, and the
                // text goes in sms_body.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", text);
                fragment.startActivity(sms);
                break;
        }
    }
}
