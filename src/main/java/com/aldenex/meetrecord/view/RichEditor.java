package com.aldenex.meetrecord.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Rich-text editor of the meeting minutes. Its content is HTML: setHtml shows a text, and every
 * change the user makes (typing, bold, italic, headings, a rule, undo, redo) is reported as HTML
 * to the OnTextChangeListener. Styles apply to the selected text.
 */
public class RichEditor extends AppCompatEditText {

    private static final float[] HEADING_SIZES = {2f, 1.5f, 1.17f};

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    private OnTextChangeListener textChangeListener;
    private final Deque<CharSequence> undoStack = new ArrayDeque<>();
    private final Deque<CharSequence> redoStack = new ArrayDeque<>();
    /**
     * Set while the content is replaced from code (setHtml, undo, redo), so the change is not
     * recorded as an edit of the user.
     */
    private boolean settingContent;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!settingContent) {
                    remember();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingContent) {
                    notifyChange();
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Shows the html; null shows nothing. This is not reported as a change.
     */
    public void setHtml(String html) {
        settingContent = true;
        setText(html == null ? "" : trimTrailingNewlines(Html.fromHtml(html)));
        settingContent = false;
    }

    public void setEditorFontSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setBold() {
        toggleStyle(Typeface.BOLD);
    }

    public void setItalic() {
        toggleStyle(Typeface.ITALIC);
    }

    /**
     * Makes the paragraph at the cursor a heading of level 1 to 3 (large and bold); the same level
     * again makes it plain text.
     */
    public void setHeading(int heading) {
        Editable text = getText();
        int cursor = Math.max(0, getSelectionStart());
        int start = cursor;
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        int end = cursor;
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        remember();
        float size = HEADING_SIZES[Math.max(1, Math.min(3, heading)) - 1];
        boolean same = false;
        for (RelativeSizeSpan span : text.getSpans(start, end, RelativeSizeSpan.class)) {
            same |= span.getSizeChange() == size;
            text.removeSpan(span);
        }
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                text.removeSpan(span);
            }
        }
        if (!same && end > start) {
            text.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        notifyChange();
    }

    /**
     * Puts a dividing line on its own line at the cursor.
     */
    public void insertHorizontalRule() {
        int cursor = Math.max(0, getSelectionStart());
        getText().insert(cursor, "\n――――――――――\n");
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            redoStack.push(new SpannableStringBuilder(getText()));
            restore(undoStack.pop());
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(new SpannableStringBuilder(getText()));
            restore(redoStack.pop());
        }
    }

    private void toggleStyle(int style) {
        Editable text = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || start == end) {
            return;
        }
        remember();
        boolean styled = false;
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style) {
                styled = true;
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                text.removeSpan(span);
                // The parts of the span outside the selection keep the style.
                if (spanStart < start) {
                    text.setSpan(new StyleSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanEnd > end) {
                    text.setSpan(new StyleSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (!styled) {
            text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        notifyChange();
    }

    private void remember() {
        undoStack.push(new SpannableStringBuilder(getText()));
        redoStack.clear();
    }

    private void restore(CharSequence content) {
        settingContent = true;
        setText(content);
        setSelection(content.length());
        settingContent = false;
        notifyChange();
    }

    private void notifyChange() {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(Html.toHtml(getText()));
        }
    }

    /**
     * Html.fromHtml ends each paragraph with line breaks; the last ones are dropped.
     */
    private static CharSequence trimTrailingNewlines(Spanned spanned) {
        int end = spanned.length();
        while (end > 0 && spanned.charAt(end - 1) == '\n') {
            end--;
        }
        return spanned.subSequence(0, end);
    }
}
