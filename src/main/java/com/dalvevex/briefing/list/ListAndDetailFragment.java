/*
 * The fragment shows briefings in a sectioned RecyclerView in one of three modes chosen by the
 * integer "type" argument: 0 shows one briefing's detail, 99 shows the briefings of a label, and
 * any other value is passed to the presenter's loadList together with filterParams. Requests go
 * through the presenter (loadDetail, loadLabelBriefings, loadList, sendComment, cancelSend,
 * markRead). Results come back through the view callbacks, which patch the in-memory BriefingBean
 * of one adapter row and redraw only that row. Comment, reply, score and delete actions share
 * commentPosition, deletePosition and commentConfig: a click stores them, and the matching
 * presenter callback reads them back to find the row to update. A bottom input bar added to the
 * root layout handles comment text and @-mentions, and a global layout listener on the activity's
 * decor view scrolls the commented row above the keyboard until onDestroyView removes it.
 */
package com.dalvevex.briefing.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.text.BulletSpan;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.KeyboardUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ObjectUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.SimpleTextWatcher;
import com.dalvevex.app.common.utils.TextSpanUtils;
import com.dalvevex.app.common.widget.AtSignInputFilter;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.app.common.widget.MultiImageView;
import com.dalvevex.app.common.widget.dialog.NormalDialog;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.BriefingSection;
import com.dalvevex.briefing.bean.CommentConfig;
import com.dalvevex.briefing.bean.DailyListParams;
import com.dalvevex.briefing.create.CreateDailyActivity;
import com.dalvevex.briefing.filter.DailyFilterActivity;
import com.dalvevex.briefing.target.BriefingTargetActivity;
import com.dalvevex.briefing.util.ScoreText;
import com.dalvevex.briefing.widget.CommentListView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 日报列表 / 标签列表 / 日报详情
 * ------------------------------------------------------------------------------
 * 1.展示列表
 * 构建方法：newDailyList(type)
 * 使用：loadList(page, type, filterParams, lastId);
 * <p>
 * 2.展示标签列表
 * 构建方法：newLabelList(long labelId)
 * 使用：loadLabelBriefings(page, labelId);
 * <p>
 * 3.展示详情用
 * 构建方法：newDetailList(long id, int mark)
 * <p>
 * 使用：loadDetail(id, mark);
 */
public class ListAndDetailFragment extends BaseRvFragment<BriefingSection, BriefingListContract.BriefingListPresenter>
        implements BriefingListContract.BriefingListView {

    /**
     * Request code for DailyFilterActivity; a RESULT_OK reply carrying a DailyListParams under the
     * "data" extra replaces filterParams and reloads the list.
     */
    public static final int REQUEST_FILTER = 123;
    public static final String AT_PREFIX = "@";
    public static final String SPACE = " ";
    /**
     * Request code for the user picker that opens when "@" is typed into the comment box; the
     * picked users come back in onActivityResult.
     */
    public static final int REQUEST_AT_USER = 135;


    /**
     * Set in onStop so that onResume can reload when the fragment becomes visible again; only type
     * 6 lists act on it.
     */
    private boolean needRefresh = false;
    /**
     * Display mode read from the "type" argument: 0 means detail, 99 means label list, and other
     * values are list kinds passed to loadList. The row binders also compare it against 2, 5, 6
     * and 7.
     */
    private int type;
    /**
     * Holds the briefing id in detail mode and the label id in label mode; newDailyList stores -1.
     * changeLabel can overwrite it.
     */
    private long id;
    /**
     * Read from the argument key "mark" and passed only to loadDetail.
     */
    private int emsId;
    /**
     * Stays null until the filter screen returns a result; loadList receives it unchanged, null
     * included.
     */
    private DailyListParams filterParams;
    /**
     * Describes the next comment to send. Type 0 is a plain comment on a briefing; type 1 is a
     * reply that also carries the replied user and comment id. Its atUser list is filled by the
     * mention picker and trimmed when mention text is deleted.
     */
    private CommentConfig commentConfig;

    /**
     * The EditText inside inputView; it keeps its text while the bar is hidden and is cleared only
     * after sending.
     */
    private EditText etInput;
    /**
     * Bottom comment bar created once in initInputView. Its visibility decides whether a touch on
     * the list only closes the bar.
     */
    private View inputView;

    /**
     * Adapter position of the row being commented on or scored. showCommentResult uses it to
     * choose the row to update, and the keyboard listener uses it to choose the row to scroll.
     */
    private int commentPosition;
    /**
     * Adapter position stored by the delete icon click; showMarkedRead removes the row at this
     * position once the presenter confirms.
     */
    private int deletePosition;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance from the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Builds a plain list of the given kind, with id -1 and no emsId.
     */
    public static ListAndDetailFragment newDailyList(int what) {
        return newInstance(what, -1, 0);
    }

    /**
     * All three factories go through here. The arguments survive recreation and are read back in
     * onCreate; emsId is stored under the key "mark".
     */
    public static ListAndDetailFragment newInstance(int what, long id, int emsId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", what);
        bundle.putLong("id", id);
        bundle.putInt("mark", emsId);
        ListAndDetailFragment fragment = new ListAndDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Label mode uses type 99; its id is the label id sent to loadLabelBriefings.
     */
    public static ListAndDetailFragment newLabelList(long id) {
        return newInstance(99, id, 0);
    }

    /**
     * Detail mode uses type 0. Paging is turned off in onCreate, and the data is requested in
     * onViewCreated.
     */
    public static ListAndDetailFragment newDetailList(long id, int emsId) {
        return newInstance(0, id, emsId);
    }

    /**
     * Only a label list (type 99) can switch labels. Any other mode throws IllegalStateException.
     * After the switch, the next onRefresh and onLoadMore use the new label id.
     */
    public void changeLabel(long labelId) {
        if (type == 99) {
            this.id = labelId;
            startRefresh();
        } else {
            throw new IllegalStateException("changeLabel can only be called by label list");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnablePullToRefresh(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
            id = arguments.getLong("id");
            emsId = arguments.getInt("mark");
        }

        // The first load is started here, before the view exists, so mPresenter must already be
        // usable at this point. For detail mode this call only starts the toolbar animation.
        onRefresh(0);
        // Detail mode shows a single briefing, so load-more and pull-to-refresh are both switched
        // off.
        if (type == 0) {
            setEnableLoadMore(false);
            setEnablePullToRefresh(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is only set by onStop, so this refresh runs after the fragment has been
        // stopped and resumed. Type 6 rows open CreateDailyActivity when tapped, so that list is
        // reloaded on return.
        if (needRefresh) {
            if (type == 6) {
                startRefresh();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the data may be stale by the time onResume runs again.
        needRefresh = true;
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.bf_empty_view_daily;
    }

    /**
     * Chooses the loader by mode: label mode asks for the label's briefings, list modes go through
     * requestSections, and detail mode requests nothing here. The toolbar animation starts in
     * every mode and is stopped by showData or showEmpty.
     */
    @Override
    public void onRefresh(int pageNum) {
        if (type == 99) {
            mPresenter.loadLabelBriefings(pageNum, id);
        } else if (type != 0) {
            requestSections(pageNum);
        }
        // Stops again only when showData or showEmpty is called.
        setLoadingAnimation(true);
    }

    @Override
    public void showData(List<BriefingSection> data) {
        super.showData(data);
        setLoadingAnimation(false);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        setLoadingAnimation(false);
    }

    /**
     * Does nothing unless the host activity is a BaseToolbarActivity, so the fragment can also run
     * inside other activities without crashing here.
     */
    private void setLoadingAnimation(boolean shouldAnimation) {
        if (getActivity() == null || !(getActivity() instanceof BaseToolbarActivity)) return;

        BaseToolbarActivity toolbarActivity = (BaseToolbarActivity) getActivity();
        if (shouldAnimation) {
            toolbarActivity.startAnimate();
        } else {
            toolbarActivity.stopAnimate();
        }

    }

    /**
     * Sends the id of the last briefing already in the adapter as a cursor, or null when the
     * adapter is empty or its last entry is a header (t == null). For example, if the data ends
     * with briefing 42, the call is loadList(page, type, filterParams, 42). A refresh while rows
     * are still loaded also takes this path.
     */
    private void requestSections(int pageNum) {
        if (adapter == null || adapter.getData().size() == 0) {
            mPresenter.loadList(pageNum, type, filterParams, null);
        } else {
            BriefingSection lastSection = adapter.getData().get(adapter.getData().size() - 1);
            if (lastSection.t != null) {
                Long lastId = lastSection.t.getId();
                mPresenter.loadList(pageNum, type, filterParams, lastId);
            } else {
                mPresenter.loadList(pageNum, type, filterParams, null);
            }
        }
    }

    /**
     * Paging follows the same split as onRefresh, except that detail mode also reaches
     * requestSections here. onCreate disables load-more for that mode.
     */
    @Override
    public void onLoadMore(int pageNum) {
        if (type == 99) {
            mPresenter.loadLabelBriefings(pageNum, id);
        } else {
            requestSections(pageNum);
        }
    }


    /**
     * The order matters here. initInputView creates inputView, which the touch listener from
     * initView and the keyboard listener both read when they run. Detail data is loaded here,
     * after the view exists, rather than in onRefresh.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initInputView();
        listenKeyboardLayout();

        if (type == 0) {
            mPresenter.loadDetail(id, emsId);
        } else {
            setRefreshEnable(true);
        }

    }

    /**
     * Installs the list decoration and three listeners: row taps, taps on child views registered
     * by the binders, and raw touches that close the input bar.
     */
    private void initView() {
        setBackgroundColor(Color.WHITE);
        // Adds a 1dp divider between rows.
        recyclerView.addItemDecoration(new LinearDividerDecoration(
                AppUtils.dpToPx(getContext(), 1f), Color.parseColor("#f2f2f2")));
        // Only type 6 rows are tappable as a whole; they open CreateDailyActivity with that
        // briefing. Header rows have a null t and are skipped.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == 6) {
                    BriefingBean item = ListAndDetailFragment.this.adapter.getData().get(position).t;
                    if (item != null) {
                        CreateDailyActivity.startWithBriefing(mContext, item, true);
                    }
                }
            }
        });
        // Child clicks come only from views registered with addOnClickListener in the row binders.
        // bindHeader registers none, so item is a briefing here and not the null of a header.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View itemView, int position) {
                BriefingBean item = ListAndDetailFragment.this.adapter.getData().get(position).t;
                int id = itemView.getId();
                // Toggles the row between its short and full form. Opening an unread row (isRead
                // 1) sends updateReadType to the server and sets isRead to 2 locally, except in
                // detail, type 5 and label modes.
                if (id == R.id.tv_expend) {
                    BriefingSection briefingSection = ListAndDetailFragment.this.adapter.getData().get(position);
                    briefingSection.isExpand = !briefingSection.isExpand;
                    if (briefingSection.isExpand && item.getIsRead() == 1) {
                        if (type != 0 &&
                                type != 5 &&
                                type != 99) {
                            // 当需要展示收起按钮, 并该日报是未读时, 展开时变成已读状态
                            mPresenter.updateReadType(type, item.getBriefId());
                            //修改本地数据成已读
                            item.setIsRead(2);
                        }
                    }
                    ListAndDetailFragment.this.adapter.notifyItemChanged(position);
                } else if (id == R.id.tv_give_score) {
                    // Scoring sends through the same path as a comment: commentConfig type 0
                    // targets the briefing, and the score dialog later calls sendComment with a
                    // grade.
                    commentPosition = position;
                    commentConfig = new CommentConfig(0, item.getBriefId());
                    showScoreDialog(item.getUserName());
                } else if (id == R.id.tv_comment) {
                    // Opens the input bar for a plain comment on this briefing. The hint is chosen
                    // from commentConfig in setInputVisible.
                    commentPosition = position;
                    commentConfig = new CommentConfig(0, item.getBriefId());
                    setInputVisible(true);
                } else if (id == R.id.iv_delete) {
                    // Deletion is confirmed first; the row is removed only when the presenter
                    // calls showMarkedRead.
                    deletePosition = position;
                    showDeleteDialog(item.getBriefId());
                } else if (id == R.id.ll_target) {
                    BriefingTargetActivity.start(getContext(), item);
                } else if (id == R.id.fl_recall) {
                    // The position travels through cancelSend so that showRevokeTime can update
                    // the same row.
                    showRecallDialog(item, position);
                }
            }
        });

        // While the input bar is open, a touch on the list only hides the bar and the keyboard.
        // Returning true consumes the touch so it does not also scroll or click a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputView.getVisibility() == View.VISIBLE) {
                    setInputVisible(false);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Mark the position item has been read.
     */
    private void markRead(int position, BriefingBean item) {
        // Local-only version of the read rule used for expanding a row: it changes the bean from
        // unread (1) to read (2) without calling the presenter, and skips detail, type 5 and label
        // modes. The row is redrawn by the caller.
        BriefingSection briefingSection = ListAndDetailFragment.this.adapter.getData().get(position);
        if (item.getIsRead() == 1) {
            if (type != 0 &&
                    type != 5 &&
                    type != 99) {
                item.setIsRead(2);
            }
        }
    }

    /**
     * Asks for confirmation before cancelSend. The presenter answers through showRevokeTime with
     * the same position.
     */
    private void showRecallDialog(final BriefingBean item, int position) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.setTitle(R.string.recall_hint)
                .setMessage(R.string.recall_daily)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.cancelSend(item.getBriefId(), position);
                    }
                }).show();
    }

    /**
     * The bar is inflated with the root layout as its parent for layout params, then added to that
     * layout. It starts with whatever visibility the layout file gives it.
     */
    private void initInputView() {
        inputView = LayoutInflater.from(getContext()).inflate(R.layout.layout_editview, getRootLayout(), false);
        getRootLayout().addView(inputView);
        etInput = inputView.findViewById(R.id.input_et);
        // Typing "@" opens the user picker for a result; the choice is handled under
        // REQUEST_AT_USER in onActivityResult.
        InputFilter inputFilter = new AtSignInputFilter(new AtSignInputFilter.AtSignListener() {
            @Override
            public void onAtSignInput() {
                RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.title12),
                        2, true, null, REQUEST_AT_USER);
            }
        });

        // setFilters replaces any filters declared in the layout, so the at-sign filter is the
        // only one on this field.
        etInput.setFilters(new InputFilter[] {inputFilter});
        // Keeps commentConfig.atUser in step with the text. When a deletion removes a whole
        // mention, the matching user is dropped so it is not sent.
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                Logger.d("beforeTextChanged: CharSequence:%s, start:%s, count:%s, after:%s, ",
                        s.toString(), start, count, after);
                // The range about to be removed is s[start, start + count). For example, deleting
                // "@abc " gives delTxt "@abc " and name "abc". The length check above 2 skips a
                // lone "@" or "@x". A deletion that does not begin at the "@" is ignored.
                String delTxt = s.subSequence(start, start + count).toString(); //将要被删除的字符串
                if (!TextUtils.isEmpty(delTxt) && delTxt.startsWith(AT_PREFIX) &&
                        delTxt.length() > 2) { //长度大于2表示是接受了孤立的@返回的user
                    String name = delTxt.substring(1, delTxt.length() - 1); //去掉末尾的空格(初次输入返回的字符串最后一个是空格)
                    Logger.d("name:%s;", name);
                    if (commentConfig != null && commentConfig.atUser != null) {
                        //check whether is 'delTxt' is at someone
                        Iterator<BriefingBean.User> iterator = commentConfig.atUser.iterator();
                        // Only the first user with that name is removed, so each deleted mention
                        // takes out one entry even when names repeat.
                        while (iterator.hasNext()) {
                            BriefingBean.User user = iterator.next();
                            if (ObjectUtils.equals(user.getUserName(), name)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Sends the trimmed text, even an empty one, with a null grade, using the current
        // commentConfig. The box is then cleared and the bar and keyboard are hidden.
        inputView.findViewById(R.id.input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etInput.getText().toString().trim();
                mPresenter.sendComment(commentConfig, content, null);
                etInput.setText("");
                setInputVisible(false);
            }
        });
    }

    /**
     * Applies a successful comment or score to the row at commentPosition without reloading. A
     * non-empty content is appended as a comment by the current user, with the replied user taken
     * from commentConfig. A non-null grade marks the briefing as scored. The row is then marked
     * read locally and redrawn.
     */
    @Override
    public void showCommentResult(String content, Long id, String grade) {
        BriefingSection briefingSection = adapter.getData().get(commentPosition);
        BriefingBean briefingBean = briefingSection.t;
        List<BriefingBean.CommentItem> comments = briefingBean.getComments();

        // Creates and attaches the list when the briefing had no comments, so later appends reach
        // the bean.
        if (comments == null) {
            comments = new ArrayList<>();
            briefingBean.setComments(comments);
        }
        // A score submitted without text arrives with empty or null content, so no comment is
        // added for it.
        if (!TextUtils.isEmpty(content)) {
            BriefingBean.CommentItem item = new BriefingBean.CommentItem();
            item.setUser(new BriefingBean.User(UserPrefs.getUserId(), UserPrefs.getUserName()));
            item.setContent(content);
            item.setId(id);
            item.setToReplyUser(commentConfig.replayUser);
            comments.add(item);
        }
        // Sets isRemark to 1, which bindRating uses to show the stars and hide the score button.
        if (grade != null) {
            briefingBean.setIsRemark(1);
            briefingBean.setScoreNumber(grade);
        }

        markRead(commentPosition, briefingBean);
        adapter.notifyItemChanged(commentPosition);
    }

    /**
     * Applies a like or unlike to one row: isLike 1 means liked and 2 means not liked. Unliking
     * removes the first entry whose id is the current user's id and returns early after redrawing.
     * If no entry matches, the row is still redrawn at the end.
     */
    @Override
    public void showLikeState(int position, boolean isLike) {
        BriefingSection briefingSection = adapter.getData().get(position);
        BriefingBean briefingBean = briefingSection.t;
        List<BriefingBean.User> likes = briefingBean.getLikes();

        if (likes == null) {
            likes = new ArrayList<>();
            briefingBean.setLikes(likes);
        }

        if (!isLike) {
            briefingBean.setIsLike(2);
            Iterator<BriefingBean.User> iterator = likes.iterator();
            while (iterator.hasNext()) {
                BriefingBean.User next = iterator.next();
                if (next.getUserId() == UserPrefs.getUserId()) {
                    iterator.remove();
                    adapter.notifyItemChanged(position);
                    return;
                }
            }
        } else {
            briefingBean.setIsLike(1);
            likes.add(new BriefingBean.User(UserPrefs.getUserId(), UserPrefs.getUserName()));
        }

        adapter.notifyItemChanged(position);
    }

    /**
     * Revocation status 2 makes bindRecall show the revoked layout with this time instead of the
     * recall button.
     */
    @Override
    public void showRevokeTime(final int position, String revokeTime) {
        BriefingBean item = adapter.getData().get(position).t;
        if (item != null) {
            item.setRevocationStatus(2);
            item.setRevocationTime(revokeTime);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Used when the briefing has been recalled. It shows the empty view and replaces its text, so
     * the empty view layout from getEmptyViewId must contain empty_view_tv.
     */
    @Override
    public void showRevoked() {
        showEmpty();
        TextView emptyTv = adapter.getEmptyView().findViewById(R.id.empty_view_tv);
        emptyTv.setText(R.string.brief_be_recalled);
    }

    /**
     * Shows or hides the bar together with the soft keyboard. When shown, the hint reads
     * say_something for a plain comment (type 0) or names commentConfig.replayUser for a reply.
     */
    private void setInputVisible(boolean visible) {
        inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            etInput.requestFocus();
            LogUtils.e("currentP:" + commentPosition);
            if (commentConfig != null) {
                etInput.setHint(commentConfig.type == 0 ? getString(R.string.say_something)
                        : getString(R.string.replay_someone, commentConfig.replayUser.getUserName()));
            }
            //show soft input
            KeyboardUtils.showSoftInput(getContext(), etInput);
        } else {
            KeyboardUtils.hideSoftInput(getContext(), etInput);
        }
    }

    /**
     * Runs on every layout pass of the window. The keyboard counts as open when the visible
     * frame's bottom is above two thirds of the screen height. In that case the row at
     * commentPosition is scrolled so that its bottom sits just above the input bar.
     */
    private void listenKeyboardLayout() {
        final View decorView = getActivity().getWindow().getDecorView();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);
                int mInputHeight;
                //获取手机屏幕高度及底部虚拟按键栏高度
                int ScreenHeight = com.app.hubert.guide.util.ScreenUtils.getScreenHeight(getContext());
                int NavHeight = com.app.hubert.guide.util.ScreenUtils.getStatusBarHeight(getActivity());

                // This is the space from the top of the list to the top of the input bar: the
                // visible bottom, minus the status bar height, toolbar height and bar height. For
                // example, 1000 - 60 - 150 - 120 = 670.
                mInputHeight = rect.bottom - NavHeight - ((BaseToolbarActivity) getActivity()).getToolbar().getHeight()
                        - inputView.getHeight();
                //可视区域底部低于屏幕高度的2/3
                if (rect.bottom < ScreenHeight * 2 / 3) {
                    //键盘是显示状态

                    //将评论的条目滚动到输入条上方
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // getChildAt takes an index among the attached children, so the adapter
                    // position is converted by subtracting the first visible position. The result
                    // is null when the row is off-screen, and then no scroll happens.
                    int firPos = layoutManager.findFirstVisibleItemPosition();
                    View cView = recyclerView.getChildAt(commentPosition - firPos);
                    if (cView != null) {
                        // The offset is measured from the list's top, so subtracting the row
                        // height lines up the row's bottom with the bar. With 670 and a 300px row,
                        // the row starts 370px from the top.
                        int des = mInputHeight - cView.getHeight();
                        layoutManager.scrollToPositionWithOffset(commentPosition, des);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * The listener is attached to the activity's decor view, which outlives this fragment's views.
     * Removing it here stops it from touching recyclerView and inputView after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        if (keyboardLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Opens the filter screen with the current params and mode; the result comes back under
     * REQUEST_FILTER.
     */
    @Override
    public void applyFilter() {
        startActivityForResult(DailyFilterActivity.createIntent(this, filterParams, type), REQUEST_FILTER);
    }

    /**
     * Called after a confirmed delete; it removes the row that the delete icon click stored in
     * deletePosition.
     */
    @Override
    public void showMarkedRead() {
        adapter.remove(deletePosition);
    }

    /**
     * Handles two results. A filter result replaces filterParams and reloads. A mention result
     * turns the picked users into mention text and into commentConfig.atUser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                filterParams = (DailyListParams) data.getSerializableExtra("data");
                startRefresh();
            }
        } else if (requestCode == REQUEST_AT_USER && resultCode == Activity.RESULT_OK) {
            // Reads the picked users from the "data" extra, which is expected to be an ArrayList
            // of UserBean.
            ArrayList<UserBean> pickedUsers = (ArrayList<UserBean>) data.getSerializableExtra("data");
            ArrayList<CompanyBean.ListBean> atUsers = new ArrayList<>();
            for (UserBean pickedUser : pickedUsers) {
                atUsers.add(new CompanyBean.ListBean(pickedUser.getUserId(), pickedUser.getUserName()));
            }

            // Removes the single character just before the cursor, which is the "@" that opened
            // the picker, so it does not appear twice.
            int selectionStart = etInput.getSelectionStart();
            if (selectionStart >= 1) {
                etInput.getText().replace(selectionStart - 1, selectionStart, "");
            }
            StringBuilder sb = new StringBuilder();
            List<String> atTexts = new ArrayList<>();

            // A new list is created on each pick, so atUser holds only the users from the latest
            // pick.
            if (commentConfig != null) commentConfig.atUser = new ArrayList<>();
            for (CompanyBean.ListBean atNameRecord : atUsers) {
                String name = atNameRecord.getUserName();
                // For picks "a" and "b", sb becomes "@a @b " and atTexts becomes ["@a ", "@b "];
                // buildMentionSpans receives both.
                sb.append(AT_PREFIX).append(name).append(SPACE);
                atTexts.add(AT_PREFIX + name + SPACE);

                // The user id is narrowed to int to fit the BriefingBean.User constructor.
                if (commentConfig != null) commentConfig.atUser.add(new BriefingBean.User((int) atNameRecord.getUserId(), atNameRecord.getUserName()));
            }
            // The mentions are appended at the end of the text, not at the cursor, and the cursor
            // is then moved to the end.
            etInput.getText().append(TextSpanUtils.buildMentionSpans(mContext, sb.toString(), atTexts));
            etInput.setSelection(etInput.getText().toString().length());
            //show soft input
            KeyboardUtils.showSoftInput(getContext(), etInput);
        }
    }

    /**
     * 删除日报前的确认框
     * Confirm deleting the daily.
     */
    private void showDeleteDialog(final long briefId) {
        // Confirming calls the presenter's markRead with the briefing id; the presenter answers
        // through showMarkedRead, which removes the row at deletePosition.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.check_delete)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.markRead(briefId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Builds the scoring dialog: a 1-star-step rating bar with a description, an optional comment
     * of up to 50 characters with a live counter, and a submit button. Submitting sends the rating
     * and text through sendComment with the commentConfig set by the score click.
     */
    private void showScoreDialog(final String userName) {
        new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.give_score, userName))
                .inflateCustomView(R.layout.bf_dialog_score)
                .setOnContentViewCreatedListener(new RoundWhiteDialog.OnContentViewCreatedListener() {
                    // Used both by the length filter and by the "length/MAX_LENGTH" counter.
                    private static final int MAX_LENGTH = 50;
                    private RatingBar ratingBar;
                    private TextView tvScore, tvLimit;
                    private EditText editText;
                    private Button btnSubmit;

                    @Override
                    public void onCreateContentView(@Nullable View contentView, final Dialog dialog) {
                        ratingBar = contentView.findViewById(R.id.rating_bar);
                        tvScore = contentView.findViewById(R.id.tv_score);
                        tvLimit = contentView.findViewById(R.id.tv_limit);
                        editText = contentView.findViewById(R.id.et_comment);
                        btnSubmit = contentView.findViewById(R.id.btn_ok);
                        ratingBar.setStepSize(1f);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // ScoreText turns the rating into a description. Any rating change
                                // also enables the submit button.
                                String textScore = ScoreText.getScoreDescription(rating);
                                tvScore.setText(textScore);
                                btnSubmit.setEnabled(true);
                            }
                        });

                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
                        editText.addTextChangedListener(new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                int length = s.length();
                                updateLimit(length);
                            }
                        });

                        // Dismisses first, then sends the rating as its float string, for example
                        // 4 stars gives "4.0". A blank comment is sent as null, so
                        // showCommentResult adds no comment entry and only records the score.
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                float rating = ratingBar.getRating();
                                Logger.d("rating:%s", rating);
                                String content = editText.getText().toString().trim();
                                mPresenter.sendComment(commentConfig, TextUtils.isEmpty(content) ? null : content,
                                        String.valueOf(rating));
                            }
                        });

                        // Applied after the listener is attached, so the listener sees this
                        // initial value of 3 too.
                        ratingBar.setRating(3);
                    }

                    private void updateLimit(int length) {
                        tvLimit.setText(String.format(Locale.getDefault(), "%d/%d", length, MAX_LENGTH));
                    }
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * The section adapter uses bf_item_daily_detail for briefing rows and bf_item_briefing_head
     * for headers. The raw base type hands over Object and SectionEntity, so both callbacks cast
     * to BriefingSection.
     */
    @Override
    public BaseQuickAdapter<BriefingSection, BaseViewHolder> createAdapter(List<BriefingSection> briefingSections) {
        return new BaseSectionQuickAdapter(R.layout.bf_item_daily_detail,
                R.layout.bf_item_briefing_head, briefingSections) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                BriefingSection briefingSection = (BriefingSection) item;
                bindSection(helper, briefingSection);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, SectionEntity item) {
                BriefingSection briefingSection = (BriefingSection) item;
                bindHeader(helper, briefingSection);
            }

            protected void bindHeader(BaseViewHolder helper, BriefingSection briefingSection) {
                // Header rows carry only a title in header; their t is not read.
                helper.setText(R.id.tv_title, briefingSection.header);
            }

            // Each binder sets every view it owns in both branches, because views are reused
            // between rows. Skipping a branch would leave another briefing's state on screen.
            protected void bindSection(BaseViewHolder helper, final BriefingSection briefingSection) {
                final BriefingBean briefing = briefingSection.t;
                bindInfo(helper, briefing);
                bindExpand(helper, briefingSection, briefing);
                bindRating(helper, briefing);
                bindComments(helper, briefing);
                bindTarget(helper, briefing);
                bindPublish(helper, briefing);
                bindRecall(helper, briefing);
            }

            // Shows stars and a description for scored briefings outside type 6. The "give score"
            // button appears only when the briefing is not yet scored and the mode is 2 or 7, or
            // in detail mode when the current user is in hbList. The comment button is hidden only
            // in type 6.
            private void bindRating(BaseViewHolder helper, BriefingBean briefing) {
                helper.addOnClickListener(R.id.tv_comment);
                helper.addOnClickListener(R.id.tv_give_score);
                TextView tvComment = helper.getView(R.id.tv_comment);

                RatingBar ratingBar = helper.getView(R.id.rating_bar);
                ratingBar.setIsIndicator(true);
                TextView tvScore = helper.getView(R.id.tv_score);
                TextView tvGiveScore = helper.getView(R.id.tv_give_score);

                // 显示日报分数, 设置其不可编辑
                if (type != 6 && briefing.getIsRemark() == 1) {
                    ratingBar.setVisibility(View.VISIBLE);
                    tvScore.setVisibility(View.VISIBLE);

                    String scoreNumber = briefing.getScoreNumber();
                    float score = 0;
                    try {
                        // The score string comes from the bean. If it is not a number, the score
                        // stays 0, which shows bad_job.
                        score = Float.parseFloat(scoreNumber);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ratingBar.setRating(score);
                    // Thresholds are checked from the top down: "3.5" reaches the score >= 3 check
                    // and shows normal_job, and anything below 2 shows bad_job.
                    if (score >= 5) {
                        tvScore.setText(R.string.perfect_job);
                    } else if (score >= 4) {
                        tvScore.setText(R.string.good_job);
                    } else if (score >= 3) {
                        tvScore.setText(R.string.normal_job);
                    } else if (score >= 2) {
                        tvScore.setText(R.string.need_do_harder);
                    } else {
                        tvScore.setText(R.string.bad_job);
                    }
                } else {
                    tvScore.setVisibility(View.INVISIBLE);
                    ratingBar.setVisibility(View.INVISIBLE);
                }

                if (briefing.getIsRemark() == 1) {
                    tvGiveScore.setVisibility(View.GONE);
                } else {
                    if (type == 2 ||
                            type == 7) {
                        tvGiveScore.setVisibility(View.VISIBLE);
                    } else if (type == 0) {
                        // 日报详情中 当前用户是审阅人时可以打分, 否则不能打分
                        List<BriefingBean.User> hbList = briefing.getHbList();
                        boolean isReviewer = false;
                        if (hbList != null && hbList.size() > 0) {
                            for (BriefingBean.User user : hbList) {
                                if (user.getUserId() == UserPrefs.getUserId()) {
                                    isReviewer = true;
                                    break;
                                }
                            }
                        }
                        tvGiveScore.setVisibility(isReviewer ? View.VISIBLE : View.GONE);
                    } else {
                        tvGiveScore.setVisibility(View.GONE);
                    }
                }

                if (type == 6) {
                    tvComment.setVisibility(View.GONE);
                } else {
                    tvComment.setVisibility(View.VISIBLE);
                }
            }

            // The recall area appears only in type 5 for briefings whose isRead is not 3.
            // Revocation status 2 swaps the recall button for the revoked time; any other status
            // shows the button.
            private void bindRecall(BaseViewHolder helper, BriefingBean briefing) {
                View flRecall = helper.getView(R.id.fl_recall);
                View recallTv = helper.getView(R.id.tv_recall);
                View backedLayout = helper.getView(R.id.ll_backed);
                TextView backTimeTv = helper.getView(R.id.tv_recall_time);
                helper.addOnClickListener(R.id.fl_recall);
                if (type == 5 && briefing.getIsRead() != 3) {
                    flRecall.setVisibility(View.VISIBLE);
                    // 是否撤回
                    if (briefing.getRevocationStatus() == 2) {
                        recallTv.setVisibility(View.GONE);
                        backedLayout.setVisibility(View.VISIBLE);
                        backTimeTv.setText(briefing.getRevocationTime());
                    } else {
                        recallTv.setVisibility(View.VISIBLE);
                        backedLayout.setVisibility(View.GONE);
                    }
                } else {
                    flRecall.setVisibility(View.GONE);
                }

            }

            // Fills the author line "user - brief name", the address, and a single date or a
            // "start ~ end" range. The unread dot uses the same exclusions as the read rule
            // (detail, type 5, label). Labels are shown as "#a #b ", and the follow icon is shown
            // when follow == 1.
            private void bindInfo(BaseViewHolder helper, BriefingBean briefing) {
                helper.setText(R.id.tv_name, String.format(Locale.getDefault(), "%s - %s",
                        briefing.getUserName(), briefing.getBriefName()));
                helper.setText(R.id.tv_address, briefing.getAddress());
                String startDate = briefing.getStartDate();
                String endDate = briefing.getEndDate();
                // The dates are compared as strings, so equal text shows one date. For example
                // "2/1" and "2/3" show "2/1 ~ 2/3".
                if (TextUtils.equals(startDate, endDate)) {
                    helper.setText(R.id.tv_time, startDate);
                } else {
                    helper.setText(R.id.tv_time, startDate + " ~ " + endDate);

                }
                View ivUnread = helper.getView(R.id.iv_unread);
                if (briefing.getIsRead() != 1 ||
                        type == 0 ||
                        type == 5 ||
                        type == 99) {
                    ivUnread.setVisibility(View.GONE);
                } else {
                    ivUnread.setVisibility(View.VISIBLE);
                }

                ImageView ivPic = helper.getView(R.id.iv_pic);
                ImageLoaderFacade.getInstance().loadUrl(ivPic,
                        briefing.getUserIcon(), ImageOptions.create().setCenterCrop().setShape(ImageOptions.ImageShape.ROUND));

                TextView tvLabel = helper.getView(R.id.tv_label);
                List<BriefingBean.LabelsBean> labels = briefing.getLabels();
                if (labels != null && labels.size() > 0) {
                    StringBuilder labelString = new StringBuilder();
                    for (BriefingBean.LabelsBean label : labels) {
                        labelString.append("#").append(label.getTitle()).append(" ");
                    }
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(labelString.toString());
                } else {
                    tvLabel.setVisibility(View.GONE);
                }

                View follow = helper.getView(R.id.iv_follow);
                if (briefing.getFollow() == 1) {
                    follow.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.GONE);
                }
            }

            // Type 6 rows wrap the publish time in save_draft_at and show the delete and draft
            // icons. Other modes show the raw time and hide both icons.
            private void bindPublish(BaseViewHolder helper, BriefingBean briefing) {

                if (type == 6) {
                    helper.setText(R.id.tv_publish_time, getString(R.string.save_draft_at, briefing.getPublishTime()));
                } else {
                    helper.setText(R.id.tv_publish_time, briefing.getPublishTime());
                }
                helper.addOnClickListener(R.id.iv_delete);
                View ivDelete = helper.getView(R.id.iv_delete);
                View ivDraft = helper.getView(R.id.iv_draft);

                if (type == 6) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDraft.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    ivDraft.setVisibility(View.GONE);
                }
            }

            // Expanded rows show every table through bindTables, plus the picture grid when
            // pictures is non-null. In detail mode the toggle becomes INVISIBLE, which keeps its
            // space. Collapsed rows show only the first table's name and its first two lines.
            private void bindExpand(BaseViewHolder helper, BriefingSection briefingSection, BriefingBean briefing) {
                View llFull = helper.getView(R.id.ll_full);
                LinearLayout llFullContent = helper.getView(R.id.ll_full_content);
                View llEllipsize = helper.getView(R.id.ll_ellipsize);

                TextView tvExpend = helper.getView(R.id.tv_expend);
                helper.addOnClickListener(R.id.tv_expend);

                tvExpend.setSelected(briefingSection.isExpand);
                List<BriefingBean.Table> tableList = briefing.getTableList();
                if (briefingSection.isExpand) {
                    tvExpend.setText(R.string.close);
                    if (type == 0) {
                        tvExpend.setVisibility(View.INVISIBLE);
                    }
                    llFull.setVisibility(View.VISIBLE);
                    llEllipsize.setVisibility(View.GONE);
                    bindTables(llFullContent, tableList);

                    MultiImageView multiImageView = helper.getView(R.id.multi_iv);
                    helper.addOnClickListener(R.id.multi_iv);
                    final List<String> pictures = briefing.getPictures();
                    if (pictures != null) {
                        multiImageView.setVisibility(View.VISIBLE);
                        multiImageView.setList(pictures);
                        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener2() {

                            @Override
                            public void onItemClick(View view, int position) {
                                // The picture list is copied into an ArrayList, the type
                                // openDragPhoto takes. The tapped view's screen location and
                                // height are passed along with the tapped index.
                                List<String> cloneList = briefing.getPictures();
                                ArrayList<String> tempList = new ArrayList<>();
                                tempList.addAll(cloneList);
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                RouteNavigator.openDragPhoto(getActivity(), location[0], location[1],
                                        view.getHeight(), view.getHeight(),
                                        tempList, position);
                            }
                        });
                    } else {
                        multiImageView.setVisibility(View.GONE);
                    }
                } else {
                    tvExpend.setVisibility(View.VISIBLE);
                    tvExpend.setText(R.string.all);
                    llEllipsize.setVisibility(View.VISIBLE);
                    llFull.setVisibility(View.GONE);

                    TextView tableCaseTv = helper.getView(R.id.tv_table_case);
                    TextView txt1Tv = helper.getView(R.id.tv_txt_1);
                    TextView txt2Tv = helper.getView(R.id.tv_txt_2);
                    if (tableList != null && tableList.size() > 0) {
                        // 展示枚举的第一个
                        BriefingBean.Table table = tableList.get(0);
                        tableCaseTv.setText(table.getTableName());

                        List<String> itemContent = table.getItemContent();

                        // Both lines are cleared before filling, so a table with one or no items
                        // does not keep text from a reused row.
                        txt1Tv.setText("");
                        txt2Tv.setText("");
                        if (itemContent != null && itemContent.size() > 0) {
                            // 展示枚举的前2行
                            txt1Tv.setText(itemContent.get(0));
                            if (itemContent.size() > 1) {
                                txt2Tv.setText(itemContent.get(1));
                            }
                        }
                    } else {
                        tableCaseTv.setText("");
                        txt1Tv.setText("");
                        txt2Tv.setText("");
                    }

                }
            }

            // The comment block starts hidden on each bind and is shown only when there is at
            // least one comment. Outside type 6, tapping a comment sets up a reply to that
            // comment's user and id. Tapping a user name opens that user's profile.
            private void bindComments(BaseViewHolder helper, final BriefingBean briefing) {
                CommentListView commentListView = helper.getView(R.id.comment_view);
                LinearLayout commentLayout = helper.getView(R.id.ll_comment);
                View commentAngleIv = helper.getView(R.id.iv_comment_angle);
                commentLayout.setVisibility(View.GONE);
                commentAngleIv.setVisibility(View.GONE);
                List<BriefingBean.CommentItem> comments = briefing.getComments();
                if (comments == null || comments.size() <= 0) {
                    commentListView.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentAngleIv.setVisibility(View.VISIBLE);

                    commentListView.setVisibility(View.VISIBLE);
                    commentListView.setData(comments);
                    if (type != 6) {
                        commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener2() {
                            @Override
                            public void onItemClick(int position, BriefingBean.CommentItem pCommentItem) {
                                // The layout position is read at click time rather than at bind
                                // time, so it still matches the row after items above it change.
                                commentPosition = helper.getLayoutPosition();
                                commentConfig = new CommentConfig(1, briefing.getBriefId(),
                                        pCommentItem.getUser(), pCommentItem.getId());
                                setInputVisible(true);
                            }
                        });
                        // 回复的人 和 评论的人 可以点击 进入个人信息页面
                        commentListView.setOnUserNameClickListener(new CommentListView.OnUserNameClickListener() {
                            @Override
                            public void onUserNameClick(String userName, int userId) {
                                RouteNavigator.openPersonalDetail(getContext(), userId);
                            }
                        });
                    }
                    helper.addOnClickListener(R.id.comment_view);
                }
            }

            // Merges hbList and then csList into one list of recipients. For 2 in hbList and 1 in
            // csList, the row shows the first hbList user's name and the count 3. The block is
            // hidden when both lists are null or empty.
            private void bindTarget(final BaseViewHolder helper, final BriefingBean briefing) {
                List<BriefingBean.User> targets = new ArrayList<>();
                List<BriefingBean.User> hbList = briefing.getHbList();
                if (hbList != null) {
                    targets.addAll(hbList);
                }

                List<BriefingBean.User> csList = briefing.getCsList();
                if (csList != null) {
                    targets.addAll(csList);
                }
                View targetLayout = helper.getView(R.id.ll_target);
                helper.addOnClickListener(R.id.ll_target);
                if (targets.size() > 0) {
                    targetLayout.setVisibility(View.VISIBLE);
                    TextView numberTv = helper.getView(R.id.tv_target_number);
                    numberTv.setText(getString(R.string.daily_target_number, targets.get(0).getUserName(),
                            targets.size()));
                } else {
                    targetLayout.setVisibility(View.GONE);
                }
            }

            // Rebuilds the full content: each table adds one title view followed by one bulleted
            // line per item. A null itemContent adds the title only. The bullet sizes are
            // converted from dp to pixels.
            private void bindTables(LinearLayout linearLayout, List<BriefingBean.Table> tableList) {
                // 清除所有
                linearLayout.removeAllViews();
                if (tableList != null) {
                    for (BriefingBean.Table table : tableList) {
                        List<String> itemContent = table.getItemContent();
                        View caseView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.bf_view_daily_case, linearLayout, false);
                        TextView caseTv = caseView.findViewById(R.id.tv_table_case);
                        caseTv.setText(table.getTableName());
                        linearLayout.addView(caseView, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        for (String str : itemContent != null ? itemContent : new ArrayList<String>()) {
                            View textView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.bf_view_daliy_case_detail, linearLayout, false);
                            TextView textTv = textView.findViewById(R.id.tv_text);
                            BulletSpan span = new BulletSpan(AppUtils.dpToPx(getContext(), 5f), 0xffd2d5db,
                                    AppUtils.dpToPx(getContext(), 3f));
                            SpannableString ss = new SpannableString(str);
                            ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textTv.setText(ss);
                            linearLayout.addView(textView, new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }

            }
        };
    }
}
