/*
 * Lets the user tick labels in a four-column grid and returns the ticked ones to
 * PickLabelActivity's caller. Labels passed in as already checked arrive through the arguments.
 * After the presenter loads the full list, showLabels marks the matching ones by id before binding
 * them. Tapping an item flips its checked flag. The done button collects the checked items into a
 * new list, sets it as the result with RESULT_PICK and finishes the activity.
 */
package com.dalvevex.briefing.label;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;

public class PickLabelFragment extends BaseViewImplFragment<PickLabelContract.PickLabelPresenter>
        implements View.OnClickListener, PickLabelContract.PickLabelView {

    public static final String ARG_CHECKED_LABELS = "checked_labels";
    private List<LabelBean> checkedLabels;
    private PickLabelAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_label;
    }

    public static PickLabelFragment newInstance(ArrayList<LabelBean> checkedLabels) {
        PickLabelFragment fragment = new PickLabelFragment();
        Bundle arguments = new Bundle();
        if (checkedLabels != null) {
            // The key is left out when the list is null, so getSerializable later returns null and
            // no label is pre-ticked.
            arguments.putSerializable(ARG_CHECKED_LABELS, checkedLabels);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            checkedLabels = (List<LabelBean>) arguments.getSerializable(ARG_CHECKED_LABELS);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView done = rootView.findViewById(R.id.btn_ok);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);

        tvTitle.setText(R.string.please_choose_label);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through PickLabelFragment.this.adapter because the callback's own adapter
                // parameter shadows the field; the whole list is then refreshed to redraw the
                // check marks.
                LabelBean labelBean = PickLabelFragment.this.adapter.getData().get(position);
                labelBean.setChecked(!labelBean.isChecked());
                PickLabelFragment.this.adapter.notifyDataSetChanged();
            }
        });

        // The adapter starts empty and is filled by showLabels; loadLabels is called after the
        // adapter is set up because showLabels writes into it.
        ArrayList<LabelBean> labels = new ArrayList<>();
        adapter = new PickLabelAdapter(labels);
        recyclerView.setAdapter(adapter);
        mPresenter.loadLabels();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            Intent intent = new Intent();
            List<LabelBean> labels = adapter.getData();
            ArrayList<LabelBean> checkedLabels = new ArrayList<>();
            // Example: with four labels where the first and third are ticked, the result holds
            // those two in grid order.
            for (int i = 0, count = labels.size(); i < count; i++) {
                if (labels.get(i).isChecked()) {
                    checkedLabels.add(labels.get(i));
                }
            }
            // The key labels matches PickLabelActivity.ARG_LABELS; the list is new, but it holds
            // the same LabelBean objects the adapter shows.
            intent.putExtra("labels", checkedLabels);
            getActivity().setResult(PickLabelActivity.RESULT_PICK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void showLabels(List<LabelBean> labels) {
        // For each checked label, the first remote label with an equal id is ticked and the inner
        // scan stops. For example, two checked labels against ten remote ones take at most twenty
        // comparisons. A checked label with no matching id is simply not shown.
        if (checkedLabels != null) {
            for (LabelBean labelBean : checkedLabels) {
                for (LabelBean remoteLabel : labels) {
                    Logger.d(remoteLabel.getTitle() + ":" + remoteLabel.getId());
                    if (remoteLabel.getId() == labelBean.getId()) {
                        remoteLabel.setChecked(true);
                        break;
                    }
                }
            }
        }
        // Replaces the adapter data with the loaded list, which now carries the checked flags.
        adapter.setNewData(labels);
    }
}
