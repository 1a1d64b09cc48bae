/*
 * Gives each contact a one-letter sort key taken from the pinyin initial of its name, sorts the
 * contacts by that key with "#" last, and builds the string of index letters in that order.
 * sortData must run first, so that getTags sees keys that are set and already sorted.
 */
package com.cyrinex.app.organization.recycler;

import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.utils.PinyinInitials;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonUtil {
    /**
     * 对元素进行排序
     */
    public static void sortData(List<ContactsUtils.Contact> data) {
        if (data == null||data.size()==0) {
            return;
        }
        // Set the sort key for each data entity
        for (int i = 0; i < data.size(); i++) {
            ContactsUtils.Contact contact = data.get(i);
            //汉字转换成拼音
            String pinyin = PinyinInitials.getPinyinInitial(contact.getName());
            // A name with no pinyin initial goes to the "#" group.
            if (pinyin == null || pinyin.isEmpty()) {
                contact.setSortKey("#");
            } else {
                String sortString = pinyin.substring(0, 1);
                // Only a single uppercase letter A–Z is kept as a key. Anything else, such as "b"
                // or "3", becomes "#".
                if (sortString.matches("[A-Z]")) {
                    contact.setSortKey(sortString);
                } else {
                    contact.setSortKey("#");
                }
            }
        }

        // Sort
        Collections.sort(data, new Comparator<ContactsUtils.Contact>() {
            // Every "#" key sorts after all letters, and letters sort alphabetically.
            // Collections.sort is stable, so contacts with equal keys keep their previous order.
            public int compare( ContactsUtils.Contact o1,  ContactsUtils.Contact o2) {
                if("#".equals(o1.getSortKey())){
                    return "#".equals(o2.getSortKey()) ? 0 : 1;
                }
                if("#".equals(o2.getSortKey())){
                    return -1;
                }
                return o1.getSortKey().compareTo(o2.getSortKey());
            }
        });
    }


    /**
     * 将排序的数据，对应的悬浮索引拼接获取
     */
    public static String getTags(List<ContactsUtils.Contact> data) {
        StringBuilder sb = new StringBuilder();
        // Add tag according to sort key if needed
        for (int i = 0; i < data.size(); i++) {
            // Each key is appended only the first time it appears. For example, the sorted keys A,
            // A, C, # give "AC#".
            if (!sb.toString().contains(data.get(i).getSortKey())) {
                sb.append(data.get(i).getSortKey());
            }
        }
        return sb.toString();
    }
}
