/*
 * Drives the daily-report home screen: a rotating reminder strip, up to four label shortcuts, a
 * score block and a drag-sortable list of entry rows. getData() asks the presenter for data and
 * labels on every resume and every pull-to-refresh. Results come back through the
 * HomeContract.HomeView callbacks, and hideLoading() stops both the refresh header and the host
 * toolbar animation. The row order is saved as JSON in preferences after each drag and read back
 * when the view is created. Taps are routed by row id, not by position. showSettedTypes stores the
 * types that showSettedTime needs before it can open the create screen.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.briefing.R;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.rxtools.EmptyUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.CyrinexHead;
import com.dalvevex.briefing.bean.DailyTypeBean;
import com.dalvevex.briefing.bean.HomeItemBean;
import com.dalvevex.briefing.bean.LabelBean;
import com.dalvevex.briefing.create.CreateDailyActivity;
import com.dalvevex.briefing.label.LabelActivity;
import com.dalvevex.briefing.list.ListAndDetailActivity;
import com.dalvevex.briefing.message.BriefingMessageActivity;
import com.dalvevex.briefing.statistic.StatisticActivity;
import com.dalvevex.briefing.util.LabelOrder;
import com.dalvevex.saas.detail.ScoreViewBlock;
import com.dalvevex.saas.detail.ScoreViewPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DailyHomeFragment extends BaseViewImplFragment<HomeContract
    .HomePresenter> implements View.OnClickListener, HomeContract.HomeView {
    /**
     * Number of label TextViews in the layout; showLabels never shows more labels than this.
     */
    public static final int MAX_LABEL_COUNT = 4;
    private ViewFlipper tipFlipper;
    private LinearLayout labelGroup;
    private List<TextView> labelViews;
    private List<DashboardFragment> dashboardFragments;
    private LinearLayout likeLayout;
    private TextView likeCountView;
    private ArrayList<LabelBean> labels;
    private RecyclerView recyclerView;
    private DraggableItemAdapter dragAdapter;
    private Gson gson = new Gson();
    /**
     * Preference file that holds the JSON row order under the key "last_position".
     */
    private PrefsHelper preferences = new PrefsHelper("sp_daily");
    /**
     * Set by showSettedTypes. A null or empty value makes showSettedTime show a toast instead of
     * opening the create screen.
     */
    private List<DailyTypeBean> setted;
    private SmartRefreshLayout refreshLayout;
    private ScoreViewBlock scoreBlock;
    private View topLine;
    /**
     * Result of the storage-permission request. It is exposed through isSaveEnabled and stays
     * false until the request succeeds.
     */
    private boolean readWrite;
    
    public DailyHomeFragment() {
        dashboardFragments = new ArrayList<>();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_daily_home;
    }
    
    public static DailyHomeFragment newInstance() {
        DailyHomeFragment fragment = new DailyHomeFragment();
        Bundle   args     = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        requestStoragePermission();
        labelGroup = view.findViewById(R.id.ll_label_group);
        scoreBlock = view.findViewById(R.id.score_block);
        likeLayout = view.findViewById(R.id.ll_like);
        likeCountView = view.findViewById(R.id.tv_liked);
        TextView labelView1 = view.findViewById(R.id.tv_label_1);
        TextView labelView2 = view.findViewById(R.id.tv_label_2);
        TextView labelView3 = view.findViewById(R.id.tv_label_3);
        TextView labelView4 = view.findViewById(R.id.tv_label_4);
        labelViews = new ArrayList<>();
        labelViews.add(labelView1);
        labelViews.add(labelView2);
        labelViews.add(labelView3);
        labelViews.add(labelView4);
        ImageView labelIcon = view.findViewById(R.id.iv_label);
        topLine = view.findViewById(R.id.top_view_line);
        tipFlipper = view.findViewById(R.id.view_flipper);
        
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new CyrinexHead(mContext));
        // A pull-to-refresh runs the same load as onResume; hideLoading later ends the header
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        labelIcon.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        initFlipper();
        initScoreBlock();
        initDragList();
    }
    
    private void getData() {
        // Starts the toolbar animation first, so the matching setLoading(false) in hideLoading has
        // something to stop.
        setLoading(true);
        mPresenter.getData();
        mPresenter.loadLabels();
    }
    
    private void setLoading(boolean enable) {
        FragmentActivity activity = getActivity();
        // Loading is shown only when the host is a BaseToolbarActivity; under any other host,
        // setLoading does nothing.
        if (activity instanceof BaseToolbarActivity) {
            BaseToolbarActivity baseActivity = (BaseToolbarActivity) activity;
            if (enable) {
                baseActivity.startAnimate();
            } else {
                baseActivity.stopAnimate();
            }
        }
    }
    
    private void requestStoragePermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                // On success the cached title is applied as well, read from CacheManager under
                // AppConfig2's titleKey.
                readWrite = true;
                String title = (String) CacheManager.getInstance().getObject(AppConfig2.getInstance().titleKey);
                setTitle(title);
            }
            
            @Override
            public void onPermissionFaild() {
                readWrite = false;
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    
    @Override
    public boolean isSaveEnabled() {
        return readWrite;
    }
    
    private void initScoreBlock() {
        ScoreViewPresenter presenter = new ScoreViewPresenter(scoreBlock);
        scoreBlock.setPresenter(presenter);
        // Type 2 is passed both to the block and to the score-detail route below, so the two stay
        // in step.
        scoreBlock.setType(2);
        scoreBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.SaasRouter.openScoreDetail(getContext(), 2, null);
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
    
    private void initDragList() {
        // When no order has been saved, Gson returns null for the missing string, and the default
        // six rows with ids 1 to 6 are built instead.
        String jsonResult = preferences.getString("last_position");
        List<HomeItemBean> items =
            gson.fromJson(jsonResult, new TypeToken<List<HomeItemBean>>() {}.getType());
        if (items == null) {
            items = new ArrayList<HomeItemBean>();
            items.add(new HomeItemBean(1, getString(R.string.daily_title_at)));
            items.add(new HomeItemBean(2, getString(R.string.daily_title_report)));
            items.add(new HomeItemBean(3, getString(R.string.daily_title_cs)));
            items.add(new HomeItemBean(4, getString(R.string.daily_title_comment)));
            items.add(new HomeItemBean(5, getString(R.string.daily_title_send)));
            items.add(new HomeItemBean(6, getString(R.string.daily_draft)));
        }
        dragAdapter = new DraggableItemAdapter(items);
        // The drag callback is attached to the RecyclerView through ItemTouchHelper and also
        // handed to the adapter, which needs both to start drags.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(dragAdapter);
        ItemTouchHelper          helper   = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        dragAdapter.enableDragItem(helper);
        dragAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Pull-to-refresh is turned off while a row is dragged, so vertical drag moves are
                // not taken as a refresh gesture. It is turned back on when the drag ends.
                refreshLayout.setEnabled(false);
            }
            
            @Override
            public void onItemDragMoving(
                RecyclerView.ViewHolder source, int from,
                RecyclerView.ViewHolder target, int to) {
            
            }
            
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                refreshLayout.setEnabled(true);
                // The whole bean list is saved, counts included, in the order after the drop.
                // Stale counts from that save are overwritten by the next showFunctionItems.
                String result = gson.toJson(dragAdapter.getData());
                preferences.put("last_position", result);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(
                BaseQuickAdapter adapter, View view, int position) {
                // The id, not the position, picks the target, so routing still holds after rows
                // are reordered. Ids 1 and 4 open the message screen; ids 2, 3, 5 and 6 open the
                // list screen with that id; any other id does nothing.
                HomeItemBean item = (HomeItemBean) dragAdapter.getData().get(position);
                switch (item.getId()) {
                    case 1:
                        BriefingMessageActivity.start(getActivity(), 1);
                        break;
                    case 2:
                        ListAndDetailActivity.launch(getContext(), 2);
                        break;
                    case 3:
                        ListAndDetailActivity.launch(getContext(), 3);
                        break;
                    case 4:
                        BriefingMessageActivity.start(getActivity(), 4);
                        break;
                    case 5:
                        ListAndDetailActivity.launch(getContext(), 5);
                        break;
                    case 6:
                        ListAndDetailActivity.launch(getContext(), 6);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(dragAdapter);
    }
    
    private void initFlipper() {
        tipFlipper.setInAnimation(getContext(), R.anim.slide_in_bottom);
        tipFlipper.setOutAnimation(getContext(), R.anim.slide_out_top);
        // Each reminder stays up for 3 seconds before the flipper moves to the next one.
        tipFlipper.setFlipInterval(3 * 1000);
        tipFlipper.setAutoStart(true);
    }
    
    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();

        setLoading(false);
    }
    
    @Override
    public void showLabels(ArrayList<LabelBean> labels) {
        // An empty list hides the whole label row and leaves the stored labels field unchanged.
        if (labels.size() == 0) {
            labelGroup.setVisibility(View.GONE);
            return;
        }
        labelGroup.setVisibility(View.VISIBLE);
        // Every slot is reset to INVISIBLE first, so slots left over from a longer earlier list do
        // not show old text. INVISIBLE keeps the layout width, which GONE would not.
        for (TextView view : labelViews) {
            view.setVisibility(View.INVISIBLE);
        }
        LabelOrder.restoreLabelOrder(labels);
        // The reordered list is kept for the label-icon click, for onActivityResult and for the
        // slot click handlers below.
        this.labels = labels;
        // Only the first four labels are shown. For example, six labels fill slots 0 to 3, and
        // labels 4 and 5 are reachable only through the full list passed on click.
        int size = Math.min(labels.size(), MAX_LABEL_COUNT);
        for (int i = 0; i < size; i++) {
            // A copy of the loop index is captured, so each click handler sends its own slot
            // position along with the whole label list.
            final int index = i;
            LabelBean labelBean = labels.get(index);
            TextView labelView = labelViews.get(index);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(labelBean.getTitle());
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/briefing/LabelListActivity")
                        .withSerializable("data", DailyHomeFragment.this.labels)
                        .withInt("position", index)
                        .navigation();
                }
            });
        }
    }
    
    @Override
    public void showNotify(List<DailyTypeBean> beans) {
        // Old reminder views are always removed first, so a repeated call does not pile up
        // entries.
        tipFlipper.removeAllViews();
        if (beans != null && beans.size() > 0) {
            topLine.setVisibility(View.VISIBLE);
            tipFlipper.setVisibility(View.VISIBLE);
            for (DailyTypeBean item : beans) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_text_view, tipFlipper, false);
                String   hint     = "";
                // Type 1, 2 or 3 picks the matching reminder string with the item name. Any other
                // type leaves hint empty, which still produces a view.
                switch (item.getType()) {
                    case 1:
                        hint = getString(R.string.daily_to_write, item.getName());
                        break;
                    case 2:
                        hint = getString(R.string.daily_to_write_week, item.getName());
                        break;
                    case 3:
                        hint = getString(R.string.daily_to_write_month, item.getName());
                        break;
                    default:
                        break;
                }
                // The last characters of the hint become a link. LinkMovementMethod is what lets
                // the TextView send taps to the ClickableSpan.
                textView.setText(buildDailyHint(hint, item.getId()));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tipFlipper.addView(textView, params);
            }
        } else {
            tipFlipper.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
    }
    
    private SpannableString buildDailyHint(String text, final long id) {
        SpannableString span = new SpannableString(text);
        // Colors and underlines the link, and on tap calls showSettedTime with the reminder item's
        // id as the time difference.
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.clearShadowLayer();
                ds.setColor(getResources().getColor(R.color.light_blue));
                ds.setUnderlineText(true);
            }
            
            @Override
            public void onClick(View widget) {
                showSettedTime(id);
            }
        }, Math.max(0, text.length() - 3), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    
    @Override
    public void showFunctionItems(List<HomeItemBean> items) {
        // A null list is ignored. Beans whose id is not in the adapter are skipped, and for
        // duplicate ids only the first match is used.
        if (items == null) return;
        for (HomeItemBean data : (List<HomeItemBean>) dragAdapter.getData()) {
            for (HomeItemBean datum : items) {
                if (data.getId() == datum.getId()) {
                    // Only these four fields are copied into the existing beans. Title and order
                    // stay as the user arranged them.
                    data.setLastName(datum.getLastName());
                    data.setNumber(datum.getNumber());
                    data.setHasSend(datum.isHasSend());
                    data.setCount(datum.getCount());
                    break;
                }
            }
        }
        // One full refresh after the merge, because the beans are changed in place without per-row
        // notifications.
        dragAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void setTitle(String title) {
        getActivity().setTitle(title);
    }
    
    @Override
    public void showSettedTypes(List<DailyTypeBean> types) {
        this.setted = types;
    }
    
    @Override
    public void showSettedTime(long diffTime) {
        if (!EmptyUtils.isEmpty(setted)) {
            CreateDailyActivity.startWithList(getContext(), setted, diffTime);
        } else {
            showToast(getString(R.string.daily_no_set));
        }
    }
    
    @Override
    public void setLikeNum(int likeNum) {
        // A count of zero or less clears the text instead of showing a zero.
        if (likeNum > 0) {
            likeCountView.setText(getString(R.string.people_number, likeNum));
        } else {
            likeCountView.setText("");
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_label) {
            LabelActivity.launch(this, labels);
        } else if (id == R.id.ll_like) {
            StatisticActivity.start(getContext());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 464 with RESULT_OK, and only when labels were loaded before. It reruns
        // showLabels on the stored list, which applies LabelOrder.restoreLabelOrder again and
        // redraws the slots.
        if (requestCode == 464 && resultCode == Activity.RESULT_OK
            && labels != null) {
            showLabels(labels);
        }
    }
}
