/*
 * Blocks emoji by watching every edit. Before a change it saves the text; after an insertion of
 * two or more characters it scans the inserted part, or the whole text on one channel, for
 * characters outside the allowed ranges. On a hit it shows a toast and puts the saved text back,
 * using the ignoreChange flag so the watcher skips the change its own setText causes. After each
 * change the registered listener receives the text held in currentText.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.util.AppInfo;

/**
 * 不允许输入Emoji表情符号的输入框
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private TextChangeListener listener;

    /**
     * Text before the current edit; it is restored when emoji are found.
     */
    private String previousText;
    /**
     * Text after the last handled edit, passed to the listener in afterTextChanged.
     */
    private String currentText;
    private int selectionEnd;
    private Context context;
    /**
     * Set just before the restoring setText so that the nested callbacks skip the save and the
     * check; the nested onTextChanged clears it again.
     */
    private boolean ignoreChange;

    public interface TextChangeListener {
        void onChanged(String contents);
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        installTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        installTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        installTextWatcher();
    }


    public void addAfterTextChangeListener(TextChangeListener listener) {
        // Only one listener is held; a second call replaces the first.
        this.listener = listener;
    }


    private void installTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count,
                                          int after) {
                if (!ignoreChange) {
                    ContainsEmojiEditText.this.selectionEnd = getSelectionEnd();
                    ContainsEmojiEditText.this.previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Single-character inserts are not checked; a character outside the basic
                    // plane arrives as a two-char surrogate pair, so its count is at least 2.
                    if (count >= 2) {
                        CharSequence toInput = s;
                        // 非魅族设备只检测本次新输入的部分，魅族设备检测全部内容
                        if (!AppInfo.getChannel().toLowerCase().equals("meizu")) {
                            // When the whole text is not being checked, only the span just
                            // inserted, starting at the insertion point, is inspected; the end is
                            // clamped to the text length.
                            int validLength = start + count - start;
                            if (validLength < s.length()) {
                                int safeEnd = Math
                                        .min(start + count, s.length());
                                toInput = s.subSequence(start, safeEnd);
                            }
                        }

                        String highSurrogateString = toInput.toString();
                        // 检测是否包含emoji
                        if (ContainsEmojiEditText.containsEmoji(highSurrogateString)) {
                            // The restore runs inside this callback and fires the watcher again;
                            // the flag makes that pass leave previousText and currentText as they
                            // are.
                            ignoreChange = true;
                            ToastUtils.showToast(context, "暂不支持输入Emoji表情符号");
                            setText(previousText);
                            // s now points at the restored text, so the cursor moves to its end
                            // and currentText below takes the restored value.
                            s = getText();
                            if (s instanceof Spannable) {
                                Selection.setSelection((Spannable) s, s.length());
                            }
                        }
                    }
                    currentText = s.toString();
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (null != listener) {
                    // During a restore this also fires for the nested setText before currentText
                    // is updated, so the listener sees the older text first and the restored text
                    // afterwards.
                    listener.onChanged(currentText);
                }
            }
        });
    }

    /**
     * @param string 检测字段
     * @return 是否包含了 表情符号
     */
    public static boolean containsEmoji(String string) {
        int len = string.length();
        for (int i = 0; i < len; i++) {
            // One disallowed char is enough, and the scan stops there.
            if (!isValidChar(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidChar(char c) {
        // Works on single UTF-16 chars. The null char, tab, line feed, carriage return and most
        // printable ranges pass, while other control chars, 0xFFFE, 0xFFFF and every surrogate
        // from 0xD800 to 0xDFFF fail, so any supplementary-plane character counts as emoji.
        return c == 0x0
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

}
