package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torbevel.pad.R;

/**
 * Dialog with a set window animation that reports an integer result to an optional listener when
 * dismissed.
 */
public class TVAnimDialog extends Dialog
{
  private OnTVAnimDialogDismissListener dismissListener;
  /**
   * Stays 0 unless setDismissResult is called before dismiss.
   */
  private int dismissResult = 0;

  public TVAnimDialog(Context paramContext)
  {
    super(paramContext, R.style.TVAnimDialog);
  }

  public TVAnimDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  protected TVAnimDialog(Context paramContext, boolean paramBoolean, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    super(paramContext, paramBoolean, paramOnCancelListener);
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().setWindowAnimations(R.style.TVAnimDialogWindowAnim);
  }

  public void dismiss()
  {
    super.dismiss();
    // The listener runs after the window is dismissed, and on every dismiss call.
    if(dismissListener != null)
      dismissListener.onDismissed(dismissResult);
  }

  public void setDismissResult(int paramInt)
  {
    dismissResult = paramInt;
  }

  public void setDismissCallback(OnTVAnimDialogDismissListener paramOnTVAnimDialogDismissListener)
  {
    dismissListener = paramOnTVAnimDialogDismissListener;
  }

  public static abstract interface OnTVAnimDialogDismissListener
  {
    public abstract void onDismissed(int paramInt);
  }
}
