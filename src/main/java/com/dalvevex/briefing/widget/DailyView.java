/*
 * A horizontal entry row for daily-report text: an edit field, an image that shows only while the
 * field is unfocused, and a delete button, with user actions reported through FilterListener.
 * Deletion has two routes, a confirm dialog from the delete button or the popup from
 * showDeletePopup, and both end in onDelete. Typing '@' reaches the listener as onAtRequested
 * through AtSignInputFilter and onAtSignInput, while removing or replacing text that starts with
 * '@' reports the name inside it as onAtNameTyped. Mention strings collected by setAtUserName are
 * what setTextValue uses to rebuild mention spans.
 */
package com.dalvevex.briefing.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.TextSpanUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.AtSignInputFilter;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;
import com.dalvevex.briefing.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class DailyView extends LinearLayout implements View.OnFocusChangeListener, AtSignInputFilter.AtSignListener{
    private EditText editText;
    private ImageView imageView;
    /**
     * 工作日报最大输入限制
     */
    private final int maxLength = 280;
    /**
     * Optional receiver for every event this view raises; each call site checks it for null, so
     * events are dropped until setFilterListener is called.
     */
    private FilterListener filterListener;
    /**
     * Holds the most recently built delete popup, so a new one is not built while it is showing.
     */
    private CommonPopupWindow popupWindow;
    private List<String> userNames;

    /**
     * Callbacks from this view to its owner; onDelete passes this view so one listener can serve
     * several rows.
     */
    public interface FilterListener {
        void onDelete(@NonNull DailyView dailyView);

        void onFocusChanged(View v, boolean hasFocus);

        void onAtNameTyped(String name);

        void onAtRequested();
    }

    public DailyView(Context context) {
        this(context, null);
    }

    public DailyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from the constructor; inflating with this as the root attaches the layout as children
     * of this view, so calling it again would add a second copy.
     */
    public void initViews(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.bf_content_et_layout, this);
        editText = dialogView.findViewById(R.id.content_et_layout);
        imageView = dialogView.findViewById(R.id.content_iv_layout);
        dialogView.findViewById(R.id.iv_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation: cancel only closes the dialog, confirm closes it
                // and then reports onDelete.
                DialogUtils.showSweetDialog(getContext(), 3, getContext().getString(R.string.isdel))
                        .showCancelButton(true)
                        .setCancelText(getContext().getString(R.string.cancel))
                        .setConfirmText(getContext().getString(R.string.ok))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                DialogUtils.dismissSweetDialog();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                DialogUtils.dismissSweetDialog();
                                if (filterListener != null) {
                                    filterListener.onDelete(DailyView.this);
                                }
                            }
                        });
            }
        });

        // setFilters replaces the whole filter array, so the '@' filter is the only one; the
        // length limit is kept by the watcher below instead.
        editText.setFilters(new InputFilter[]{new AtSignInputFilter(this)});
        editText.setOnFocusChangeListener(this);

        setOrientation(LinearLayout.HORIZONTAL);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.d("beforeTextChanged" + ": CharSequence:%s, start:%s, count:%s, after:%s, ", s.toString(), start, count, after);

                // The text about to be replaced is s[start, start + count]; for example, deleting
                // "@Ann " in one step gives subSeq "@Ann ".
                String subSeq = s.subSequence(start, start + count).toString();
                if (!TextUtils.isEmpty(subSeq) && subSeq.startsWith("@") && subSeq.length() > 2) {
                    // Drops the leading '@' and the last character, so "@Ann " becomes "Ann"; the
                    // length > 2 check leaves at least one character.
                    subSeq = subSeq.substring(1, subSeq.length() - 1);
                    Logger.d("name:%s;", subSeq);
                    if (filterListener != null) {
                        filterListener.onAtNameTyped(subSeq);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whatever StringUtils.countWideChars reports is added to the plain length
                // before comparing with maxLength.
                int num = StringUtils.countWideChars(s);
                if (s.length() + num > maxLength) {
                    // Only the character before the cursor is removed. Editing s calls this watcher
                    // again, so trimming repeats one character at a time, with a toast each pass,
                    // until the text fits. The cursor stays where the input was made.
                    int end = editText.getSelectionEnd();
                    // A cursor at 0 or no selection (-1) would give an invalid range, so the last
                    // character of the text is removed instead.
                    if (end <= 0) {
                        end = s.length();
                    }
                    s.delete(end - 1, end);
                    ToastUtils.showSuccessToast(getContext().getString(R.string.at_most_forth));
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done drops focus, shows the image and hides the keyboard; returning false still
                // lets the default action handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    imageView.setVisibility(View.VISIBLE);
                    AppUtils.hideSoftInput(v);
                }
                return false;
            }
        });
    }

    public void showDeletePopup(View anchor) {
        // Only one delete popup is shown at a time; a repeated call while it is open does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(getContext())
                .setContentLayoutId(R.layout.bf_popup_up_layout)
                .setAnimationStyle(R.style.AnimHorizontal)
                .setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                    @Override
                    public void onPopupCreated(PopupWindow window, View contentView, int layoutId) {
                        if (layoutId == R.layout.bf_popup_up_layout) {
                            contentView.findViewById(R.id.popup_btn_del).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the popup before notifying, so the listener may
                                    // remove this view without leaving the popup on screen.
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                    if (filterListener != null) {
                                        filterListener.onDelete(DailyView.this);
                                    }
                                }
                            });
                        }
                    }
                })
                .build();
        // The x offset of the anchor's width and the y offset of minus its height place the popup
        // to the right of the anchor, level with its top.
        popupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
    }

    /**
     * Each call appends "@" + name + " ", so a repeated name is stored again.
     */
    public void setAtUserName(String userName) {
        if (userNames == null) {
            userNames = new ArrayList<>();
        }
        userNames.add("@" + userName + " ");
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller affect later setTextValue
     * calls.
     */
    public List<String> getUserNames() {
        if (userNames == null) {
            userNames = new ArrayList<>();
        }
        return userNames;
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getTextValue() {
        return editText.getText().toString();
    }

    public void setHintTextValue(String hint) {
        editText.setHint(hint);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setImageViewVisibile(int visibile) {
        imageView.setVisibility(visibile);
    }

    /**
     * Called by AtSignInputFilter when '@' is entered; forwarded so the owner can let the user
     * pick someone.
     */
    @Override
    public void onAtSignInput() {
        if (filterListener != null) {
            filterListener.onAtRequested();
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The image is hidden while editing and shown again once focus leaves the field.
        imageView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (filterListener != null) {
            filterListener.onFocusChanged(v, hasFocus);
        }
    }

    public void setTextValue(String text) {
        // setTextKeepState keeps the current cursor and selection while the text is replaced with
        // the span-built mention text.
        editText.setTextKeepState(TextSpanUtils.buildMentionSpans(getContext(), text, getUserNames()));
    }
}
