/*
 * Builds the footer row in code as a centred TextView. On each bind it shows the model's message,
 * hides the row in the gone state, sets a tap to retry, and then calls loadMore. The model leaves
 * its load-more state before calling its listener, so binding the same row again does not request
 * the next page twice.
 */
package com.jalnovia.banbanapp.adapter.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a LoadMoreFooterModel as one line of text; showing it while more can be loaded asks for more. */
public class LoadMoreFooterViewHolderProvider extends ViewHolderProvider<LoadMoreFooterModel, LoadMoreFooterViewHolderProvider.FooterHolder> {

    @Override
    public FooterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, so the 24 is not scaled by screen density.
        text.setPadding(0, 24, 0, 24);
        // Full width, so the centred text sits in the middle of the list.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterHolder(text);
    }

    @Override
    public void onBindViewHolder(final LoadMoreFooterModel model, FooterHolder holder, int position) {
        String message = model.getMessage();
        holder.text.setText(message);
        holder.text.setVisibility(model.getState() == FooterState.STATE_GONE ? View.GONE : View.VISIBLE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry acts only in the error state; taps in any other state do nothing.
                model.retry();
            }
        });
        // Called after the text is set, so the row already shows its message when the listener is
        // asked.
        model.loadMore();
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FooterHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
