/*
 * On a long press in the favorites list (type 1), asks for confirmation before removing the
 * merchant; OK runs DeleteConfirmListener for that position and Cancel runs DismissDialogListener.
 */
package com.zenrilix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MerchantItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final MerchantListActivity.PlaceholderFragment fragment;
	MerchantItemLongClickListener(MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int listPos, long id) {
		// Returning false leaves long presses in other list types unconsumed.
		if(fragment.type != 1) return false;
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setTitle(fragment.getActivity().getResources().getString(R.string.dialog_title))
		.setMessage(fragment.getActivity().getResources().getString(R.string.msg_delete_favorite))
		.setPositiveButton(fragment.getActivity().getResources().getString(R.string.dialog_ok), new DeleteConfirmListener(this,listPos))
		.setNegativeButton(fragment.getActivity().getResources().getString(R.string.dialog_cancel), new DismissDialogListener(this));
		AlertDialog removeDialog = builder.create();
		removeDialog.show();
		// Returning true consumes the long press so the item click does not also open the details
		// screen.
		return true;
	}			
}
