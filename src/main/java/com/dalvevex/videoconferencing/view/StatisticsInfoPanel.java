/*
 * Wraps a ViewStub. show inflates it on first use, wires the close button and finds the text view,
 * and after that only changes visibility. update writes the call number and the formatted duration
 * into that text.
 */
package com.dalvevex.videoconferencing.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ainemo.module.call.data.NewStatisticsInfo;
import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.utils.DurationFormatter;

/**
 * A small panel with the running call's figures, inflated from its stub the first time it shows.
 */
public class StatisticsInfoPanel {
    private final ViewStub stub;
    private final OnCloseListener closeListener;
    private View panel;
    private TextView infoText;

    public StatisticsInfoPanel(ViewStub stub, OnCloseListener closeListener) {
        this.stub = stub;
        this.closeListener = closeListener;
    }

    public void show() {
        // A ViewStub can be inflated only once, so a non-null panel marks that inflation has
        // already happened.
        if (panel == null) {
            panel = stub.inflate();
            infoText = panel.findViewById(R.id.statistics_info_text);
            panel.findViewById(R.id.statistics_info_close).setOnClickListener(v -> {
                panel.setVisibility(View.GONE);
                // The panel hides itself before telling the owner, so the owner already sees it
                // gone.
                closeListener.onClose();
            });
        }
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * show must have run at least once: before that, panel and infoText are null and this call
     * throws.
     */
    public void update(NewStatisticsInfo info) {
        infoText.setText(panel.getContext().getString(R.string.vc_statistics_info, info.callNumber,
                DurationFormatter.formatDuration(info.durationMillis)));
    }

    public interface OnCloseListener {
        void onClose();
    }
}
