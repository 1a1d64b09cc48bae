/*
 * Keeps the order of the first four labels across sessions in the "sp_daily" preferences.
 * saveLabelOrder records the ids at positions 0 to 3 under label_1 to label_4. restoreLabelOrder
 * later reorders a fresh list in place to match. Neither method does anything when given a null
 * list.
 */
package com.dalvevex.briefing.util;

import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.List;

public class LabelOrder {
    // Moves the labels stored by saveLabelOrder to the front, label_1 ending up first.
    public static void restoreLabelOrder(List<LabelBean> labels) {
        if (labels == null) {
            return;
        }
        PrefsHelper sp = new PrefsHelper("sp_daily");
        // The keys are applied from label_4 down to label_1, and each match is moved to index 0,
        // so label_1 ends first. Example: the saved label_1..4 are D, A, E, B and the list is
        // [A,B,C,D,E]. Moving B gives [B,A,C,D,E]. Then E gives [E,B,A,C,D]. Then A gives
        // [A,E,B,C,D]. Then D gives [D,A,E,B,C].
        long label4Id = sp.getLong("label_4");
        // Only a non-negative stored id is looked up; a negative one skips this step.
        if (label4Id >= 0) {
            int position = -1;
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getId() == label4Id) {
                    position = i;
                    break;
                }
            }
            // Position 0 needs no move, and -1 means the id is not in the list, so both are
            // skipped; saved ids of labels that are no longer present are ignored.
            if (position > 0) {
                // Removing and then inserting at 0 shifts the earlier elements right by one and
                // keeps their relative order.
                labels.add(0, labels.remove(position));
            }
        }
        long label3Id = sp.getLong("label_3");
        if (label3Id >= 0) {
            int position = -1;
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getId() == label3Id) {
                    position = i;
                    break;
                }
            }
            if (position > 0) {
                labels.add(0, labels.remove(position));
            }
        }
        long label2Id = sp.getLong("label_2");
        if (label2Id >= 0) {
            int position = -1;
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getId() == label2Id) {
                    position = i;
                    break;
                }
            }
            if (position > 0) {
                labels.add(0, labels.remove(position));
            }
        }
        long label1Id = sp.getLong("label_1");
        if (label1Id >= 0) {
            int position = -1;
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getId() == label1Id) {
                    position = i;
                    break;
                }
            }
            if (position > 0) {
                labels.add(0, labels.remove(position));
            }
        }
    }

    public static void saveLabelOrder(List<LabelBean> labels) {
        if (labels == null) {
            return;
        }
        // At most four positions are saved. A list shorter than four leaves the higher keys
        // holding whatever was saved before.
        int size = Math.min(labels.size(), 4);
        PrefsHelper sp = new PrefsHelper("sp_daily");
        for (int i = 0; i < size; i++) {
            LabelBean label = labels.get(i);
            if (i == 0) {
                sp.put("label_1", label.getId());
            } else if (i == 1) {
                sp.put("label_2", label.getId());
            } else if (i == 2) {
                sp.put("label_3", label.getId());
            } else {
                sp.put("label_4", label.getId());
            }
        }
    }
}
