/*
 * Keeps one process-wide source of the emotion pages' click listener and the single EditText they
 * write into. attachToEditText must be called before taps have any effect, and a later call moves
 * every page's taps to the new field. An emotion goes in as its bracketed code with an ImageSpan
 * over it, so the text holds the code while the field draws the picture.
 */
package com.qk.plugin.customservice.viewpager;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Puts a tapped emotion into the chat's input: its code "[name]", shown as its picture. The
 * delete key removes the emotion or character before the cursor.
 */
public class GlobalOnItemClickManager {
    private static GlobalOnItemClickManager instance;
    private EditText mEditText;

    public static synchronized GlobalOnItemClickManager getInstance() {
        if (instance == null) {
            instance = new GlobalOnItemClickManager();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive before any field is attached are dropped.
                if (mEditText == null) {
                    return;
                }
                String name = (String) parent.getAdapter().getItem(position);
                Editable text = mEditText.getText();
                int cursor = mEditText.getSelectionStart();
                if (EmotionFragment.DELETE.equals(name)) {
                    // Example: in "hi[smile]" the span covers 2 to 9. With the cursor at 9 the
                    // span ends there, so start becomes 2 and one tap removes the whole code. With
                    // no span ending at the cursor, one character goes.
                    int start = cursor - 1;
                    for (ImageSpan span : text.getSpans(cursor, cursor, ImageSpan.class)) {
                        if (text.getSpanEnd(span) == cursor) {
                            start = text.getSpanStart(span);
                        }
                    }
                    // At the start of the field, or with no selection (cursor -1), start is
                    // negative and nothing is deleted.
                    if (start >= 0) {
                        text.delete(start, cursor);
                    }
                } else {
                    // "smile.png" becomes "[smile]": everything from the last dot on is dropped.
                    String code = "[" + name.substring(0, name.lastIndexOf('.')) + "]";
                    SpannableString emotion = new SpannableString(code);
                    emotion.setSpan(new ImageSpan(mEditText.getContext(), EmotionFragment.loadEmotion(mEditText.getContext(), name)),
                            0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With no selection getSelectionStart gives -1, so the emotion goes at the
                    // start of the text.
                    text.insert(Math.max(cursor, 0), emotion);
                }
            }
        };
    }
}
