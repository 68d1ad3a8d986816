/*
 * Binds each view of UserInformationActivity's layout by id to its field, and findRequiredView
 * fails when an id is absent. The seven clickable views each get a numbered listener class that
 * forwards to the activity's OnClick. inject needs the activity's content view to exist already.
 * reset nulls the same eleven fields so the activity holds no views after unbinding.
 */
package com.torbevel.pad.launcher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torbevel.pad.R;

/**
 * Binds UserInformationActivity's annotated fields; the seven clickable views each get their own
 * debouncing listener that calls OnClick.
 */
public class UserInformationActivity$$ViewInjector<T extends UserInformationActivity> implements ButterKnife.Injector<T> {
  /**
   * One view variable is reused. Each id is looked up once, cast into its field, and, if it is
   * clickable, given its listener before the next lookup overwrites the variable.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error ButterKnife raises when the id is missing;
    // it names the field and method this binding serves.
    view = finder.findRequiredView(source, R.id.btn_nickName, "field 'btnNickName' and method 'OnClick'");
    target.btnNickName = finder.castView(view, R.id.btn_nickName, "field 'btnNickName'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.btn_gendar, "field 'btnGendar' and method 'OnClick'");
    target.btnGendar = finder.castView(view, R.id.btn_gendar, "field 'btnGendar'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$2(this, target));
    // imgGendar, llNickNameEditor, etEditor and txtNickName are bound without a listener, so taps
    // on them never reach OnClick.
    view = finder.findRequiredView(source, R.id.img_gendar, "field 'imgGendar'");
    target.imgGendar = finder.castView(view, R.id.img_gendar, "field 'imgGendar'");
    view = finder.findRequiredView(source, R.id.btn_changepwd, "field 'btnChangepwd' and method 'OnClick'");
    target.btnChangepwd = finder.castView(view, R.id.btn_changepwd, "field 'btnChangepwd'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$3(this, target));
    // The field btnNickNameOk comes from id btn_nickName_editor, not from a matching name, so
    // renaming either side breaks this pairing.
    view = finder.findRequiredView(source, R.id.btn_nickName_editor, "field 'btnNickNameOk' and method 'OnClick'");
    target.btnNickNameOk = finder.castView(view, R.id.btn_nickName_editor, "field 'btnNickNameOk'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$4(this, target));
    view = finder.findRequiredView(source, R.id.editeor_nickName, "field 'llNickNameEditor'");
    target.llNickNameEditor = finder.castView(view, R.id.editeor_nickName, "field 'llNickNameEditor'");
    view = finder.findRequiredView(source, R.id.et_editor, "field 'etEditor'");
    target.etEditor = finder.castView(view, R.id.et_editor, "field 'etEditor'");
    view = finder.findRequiredView(source, R.id.btn_head, "field 'btnHead' and method 'OnClick'");
    target.btnHead = finder.castView(view, R.id.btn_head, "field 'btnHead'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$5(this, target));
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'OnClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$6(this, target));
    view = finder.findRequiredView(source, R.id.img_nickname_cancel, "field 'imgNicknameCancel' and method 'OnClick'");
    target.imgNicknameCancel = finder.castView(view, R.id.img_nickname_cancel, "field 'imgNicknameCancel'");
    view.setOnClickListener(new UserInformationActivity$$ViewInjector$7(this, target));
    view = finder.findRequiredView(source, R.id.txt_nickName, "field 'txtNickName'");
    target.txtNickName = finder.castView(view, R.id.txt_nickName, "field 'txtNickName'");
  }

  /**
   * Clears every field that inject set, so views of a discarded layout are not held through the
   * activity. The listeners set on those views are not removed here.
   */
  @Override public void reset(T target) {
    target.btnNickName = null;
    target.btnGendar = null;
    target.imgGendar = null;
    target.btnChangepwd = null;
    target.btnNickNameOk = null;
    target.llNickNameEditor = null;
    target.etEditor = null;
    target.btnHead = null;
    target.btnLogout = null;
    target.imgNicknameCancel = null;
    target.txtNickName = null;
  }
}
