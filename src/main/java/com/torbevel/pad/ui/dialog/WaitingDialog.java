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

  public WaitingDialog(Context context)
  {
    this(context, R.style.LoadingDialog);
  }

  public WaitingDialog(Context context, int themeResId)
  {
    super(context, themeResId);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_waiting);
    iconView = ((ImageView)findViewById(R.id.dialog_waiting_icon));
    Animation animation = AnimationsUtils.createAnimation(500L);
    // REVERSE plays the 500 ms animation forward then backward, and a repeat
    // count of Integer.MAX_VALUE keeps it running for as long as the dialog is open.
    animation.setRepeatMode(Animation.REVERSE);
    animation.setRepeatCount(Integer.MAX_VALUE);
    iconView.startAnimation(animation);
  }
}
