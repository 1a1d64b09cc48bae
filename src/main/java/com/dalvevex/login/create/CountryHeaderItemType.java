/*
 * Renders the letter header rows of the grouped list: it inflates lg_country_header_item_type and
 * shows the item's text.
 */
package com.dalvevex.login.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.login.R;
import com.dalvevex.login.adapter.ItemDelegate;

public class CountryHeaderItemType extends ItemDelegate implements View.OnClickListener {

    private final Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderViewHolder(inflater, parent);
    }

    public CountryHeaderItemType(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Inflates without attaching, so the RecyclerView adds the view itself.
     */
    protected HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.lg_country_header_item_type, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        HeaderViewHolder countryHolder = (HeaderViewHolder) holder;
        // The activity registers this delegate for String, so the item is a letter such as "A" and
        // toString returns it unchanged.
        String header = item.toString();
        countryHolder.headerText.setText(header);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Holds the header TextView, looked up once per inflated row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.txt_header);
        }
    }
}
