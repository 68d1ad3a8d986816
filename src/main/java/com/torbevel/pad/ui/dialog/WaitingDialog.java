package com.torbevel.pad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.AnimationsUtils;

/**
 * Loading dialog whose icon animates in a loop while it is shown.
 */
public class WaitingDialog extends Dialog
{
  private ImageView iconView;

  public WaitingDialog(Context paramContext)
  {
    this(paramContext, R.style.LoadingDialog);
  }

  public WaitingDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.dialog_waiting);
    iconView = ((ImageView)findViewById(R.id.dialog_waiting_icon));
    Animation localAnimation = AnimationsUtils.createAnimation(500L);
    // Repeat mode 2 is REVERSE, so the 500 ms animation plays forward then backward, and a repeat
    // count of Integer.MAX_VALUE keeps it running for as long as the dialog is open.
    localAnimation.setRepeatMode(2);
    localAnimation.setRepeatCount(2147483647);
    iconView.startAnimation(localAnimation);
  }
}
