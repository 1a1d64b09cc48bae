/*
 * Lists phone contacts in a ListView, each row with a text avatar, name, number and a select mark,
 * plus a letter header taken from the upper-cased first character of the contact's pinyin. A
 * header is shown only when that letter differs from the previous contact's, so the list is
 * expected to be ordered by pinyin; otherwise one letter can head several separate runs.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsUtils.Contact> contacts;

    public ContactsAdapter(Context context, List<ContactsUtils.Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_item, null);
            holder = new ContactHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        ContactsUtils.Contact contact = contacts.get(position);
        contact.getPinying();
        String currentPinying = null;
        // stays null when the letter header is hidden
        String headerPinying = null;
        try {
            currentPinying = (contact.getPinying().charAt(0) + "").toUpperCase();
            //首字母是否与上一次的相同
            Boolean isNull = true;
            //如果它的首字母与上一次的首字母不同就顯示，相同就不显示
            if (position == 0) {
                // The first row always opens a group, so its letter header is shown.
                isNull = false;
            } else {
                // Compares with the contact above, e.g. pinyin "ai" after "an" both give A and the
                // header is hidden, while "bo" after "an" shows B.
                ContactsUtils.Contact nextContact = contacts.get(position - 1);
                String lastPinying = (nextContact.getPinying().charAt(0) + "").toUpperCase();
                if (TextUtils.equals(lastPinying, currentPinying)) {
                    isNull = true;
                }else {
                    isNull = false;
                }
            }
            if (!isNull) {
                headerPinying = currentPinying;
            }
        } catch (StringIndexOutOfBoundsException e) {
            // An empty pinyin on this or the previous contact lands here; the text becomes "#" and
            // headerPinying stays null, so no header is shown.
            currentPinying = "#";
            e.printStackTrace();
        }
        holder.pinyinText.setVisibility(headerPinying == null ? View.GONE : View.VISIBLE);
        // The letter text is set even when the header is hidden, so a recycled view never keeps a
        // stale letter.
        holder.pinyinText.setText(currentPinying);
        holder.nameText.setText(contact.getName());
        holder.numberText.setText(contact.getNumber());

        // The select mark is shown or hidden rather than swapped between images.
        holder.selectIcon.setVisibility(contact.isSelect() ? View.VISIBLE : View.GONE);
        holder.avatar.setTextHead(contact.getName(),12.0F);
        return convertView;
    }

    public static class ContactHolder {
        public BaseHead avatar;
        public TextView nameText;
        public TextView numberText;
        public ImageView selectIcon;
        public View rootView;
        public TextView pinyinText;

        public ContactHolder(View convertView) {
            this.rootView = convertView;
            pinyinText = rootView.findViewById(R.id.tv_pinying);
            avatar = rootView.findViewById(R.id.add_address_item_iv);
            nameText = rootView.findViewById(R.id.add_address_item_tv_name);
            numberText = rootView.findViewById(R.id.add_address_item_tv_number);
            selectIcon = rootView.findViewById(R.id.add_address_item_iv_select);

        }
    }
}
