/*
 * Cancel action of the delete-favorite dialog; it does nothing itself, and the dialog closes
 * through the button's default dismissal.
 */
package com.zenrilix.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final MerchantItemLongClickListener parent;
	DismissDialogListener(MerchantItemLongClickListener parent){
		this.parent=parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
