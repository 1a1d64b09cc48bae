/*
 * Lets the user type a short tag name and pick one of six cells in a grid. Picking a cell after
 * entering text asks for confirmation, then passes the chosen AddTagParam to the presenter, which
 * closes the screen when the save succeeds. The cells are the Integers 1 to 6 in items, drawn by
 * SignTypeAdapter. Every keystroke also sends the current text to SignTypeAdapter so each cell can
 * redraw with it, and a pair of input filters limits what can be typed.
 */
package com.aldenex.meetrecord.signmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.AddTagParam;
import com.aldenex.meetrecord.channeltype.SignTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddSignFragment extends BaseViewImplFragment<AddSignContract.AddSignPresenter> implements SignTypeAdapter.OnSignSelectedListener, AddSignContract.AddSignView {
    private RecyclerView recyclerView;
    private EditText editText;
    private MultiTypeAdapter adapter;
    private SignTypeAdapter colorItemType;
    private Boolean editMode = false;
    /**
     * Raw list shared with the adapter. It holds only the Integers 1 to 6, which the adapter
     * routes to SignTypeAdapter because Integer is the class registered for it.
     */
    private List items = new ArrayList();
    private SweetAlertDialog dialog;

    public static AddSignFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        AddSignFragment fragment = new AddSignFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_add_sign;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the view exists, so mPresenter is ready by the time a
        // cell can be tapped.
        setPresenter(new AddSignPresenterImpl(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View itemView) {
        editText = itemView.findViewById(R.id.edit_input);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter(items);
        // Keeping this instance lets the text watcher push new text into it. Passing the fragment
        // as the listener routes cell taps to onSignSelected.
        colorItemType = new SignTypeAdapter(mContext, this);
        adapter.register(Integer.class, colorItemType);
        // Starts with empty text so the first bind has a value before anything is typed.
        colorItemType.setText("");
        // Three columns with six items gives two full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // i runs from 1 to 6, giving exactly six cells.
        for (int i = 1; i < 7; i++) {
            items.add(i);
        }
        adapter.updateData(items);
        applyInputFilter(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change updates the shared text and then refreshes the whole list, so all
                // six cells rebind; typing "ab" rebinds them twice.
                colorItemType.setText(charSequence.toString());
                adapter.updateData(items);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Filters run in order. The first returns the empty string, rejecting the whole inserted
     * chunk, when the chunk is a single space, is exactly a newline, or contains any listed ASCII
     * or full-width punctuation; returning null keeps the input. LengthFilter then caps the field
     * at five characters: pasting "abc!" into an empty field is dropped entirely, while pasting
     * "abcdefg" becomes "abcde".
     */
    public static void applyInputFilter(EditText edit) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher emojiMatcher = emoji.matcher(source.toString());

                if (source.equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        // setFilters replaces any filters the EditText already had from its layout.
        edit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(5)});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void closePage() {
        // Calling finish on mContext ends the hosting screen rather than just removing the
        // fragment.
        mContext.finish();
    }

    @Override
    public void onSignSelected(final AddTagParam param) {
        // Taps are ignored while the name is empty or only whitespace, so nothing is submitted
        // without a name.
        if(!TextUtils.isEmpty(editText.getText().toString().trim())){
            dialog = new SweetAlertDialog(mContext, 0);
            dialog.setTitleText("提示");
            dialog.setContentText("是否选中此颜色？");
            dialog.setCancelText("取消");
            dialog.show();
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The dialog is closed before the request starts; the outcome comes back
                    // through closePage.
                    sweetAlertDialog.dismissWithAnimation();
                    mPresenter.submitTag(param);
                }
            });
        }

    }
}
