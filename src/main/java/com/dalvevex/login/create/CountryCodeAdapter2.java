/*
 * Supplies list rows that each show a CountryCodeBean's header string in one text view, inflated
 * from the letter-row layout, and reports a tap on a row to the OnCountryCodeListener given at
 * construction. The base delegate's createViewHolder hook builds the holder and bindViewHolder
 * fills it, so bindViewHolder relies on receiving the holder type built here.
 */
package com.dalvevex.login.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.login.adapter.ItemDelegate;
import com.dalvevex.login.bean.CountryCodeBean;
import com.dalvevex.login.R;

/**
 * 区号列表的Adapter
 */
public class CountryCodeAdapter2 extends ItemDelegate implements View.OnClickListener {

    private final Context mContext;
    private OnCountryCodeListener listener;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLetterHolder(inflater, parent);
    }

    public CountryCodeAdapter2(Context context, OnCountryCodeListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView letterText;

        public LetterViewHolder(View view) {
            super(view);
            letterText = view.findViewById(R.id.txt_zimu);
        }
    }

    protected LetterViewHolder createLetterHolder(LayoutInflater inflater, ViewGroup viewgroup) {
        View view = inflater.inflate(R.layout.lg_type_item_zimu, viewgroup, false);
        return new LetterViewHolder(view);
    }

    /**
     * Expects the holder made by createLetterHolder and a CountryCodeBean; other types fail the
     * casts. A new click listener is set on every bind, so a recycled row reports the bean it
     * shows now, not one it showed earlier.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object dataObject) {
        LetterViewHolder letterHolder = (LetterViewHolder) holder;
        final CountryCodeBean codeBean = (CountryCodeBean) dataObject;
        letterHolder.letterText.setText(codeBean.getHeaderStr());
        letterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCountryCodeSelected(codeBean);
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface OnCountryCodeListener {
        void onCountryCodeSelected(CountryCodeBean codeBean);
    }
}
