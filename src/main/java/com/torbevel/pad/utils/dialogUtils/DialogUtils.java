/*
 * Shows app-wide popup dialogs through one shared instance: a two-option prompt whose choices go
 * to a registered DialogListener, and an advertisement with a remote picture that opens AdActivity
 * when tapped. Both dialogs are stored in the same field, so showing one replaces the reference
 * the click handler dismisses. The instance is the click listener for every button, and onClick
 * tells them apart by view id.
 */
package com.torbevel.pad.utils.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torbevel.pad.R;
import com.torbevel.pad.bean.AdDialogMsg;
import com.torbevel.pad.launcher.activity.AdActivity;
import com.torbevel.pad.launcher.utils.VUtils;

/**
 * 全局dialog的utils
 */
public class DialogUtils implements View.OnClickListener {

	private Context context;
	/**
	 * Holds only the most recently shown dialog; each show method overwrites it.
	 */
	private AlertDialog dialog;
	private static DialogUtils instance;
	private DialogListener dialogListener;
	private AdDialogMsg adDialogMsg;

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so listener and
	 * dialog state carry across callers.
	 */
	public static DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * 显示二选一的dialog
	 * 
	 * @param context
	 * @param title
	 * @param texta
	 * @param textb
	 */
	public void showTwoChoiceDialog(Context context, String title, String texta, String textb) {
		dialog = new AlertDialog.Builder(context).create();
		// The custom layout is set after show because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		dialog.show();
		dialog.setContentView(R.layout.two_chose_dialog);
		Window window = dialog.getWindow();
		TextView txt_title = (TextView) window.findViewById(R.id.txt_dialog_title);
		txt_title.setText(title);
		TextView txt_chose_first = (TextView) window.findViewById(R.id.txt_chose_first);
		txt_chose_first.setText(texta);
		TextView txt_chose_twice = (TextView) window.findViewById(R.id.txt_chose_twice);
		txt_chose_twice.setText(textb);
		txt_chose_first.setOnClickListener(this);
		txt_chose_twice.setOnClickListener(this);
	}

	/**
	 * 显示广告的dialog
	 */
	public void showAdDialog(Context context, AdDialogMsg adDialogMsg) {
		// The context is kept because onClick needs it to start AdActivity; with a null message
		// nothing is shown, but the context is still replaced.
		this.context = context;
		if (adDialogMsg != null) {
			this.adDialogMsg = adDialogMsg;
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.ad_layout);
			Window window = dialog.getWindow();
			ImageView img_ad_dismiss = (ImageView) window.findViewById(R.id.img_ad_dismiss);
			img_ad_dismiss.setOnClickListener(this);
			ImageView img_ad = (ImageView) window.findViewById(R.id.img_ad);
			img_ad.setOnClickListener(this);
			ImageLoader loader = VUtils.getImageLoader(context);
			if (adDialogMsg.getPicURL() != null) {
				// The placeholder drawable is used both while the picture loads and if the
				// download fails.
				loader.get(adDialogMsg.getPicURL(), ImageLoader.getImageListener(img_ad, R.drawable.img_adver_bitmap,
						R.drawable.img_adver_bitmap));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_chose_first:
			dialog.dismiss();
			// Both choice buttons dismiss first and then notify; without a registered listener the
			// tap only closes the dialog.
			if (dialogListener != null) {
				dialogListener.onFirstChoice();
			}
			break;
		case R.id.txt_chose_twice:
			dialog.dismiss();
			if (dialogListener != null) {
				dialogListener.onSecondChoice();
			}
			break;
		case R.id.img_ad_dismiss:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.img_ad:
			// Without a target URL the tap is ignored and the ad stays open.
			if (dialog != null && adDialogMsg != null && adDialogMsg.getTargetURL() != null) {
				dialog.dismiss();
				Intent intent = new Intent(context, AdActivity.class);
				intent.putExtra("targetURL", adDialogMsg.getTargetURL());
				intent.putExtra("shareURL", adDialogMsg.getShareURL());
				intent.putExtra("title", adDialogMsg.getTitle());
				intent.putExtra("userId", adDialogMsg.getUserId());
				intent.putExtra("contentId", adDialogMsg.getContentId());
				context.startActivity(intent);
			}
			break;
		}
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public interface DialogListener {
		void onFirstChoice();

		void onSecondChoice();
	}
}
