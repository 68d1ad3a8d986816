/*
 * Click handler for the emoticon grid. It appends the chosen emoticon to the message box or, for
 * the delete item, removes text before the cursor. A whole bracketed code is deleted at once when
 * SmileUtils recognises it; otherwise one character is deleted.
 */
package com.easemob.chatuidemo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.utils.SmileUtils;

import java.lang.reflect.Field;

class ChatActivity1$25 implements AdapterView.OnItemClickListener {
    final ChatActivity1 activity;
    final ExpressionAdapter expressionAdapter;

    ChatActivity1$25(ChatActivity1 activity, ExpressionAdapter expressionAdapter) {
        this.activity = activity;
        this.expressionAdapter = expressionAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is either an emoticon field name or the delete marker.
        String item = this.expressionAdapter.getItem(position);
        try {
            // Clicks do nothing while the keyboard-mode button is visible.
            if (this.activity.buttonSetModeKeyboard.getVisibility() != View.VISIBLE)
                if (item != "delete_expression") {
                    // the item is the name of a static field in SmileUtils holding the emoticon text
                    Field field = Class.forName("com.easemob.chatuidemo.utils.SmileUtils").getField(item);
                    // The static field's String value is passed through getSmiledText before it is
                    // appended at the end of the box, not at the cursor.
                    this.activity.mEditTextContent.append(SmileUtils.getSmiledText(this.activity, (String) field.get(null)));
                } else {
                    // An empty box has nothing to delete, so the delete item is ignored.
                    boolean isEmpty = TextUtils.isEmpty(this.activity.mEditTextContent.getText());
                    if (!isEmpty) {
                        int selectionStart = this.activity.mEditTextContent.getSelectionStart();
                        // With the cursor at position 0 nothing precedes it, so nothing is
                        // deleted.
                        if (selectionStart > 0) {
                            String textBeforeCursor = this.activity.mEditTextContent.getText().toString().substring(0, selectionStart);
                            if (textBeforeCursor.lastIndexOf("[") != -1) {
                                // The span from the last [ before the cursor up to the cursor is
                                // tested. For example, text hi[abc with the cursor at 6 checks
                                // [abc at 2..6 and deletes all four characters if it is a known
                                // key. Because lastIndexOf searches all earlier text, a distant [
                                // yields a long span that fails the check, and one character is
                                // removed.
                                boolean isEmoticon = SmileUtils.containsKey(textBeforeCursor.substring(textBeforeCursor.lastIndexOf("["), selectionStart).toString());
                                if (isEmoticon)
                                    this.activity.mEditTextContent.getEditableText().delete(textBeforeCursor.lastIndexOf("["), selectionStart);
                                else
                                    this.activity.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            } else {
                                // With no [ before the cursor, only the single character just
                                // before it is removed.
                                this.activity.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                }
        } catch (Exception e) {
        }
    }
}
