/*
 * Shows the labels of one category in a three-column grid, lets the user toggle them, and returns
 * the chosen ones to the hosting activity. onCreate reads the category and preselected labels from
 * the arguments. onViewCreated sets up the grid and click handling, then asks the presenter for
 * labels. showLabels marks the preselected ones and fills the adapter, and tapping OK sends the
 * selection back through setResult with RESULT_OK and finishes the activity. The click handler,
 * showLabels and the OK handler all share selectedLabels.
 */
package com.jalnovia.banbanapp.google_mvp.home.label;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DividerGridItemDecoration;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LabelFragment extends BaseViewImplFragment<LabelContract.LabelPresenter> implements LabelContract.LabelView {

    public static final String TYPE = "type";
    /**
     * Argument key that is also used as the key of the result extra.
     */
    public static final String SELECT_LABELS_KEY = "selectLabels";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LabelAdapter adapter;
    private int type;
    private ArrayList<ChooseLabelBean.Label> preselectedLabels;
    /**
     * The current selection, built from the loaded objects rather than copied from
     * preselectedLabels, so it holds the same instances the adapter shows.
     */
    private ArrayList<ChooseLabelBean.Label> selectedLabels;
    /**
     * Set once showLabels has run; until then the OK button returns preselectedLabels instead of
     * the still-empty selectedLabels.
     */
    private boolean labelsLoaded;

    public static LabelFragment newInstance(int categoryId, ArrayList<ChooseLabelBean.Label> preselectedLabels) {
        Bundle args = new Bundle();
        args.putInt(TYPE, categoryId);
        if (preselectedLabels != null) {
            args.putSerializable(SELECT_LABELS_KEY, preselectedLabels);
        }
        LabelFragment fragment = new LabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE);
            preselectedLabels = (ArrayList<ChooseLabelBean.Label>) bundle.getSerializable(SELECT_LABELS_KEY);
        }
        // Starts empty on every onCreate; preselected labels join it only when showLabels matches
        // them.
        selectedLabels = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 5 dp converted to pixels and passed to the grid divider decoration.
        int dpValue = AppUtils.dpToPx(getContext(), 5.0F);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), dpValue, 0));
        // The adapter starts empty until showLabels supplies data.
        adapter = new LabelAdapter(new ArrayList<ChooseLabelBean.Label>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChooseLabelBean.Label item = ((LabelAdapter) adapter).getData().get(position);
                // Toggles the tapped label and keeps selectedLabels in step: selecting adds the
                // object and deselecting removes it.
                item.setSelected(!item.isSelected());
                if (item.isSelected()) {
                    selectedLabels.add(item);
                } else {
                    selectedLabels.remove(item);
                }
                // The whole list is redrawn so the tapped cell's colours follow its new state.
                adapter.notifyDataSetChanged();
            }
        });
        // mPresenter must already be set here; LabelActivity sets it in initFragment.
        mPresenter.loadLabels(type);
    }

    @Override
    public void showLabels(List<ChooseLabelBean.Label> labels) {
        // Mark labels that were selected before this screen was opened
        if (preselectedLabels != null) {
            // Matching is by id string. If preselectedLabels holds ids "a" and "c" and the loaded
            // list holds a, b and c, then a and c are marked and added. The break means each
            // loaded label is added at most once.
            for (ChooseLabelBean.Label label : labels) {
                for (ChooseLabelBean.Label l : preselectedLabels) {
                    if (TextUtils.equals(l.getId(), label.getId())) {
                        label.setSelected(true);
                        selectedLabels.add(label);
                        break;
                    }
                }
            }
        }
        adapter.setNewData(labels);
        labelsLoaded = true;
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        Intent intent = new Intent();
        // If labels never loaded, for example when OK is pressed before the response, the original
        // preselectedLabels is returned so the earlier choice survives. Otherwise, or when there
        // were none, selectedLabels is returned.
        intent.putExtra(SELECT_LABELS_KEY, labelsLoaded || preselectedLabels == null ? selectedLabels : preselectedLabels);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public static class LabelAdapter extends BaseQuickAdapter<ChooseLabelBean.Label, BaseViewHolder> {

        public LabelAdapter(@Nullable List<ChooseLabelBean.Label> data) {
            super(R.layout.item_community_label, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseLabelBean.Label item) {
            convertLabel(helper, item);
        }

        protected void convertLabel(BaseViewHolder helper, ChooseLabelBean.Label item) {
            TextView tv = helper.getView(R.id.tv);
            // Shows getEgName when LanguageUtils reports a non-Chinese locale, and getName
            // otherwise.
            helper.setText(R.id.tv, LanguageUtils.isNotChinese(tv.getContext()) ? item.getEgName() : item.getName());
            // Selected labels get the filled background with white text; the others get the
            // outlined background with the v2_black_9 colour.
            if (item.isSelected()) {
                tv.setBackgroundResource(R.drawable.shape_btn_community_ok);
                tv.setTextColor(0xffffffff);
            } else {
                tv.setBackgroundResource(R.drawable.shape_stroke);
                tv.setTextColor(tv.getContext().getResources().getColor(R.color.v2_black_9));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_label;
    }

}
