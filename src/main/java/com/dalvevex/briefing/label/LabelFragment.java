/*
 * Shows the passed-in labels as a four-column grid. The user can reorder them by dragging or tap
 * one to open the label list screen. The list arrives through the fragment arguments and is bound
 * to a LabelAdapter. After each drag, LabelOrder saves the labels list. Starting a drag marks the
 * hosting activity's result as RESULT_OK, so the caller can tell the order may have changed.
 */
package com.dalvevex.briefing.label;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.GridPaddingDecoration;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;
import com.dalvevex.briefing.util.LabelOrder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;

public class LabelFragment extends BaseViewImplFragment<LabelContract.LabelPresenter> implements LabelContract.LabelView {
    /**
     * Shared with LabelActivity, which reads the same key from its intent extras.
     */
    public static final String ARG_LABELS = "labels";
    private ArrayList<LabelBean> labels;
    private LabelAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_label;
    }

    public static LabelFragment newInstance(ArrayList<LabelBean> labels) {
        LabelFragment fragment = new LabelFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_LABELS, labels);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are kept across fragment recreation, so labels is read back here each
            // time; it stays null when no list was given.
            labels = (ArrayList<LabelBean>) arguments.getSerializable(ARG_LABELS);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.edit_label_hint);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new LabelAdapter(labels);
        // The callback is built on the adapter and attached through ItemTouchHelper, and
        // enableDragItem gets the same helper, so drag gestures on the RecyclerView move adapter
        // items.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(helper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Activity titleActivity = getActivity();
                // This is set on drag start, not on end, so even a drag that drops an item back in
                // its old place reports RESULT_OK.
                titleActivity.setResult(Activity.RESULT_OK);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // LabelOrder receives the fragment's labels field, the same list that was handed
                // to the adapter in its constructor.
                LabelOrder.saveLabelOrder(labels);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Adds 3dp of padding between grid cells, converted to pixels.
        recyclerView.addItemDecoration(new GridPaddingDecoration(AppUtils.dpToPx(getContext(), 3), 0));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the whole label list and the tapped position to the label list screen
                // through ARouter.
                ARouter.getInstance().build("/briefing/LabelListActivity")
                        .withSerializable("data", labels)
                        .withInt("position", position)
                        .navigation();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
