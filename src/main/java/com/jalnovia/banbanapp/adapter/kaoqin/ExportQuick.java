/*
 * Binds editable email rows and writes each edit straight back into its Email item, so the list
 * holds what was typed. Every bind swaps in a fresh TextWatcher kept in the input's tag. The
 * watcher shows a clear icon only while text is present and mirrors the first row's text into
 * DalvevexPrefs.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.Email;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 邮件下的添加邮箱的适配器
 */

public class ExportQuick extends BaseQuickAdapter<Email, BaseViewHolder> {
    public ExportQuick(int layoutResId, List<Email> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Email item) {
        bindEmail(helper,item);
    }

    protected void bindEmail(BaseViewHolder baseViewHolder, Email item){
        final EditText emailInput = baseViewHolder.getView(R.id.email_item_et_input);
        // The watcher from an earlier bind is stored with the input's own id as the tag key.
        // Removing it stops a recycled row from writing into the item it used to show.
        Object oldWatcher = emailInput.getTag(R.id.email_item_et_input);
        if (oldWatcher instanceof TextWatcher) {
            emailInput.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    baseViewHolder.setVisible(R.id.email_layout_item_clear_iv,true);
                } else {
                    baseViewHolder.setVisible(R.id.email_layout_item_clear_iv,false);
                }
                // The layout position is read when the edit happens, so only the row currently at
                // position 0 is saved to prefs.
                if (baseViewHolder.getLayoutPosition() == 0)
                    DalvevexPrefs.setEmail(s.toString());
                item.setEmail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        emailInput.addTextChangedListener(watcher);
        emailInput.setTag(R.id.email_item_et_input, watcher);
        baseViewHolder.setOnClickListener(R.id.email_layout_item_clear_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher, which empties the item and, for row 0, the
                // saved email as well.
                emailInput.setText("");
                emailInput.setFocusable(true);
                emailInput.requestFocus();
                baseViewHolder.setVisible(R.id.email_layout_item_clear_iv,false);
            }
        });
        // Text is set after the new watcher is attached, so binding itself fires onTextChanged.
        // That sets the clear icon's visibility and, on row 0, also writes the email to prefs.
        emailInput.setText(item.getEmail());
    }
}
