/*
 * Dialog base that applies a window animation in onCreate and, after each dismiss, reports an
 * integer result to an optional listener. Callers set the result with setDismissResult before the
 * dialog closes. The result defaults to 0 and is not reset after a dismiss.
 */
package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torbevel.pad.R;

public class TVAnimDialog extends Dialog
{
  private OnTVAnimDialogDismissListener dismissListener;
  private int dismissResult = 0;

  public TVAnimDialog(Context context)
  {
    super(context, R.style.TVAnimDialog);
  }

  public TVAnimDialog(Context context, int themeResId)
  {
    super(context, themeResId);
  }

  protected TVAnimDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
  {
    super(context, cancelable, cancelListener);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setWindowAnimations(R.style.TVAnimDialogWindowAnim);
  }

  public void dismiss()
  {
    super.dismiss();
    // The callback runs only after super.dismiss() has returned, and it is skipped when no
    // listener is set.
    if(dismissListener != null)
      dismissListener.onDismissed(dismissResult);
  }

  public void setDismissResult(int result)
  {
    dismissResult = result;
  }

  public void setDismissCallback(OnTVAnimDialogDismissListener listener)
  {
    dismissListener = listener;
  }

  public static abstract interface OnTVAnimDialogDismissListener
  {
    public abstract void onDismissed(int result);
  }
}
