/*
 * Maps the briefing list contract onto BriefingApi calls and hands the results to the view as
 * BriefingSection rows. Paged loads ask for 10 items per page. Type 7 returns a flat unread list,
 * while other types and label lists return today, this-week and before buckets that showBriefings
 * flattens under header rows. The three header flags persist across the pages of one listing and
 * are cleared only when page 0 is requested, so a listing must start at page 0. List and detail
 * loads show the empty state on errors and failed operations; like, comment and revoke only report
 * success.
 */
package com.dalvevex.briefing.list;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.BriefingListBean;
import com.dalvevex.briefing.bean.BriefingSection;
import com.dalvevex.briefing.bean.CancelSendBean;
import com.dalvevex.briefing.bean.CommentBriefParams;
import com.dalvevex.briefing.bean.CommentConfig;
import com.dalvevex.briefing.bean.CommentResultBean;
import com.dalvevex.briefing.bean.DailyDetailParams;
import com.dalvevex.briefing.bean.DailyListParams;
import com.dalvevex.briefing.bean.LabelListParams;
import com.dalvevex.briefing.bean.LikeParams;
import com.dalvevex.briefing.bean.UpdateBriefReadParams;
import com.dalvevex.briefing.util.ScoreText;

import java.util.ArrayList;
import java.util.List;

public class BriefingListPresenterImpl extends BasePresenter<BriefingListContract.BriefingListView>
        implements BriefingListContract.BriefingListPresenter {
    /**
     * Resolved once in the constructor from the ServiceLocator singleton and used for every
     * request.
     */
    private BriefingApi briefingApi;

    /**
     * Set once showBriefings has emitted the matching "今天", "本周" or "之前" header in the current
     * listing, and reset by page 0 of loadList or loadLabelBriefings. A later page whose today
     * items continue the list therefore adds rows without a second header.
     */
    private boolean hasTodayHeader;
    private boolean hasWeekHeader;
    private boolean hasBeforeHeader;

    public BriefingListPresenterImpl(BriefingListContract.BriefingListView view) {
        super(view);
        briefingApi = ServiceLocator.getInstance().getBean(BriefingApi.class);
    }

    @Override
    public void loadList(int page, int type, DailyListParams params, Long lastId) {
        if (page == 0) {
            hasTodayHeader = false;
            hasWeekHeader = false;
            hasBeforeHeader = false;

        }
        RequestBean<DailyListParams> bean = new RequestBean<>();
        // Every list request here asks for 10 items per page.
        bean.setPageSize(10);
        bean.setPage(page);
        // A caller-supplied params object is mutated in place (its type, and its id for type 7),
        // so those fields stay changed after the call; null gets a fresh instance.
        if (params == null) {
            params = new DailyListParams();
        }
        params.type = type;

        //type=7 数据格式特殊
        if (type == 7) {
            // Page 0 sends no id, and later pages send lastId, e.g. page 2 with lastId 42 sets
            // params.id to 42.
            if (page != 0) {
                params.id = lastId;
            }
            bean.setObject(params);
            requestDailyList(bean);
            return;
        }
        bean.setObject(params);
        requestBriefingList(type, bean);
    }

    /**
     * Requests unread briefings as a flat list and wraps each one in a BriefingSection, with no
     * date headers and no header flags touched. The observer is built without a view argument.
     * Data is only pushed while isViewActive() is true, and a null data or a null result list
     * leaves the view unchanged.
     */
    private void requestDailyList(RequestBean<DailyListParams> bean) {
        briefingApi.getUnreadBriefings(bean)
                .compose(this.<BaseData<Result<List<BriefingBean>>>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Result<List<BriefingBean>>>>() {

                    @Override
                    public void success(BaseData<Result<List<BriefingBean>>> rootBean) {
                        if (rootBean != null && rootBean.data != null) {
                            List<BriefingBean> list = rootBean.data.result;
                            if (list != null) {
                                List<BriefingSection> result = new ArrayList<>();
                                for (BriefingBean rb : list) {
                                    result.add(new BriefingSection(rb));
                                }
                                if (isViewActive()) {
                                    getView().showData(result);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<Result<List<BriefingBean>>> result, String code, String message) {
                        // Shows the empty state first, then lets the base observer handle the
                        // failure and decide the return value.
                        getView().showEmpty();
                        return super.operationError(result, code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showEmpty();
                        super.onError(e);
                    }
                });
    }


    /**
     * Types 2 and 3 go to the main/copy endpoint and every other type (such as 5 or 6) to the
     * sent/draft endpoint; both answer with the same bucketed BriefingListBean.
     */
    private void requestBriefingList(int type, RequestBean<DailyListParams> bean) {
        (type == 2 || type == 3 ? briefingApi.getMainAndCopyList(bean) : briefingApi.getSentAndDraftList(bean))
                .compose(this.<BaseData<Result<BriefingListBean>>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Result<BriefingListBean>>>(getView()) {

                    @Override
                    public void success(BaseData<Result<BriefingListBean>> rootBean) {
                        // A null data leaves the view as it was, while a null result inside it
                        // shows the empty state.
                        if (rootBean.data != null) {
                            BriefingListBean briefingListBean = rootBean.data.result;
                            if (briefingListBean != null) {
                                showBriefings(briefingListBean);
                            } else {
                                getView().showEmpty();
                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<Result<BriefingListBean>> result, String code, String message) {
                        getView().showEmpty();
                        return super.operationError(result, code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showEmpty();
                        super.onError(e);
                    }
                });
    }

    /**
     * Flattens the buckets in the fixed order today, this week, before, putting a header row
     * before a bucket's items only if that header has not yet been emitted in this listing.
     * Example: page 0 with 2 today and 3 before items gives [今天, t, t, 之前, b, b, b], and page 1
     * with 4 more before items gives just [b, b, b, b]. Empty or null buckets add nothing, so an
     * all-empty response still calls showData with an empty list.
     */
    private void showBriefings(BriefingListBean briefingListBean) {
        List<BriefingSection> result = new ArrayList<>();
        List<BriefingBean> todays = briefingListBean.getToday();
        if (todays != null && todays.size() > 0) {
            if (!hasTodayHeader) {
                result.add(new BriefingSection(true, "今天"));
                hasTodayHeader = true;
            }
            for (BriefingBean rb : todays) {
                result.add(new BriefingSection(rb));
            }
        }
        List<BriefingBean> thisWeeks = briefingListBean.getThisWeek();
        if (thisWeeks != null && thisWeeks.size() > 0) {
            if (!hasWeekHeader) {
                result.add(new BriefingSection(true, "本周"));
                hasWeekHeader = true;
            }
            for (BriefingBean rb : thisWeeks) {
                result.add(new BriefingSection(rb));
            }
        }

        List<BriefingBean> befores = briefingListBean.getBefore();
        if (befores != null && befores.size() > 0) {
            if (!hasBeforeHeader) {
                result.add(new BriefingSection(true, "之前"));
                hasBeforeHeader = true;
            }
            for (BriefingBean rb : befores) {
                result.add(new BriefingSection(rb));
            }
        }
        getView().showData(result);
    }

    /**
     * Loads a single briefing with the loading indicator and shows it as a one-row list. An emsId
     * of 0 is treated as absent and left unset on the request.
     */
    @Override
    public void loadDetail(long briefId, int emsId) {
        RequestBean<DailyDetailParams> bean = new RequestBean<>();
        DailyDetailParams params = new DailyDetailParams();
        params.briefId = briefId;
        if (emsId != 0) {
            params.emsId = emsId;
        }
        bean.setObject(params);
        briefingApi.getBriefingDetail(bean)
                .compose(this.<BaseData<Result<BriefingBean>>>getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<BriefingBean>>>(getView()) {

                    @Override
                    public void success(BaseData<Result<BriefingBean>> rootBean) {
                        // There are three outcomes: a non-revoked briefing becomes one expanded
                        // row, a revoked one calls showRevoked, and a null result shows the empty
                        // state.
                        BriefingBean bean = rootBean.data.result;
                        //status==2 已撤回
                        if (bean!=null&&bean.getRevocationStatus() != 2) {
                            List<BriefingSection> result = new ArrayList<>();
                            BriefingSection briefingSection = new BriefingSection(bean);
                            // Only this single-item detail path sets isExpand; rows built by the
                            // list loads keep the default.
                            briefingSection.isExpand = true;
                            result.add(briefingSection);
                            getView().showData(result);
                        }else if (bean!=null){
                            getView().showRevoked();
                        } else {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<Result<BriefingBean>> result, String code, String message) {
                        getView().showEmpty();
                        return super.operationError(result, code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showEmpty();
                        super.onError(e);
                    }
                });
    }

    /**
     * Uses the same page-0 header reset and page size as loadList, but filters by label id and
     * always takes the bucketed showBriefings path.
     */
    @Override
    public void loadLabelBriefings(int page, long labelId) {
        if (page == 0) {
            hasTodayHeader = false;
            hasWeekHeader = false;
            hasBeforeHeader = false;
        }
        RequestBean<LabelListParams> bean = new RequestBean<>();
        bean.setPageSize(10);
        bean.setPage(page);
        LabelListParams params = new LabelListParams();
        params.id = labelId;
        bean.setObject(params);

        briefingApi.getLabelList(bean)
                .compose(this.<BaseData<Result<BriefingListBean>>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Result<BriefingListBean>>>(getView()) {

                    @Override
                    public void success(BaseData<Result<BriefingListBean>> rootBean) {
                        BriefingListBean briefingListBean = rootBean.data.result;
                        if (briefingListBean != null) {
                            showBriefings(briefingListBean);
                        } else {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<Result<BriefingListBean>> result, String code, String message) {
                        getView().showEmpty();
                        return super.operationError(result, code, message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showEmpty();
                        super.onError(e);
                    }
                });
    }

    //撤回汇报
    @Override
    public void cancelSend(long briefId, int position) {
        // Revokes a sent briefing: the request reuses UpdateBriefReadParams with type fixed at 7
        // and sends it to the cancel endpoint.
        RequestBean<UpdateBriefReadParams> bean = new RequestBean<>();
        UpdateBriefReadParams params = new UpdateBriefReadParams();
        params.briefId = briefId;
        params.type = 7;
        bean.setObject(params);
        briefingApi.cancelSendBrief(bean)
                .compose(this.<BaseData<Result<CancelSendBean>>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<Result<CancelSendBean>>>() {

                    @Override
                    public void success(BaseData<Result<CancelSendBean>> rootBean) {
                        CancelSendBean cancelSendBean = rootBean.data.result;
                        // The returned revocation time is passed back with the row's position so
                        // the view can update that one row.
                        getView().showRevokeTime(position, cancelSendBean.getRevocationTime());
                    }
                });
    }

    /**
     * Builds a comment or reply from config plus the typed text. A non-null score must be a number
     * string. It is sent as given and also parsed to a float for ScoreText's description, so text
     * like "abc" throws NumberFormatException before any request is sent.
     */
    @Override
    public void sendComment(CommentConfig config, String content, String score) {
        RequestBean<CommentBriefParams> bean = new RequestBean<>();
        CommentBriefParams params = new CommentBriefParams();
        params.id = config.id;
        params.briefId = config.briefingId;
        params.atUser = config.atUser;

        params.content = content;
        if (score != null) {
            params.scoreNumber = score;
            params.scoreComment = ScoreText.getScoreDescription(Float.parseFloat(score));
        }
        // Only a reply (config.type 1) with a known replied-to user carries byCommentUserId; other
        // comments leave it unset.
        if (config.type == 1) {
            if (config.replayUser != null) {
                params.byCommentUserId = config.replayUser.getUserId();
            }
        }
        bean.setObject(params);
        briefingApi.saveComment(bean).compose(this.<BaseData<CommentResultBean>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CommentResultBean>>(getView()) {

                    @Override
                    public void success(BaseData<CommentResultBean> data) {
                        CommentResultBean.ResultBean bean = data.data.getResult();
                        // The view gets the locally typed content together with the server's
                        // review id and score.
                        getView().showCommentResult(content, bean.getReviewId(), bean.getScoreNumber());
                    }
                });
    }

    /**
     * Sends the desired like state; the view is told the new state, isFollow, for that row only
     * after the server accepts it.
     */
    @Override
    public void toggleLike(int position, long briefingId, boolean isFollow) {
        RequestBean<LikeParams> bean = new RequestBean<>();
        LikeParams params = new LikeParams();
        params.briefId = briefingId;
        params.follow = isFollow;
        bean.setObject(params);
        briefingApi.saveLike(bean).compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        getView().showLikeState(position, isFollow);
                    }
                });
    }

    /**
     * Background read-state update. Failures are retried through RetryWithDelay, and scheduling
     * uses RxTransformers2's single io-to-main transformer instead of the presenter's request
     * transformer. Success does nothing, so the view is never notified.
     */
    @Override
    public void updateReadType(int type, long briefId) {
        RequestBean<UpdateBriefReadParams> bean = new RequestBean<>();
        UpdateBriefReadParams params = new UpdateBriefReadParams();
        params.briefId = briefId;
        params.type = type;
        bean.setObject(params);
        briefingApi.markBriefRead(bean)
                .retryWhen(new RetryWithDelay())
                .compose(RxTransformers2.<BaseData>singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {

                    @Override
                    public void success(BaseData rootBean) {
                    }
                });
    }

    /**
     * Uses the same read endpoint as updateReadType but leaves type unset, shows the loading
     * indicator, and calls showMarkedRead on success.
     */
    @Override
    public void markRead(long briefId) {
        RequestBean<UpdateBriefReadParams> bean = new RequestBean<>();
        UpdateBriefReadParams params = new UpdateBriefReadParams();
        params.briefId = briefId;
        bean.setObject(params);
        briefingApi.markBriefRead(bean)
                .compose(getRequestTransformer())
                .compose(this.<BaseData>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {

                    @Override
                    public void success(BaseData rootBean) {
                        getView().showMarkedRead();
                    }
                });
    }
}
