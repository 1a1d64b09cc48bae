/*
 * Flattens a possibly nested map of call figures into name and value rows, and hands them with two
 * fixed columns to a StringMatrixView. updateStatistics walks the map recursively and sorts the
 * keys at each level, so nested figures get dotted names. clearData passes null rows to empty the
 * table.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;

import com.dalvevex.videoconferencing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The call's figures as a table of name and value, one row each; a figure holding figures (such as
 * layoutStatistics) gives a row to each of them.
 */
public class CallStatisticsView extends LinearLayout {
    private final StringMatrixView matrix;
    /**
     * Each pair is a row key and its header text. The keys name and value match the keys addRows
     * puts into every row.
     */
    private final List<Pair<String, String>> columns;

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vc_call_statistics, this);
        matrix = findViewById(R.id.statistics_matrix);
        columns = Arrays.asList(new Pair<>("name", context.getString(R.string.vc_statistics_item)),
                new Pair<>("value", context.getString(R.string.vc_statistics_value)));
    }

    public void updateStatistics(Map<String, Object> map) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // A null map still reaches setValues, with an empty list, so the table shows its headers
        // and no rows.
        if (map != null) {
            addRows(rows, "", map);
        }
        matrix.setValues(columns, rows);
    }

    private static void addRows(List<Map<String, Object>> rows, String prefix, Map<?, ?> map) {
        // The TreeMap sorts the keys in natural order, so the rows come out alphabetically. The
        // keys must therefore be non-null and comparable with each other.
        for (Map.Entry<?, ?> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() instanceof Map) {
                // Example: {"layoutStatistics": {"fps": 30}} gives one row named
                // layoutStatistics.fps with the value 30.
                addRows(rows, prefix + entry.getKey() + ".", (Map<?, ?>) entry.getValue());
            } else {
                Map<String, Object> row = new HashMap<>();
                row.put("name", prefix + entry.getKey());
                row.put("value", entry.getValue());
                rows.add(row);
            }
        }
    }

    public void clearData() {
        matrix.setValues(columns, null);
    }

    public void setOnCloseListener(OnClickListener listener) {
        findViewById(R.id.statistics_close_btn).setOnClickListener(listener);
    }
}
