/*
 * Renders the country rows of the grouped list for a MultiTypeAdapter. It inflates
 * lg_country_item_type, fills the name, number and selected tick from an
 * AllCountryInfo.CountryListBean, and forwards a row tap to CountryCodeActivity.selectCountry.
 */
package com.dalvevex.login.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.login.R;
import com.dalvevex.login.adapter.ItemDelegate;
import com.dalvevex.login.bean.AllCountryInfo;

public class CountryCodeItemType extends ItemDelegate implements View.OnClickListener {

    /**
     * Must be a CountryCodeActivity, because the row click casts it to call selectCountry.
     */
    private final Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createCountryViewHolder(inflater, parent);
    }

    public CountryCodeItemType(Context mContext) {
        this.mContext = mContext;
    }


    protected CountryCodeItemType.CountryViewHolder createCountryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.lg_country_item_type, parent, false);
        return new CountryCodeItemType.CountryViewHolder(v);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        CountryCodeItemType.CountryViewHolder countryHolder = (CountryCodeItemType.CountryViewHolder) holder;
        // Only country beans reach this delegate, since the activity registers it for that class.
        final AllCountryInfo.CountryListBean country = (AllCountryInfo.CountryListBean) item;
        countryHolder.nameText.setText(country.getCountryName());
        countryHolder.codeText.setText(country.getCountryNumber());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the tick.
        countryHolder.selectIcon.setVisibility(country.isSelect() ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind because holders are recycled; it captures the bean
        // for the current position.
        countryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CountryCodeActivity) mContext).selectCountry(country);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Looks up the three views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        ImageView selectIcon;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            codeText = itemView.findViewById(R.id.txt_code);
            selectIcon = itemView.findViewById(R.id.iv_select);

        }
    }
}
