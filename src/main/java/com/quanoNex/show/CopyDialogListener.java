package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Handles the two-item menu for a message in friendView. Item 0 copies selectedSubject to the
 * clipboard, and item 1 asks to delete selectedAutoId.
 */
final class CopyDialogListener implements DialogInterface.OnClickListener {

	final friendView view;

	CopyDialogListener(friendView view){
		this.view = view;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the position of the chosen entry, so the order of the menu's items must match
		// these cases.
		switch (which) {
		case 0:
			view.clipboardManager.setText(view.selectedSubject);
			Toast.makeText(view, "信息已复制至剪贴板！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			view.confirmDeleteMessage(view.selectedAutoId);
			break;
		default:
			break;
		}
	}
}
