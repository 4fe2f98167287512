/*
 * Shows a consent dialog in a custom style and stores the user's accept or decline choice through
 * PushAdUtil.setUserEnableResult before closing. The constructor inflates the layout, then wires
 * the two buttons.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solbelor.bannerad.pushAd.PushAdUtil;

public class UserEnableDialog extends Dialog {
	protected RelativeLayout _layout;
	protected Button         _buttonAccept;
	protected Button         _buttonNo;
	/**
	 * Context handed to PushAdUtil when the choice is recorded.
	 */
	protected Context        _ctx;

	public UserEnableDialog(Context context) {
		super(context, R.style.customized_dialog);
		// Must run before initView, because findViewById only finds views once this layout has
		// been inflated.
		setContentView(R.layout.banner_enable_dialog);
		this._ctx = context;
		initView();
	}

	private void initView() {
		this._layout = (RelativeLayout) findViewById(R.id.layout_enable_root);
		this._layout.setBackgroundResource(R.drawable.banner_enable_dialog);

		this._buttonAccept = (Button) findViewById(R.id.enable_accept_btn);
		this._buttonNo = (Button) findViewById(R.id.enable_no_btn);

		this._buttonAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The choice is stored before dismiss, so it is recorded even though the dialog
				// closes straight after.
				PushAdUtil.setUserEnableResult(UserEnableDialog.this._ctx,
						true);
				UserEnableDialog.this.dismiss();
			}
		});
		this._buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Records a decline with the same call, passing false.
				PushAdUtil.setUserEnableResult(UserEnableDialog.this._ctx,
						false);
				UserEnableDialog.this.dismiss();
			}
		});
	}

	public void show() {
		super.show();
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Other keys keep default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the back key so the user has to pick one of the buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
