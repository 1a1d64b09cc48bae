/*
 * Shows locker usage records as a paged RecyclerView list. Refresh and load-more both pass their
 * page index to the presenter's loadRecords, and the presenter pushes the results back through the
 * inherited showData or showEmpty. Each row is filled by an inline adapter that picks an icon and
 * a title from the record's operate code.
 */
package com.dalvevex.bluetooth.ui.locker.record;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.RecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LockerRecordFragment extends BaseRvFragment<RecordBean, LockerRecordContract.RecordPresenter>
        implements LockerRecordContract.RecordView{

    public static LockerRecordFragment newInstance(){
        Bundle args = new Bundle();
        LockerRecordFragment fragment = new LockerRecordFragment();
        // No arguments are needed, so the attached bundle is empty.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super comes first because the base class sets up recyclerView, which the next line
        // decorates.
        super.onViewCreated(view, savedInstanceState);
        // Adds a half-dp divider between rows, with dpToPx converting 0.5 dp to pixels for the
        // current screen density.
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), Color.parseColor("#EEEEEE")));
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view;
    }

    @Override
    public void onRefresh(int pageIndex) {
        // Refresh and load-more differ only in the page index passed in, and the presenter sends
        // the same request for both.
        mPresenter.loadRecords(pageIndex);
    }

    @Override
    public void onLoadMore(int pageIndex) {
        mPresenter.loadRecords(pageIndex);
    }

    @Override
    public BaseQuickAdapter<RecordBean, BaseViewHolder> createAdapter(List<RecordBean> data) {
        // The base class supplies the data list, and each row uses the blue_item_locker_record
        // layout.
        return new BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.blue_item_locker_record,data) {

            @Override
            protected void convert(BaseViewHolder helper, RecordBean item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, RecordBean item) {

                // The locker name and the date are shown exactly as the bean returns them, with no
                // formatting.
                helper.setText(R.id.tv_name,item.getLockerName())
                        .setText(R.id.tv_date,item.getDate());
                ImageView iv = helper.getView(R.id.iv);
                TextView tvTitle = helper.getView(R.id.tv_title);
                // operate selects the icon and the title string: 1 Stored_items, 2
                // Remove_stored_items, 3 locker_successfully_submitted, 4 Open_temporary_locker, 5
                // End_temporary_locker, 6 personal_locker_successfully_submitted, 7
                // Open_personal_locker. Codes 1 and 6 share an icon, as do 4 and 7. Any other
                // value matches no case, so this method sets neither the icon nor the title for
                // that row.
                switch (item.getOperate()){
                    case 1:
                        iv.setImageResource(R.drawable.blue_locker_record_ji);
                        tvTitle.setText(R.string.Stored_items);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.blue_locker_record_qu);
                        tvTitle.setText(R.string.Remove_stored_items);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.blue_locker_record_sheng);
                        tvTitle.setText(R.string.locker_successfully_submitted);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.blue_locker_record_kai);
                        tvTitle.setText(R.string.Open_temporary_locker);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.blue_locker_record_tui);
                        tvTitle.setText(R.string.End_temporary_locker);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.blue_locker_record_ji);
                        tvTitle.setText(R.string.personal_locker_successfully_submitted);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.blue_locker_record_kai);
                        tvTitle.setText(R.string.Open_personal_locker);
                        break;
                }
            }
        };
    }
}
