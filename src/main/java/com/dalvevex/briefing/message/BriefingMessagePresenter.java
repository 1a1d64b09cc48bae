/*
 * Loads one page of messages for a type. The server's three time buckets are flattened, in the
 * order today, this week, before, into one list of header and message sections, which is handed to
 * the view. Header flags live across pages and are cleared when page 0 is requested, so each
 * header appears once per refreshed list. Marking a message read sends the message id, list type,
 * operate type and briefing id, and ignores the reply.
 */
package com.dalvevex.briefing.message;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.MessageBean;
import com.dalvevex.briefing.bean.MessageListBean;
import com.dalvevex.briefing.bean.MessageSection;
import com.dalvevex.briefing.bean.MsgParams;
import com.dalvevex.briefing.bean.UpdateBriefReadParams;

import java.util.ArrayList;
import java.util.List;

public class BriefingMessagePresenter extends BasePresenter<BriefingMessageContract.View2> implements BriefingMessageContract.Presenter {

    // each section header is added only once across loaded pages
    private boolean hasAddedToday;
    private boolean hasAddedThisWeek;
    private boolean hasAddedBefore;

    public BriefingMessagePresenter(BriefingMessageContract.View2 view2) {
        super(view2);
    }

    @Override
    public void loadMessages(int page, int type) {
        if (page == 0) {
            // Page 0 starts a new list, so all three flags reset and the first page gets its
            // headers again.
            hasAddedToday = false;
            hasAddedThisWeek = false;
            hasAddedBefore = false;
        }
        BriefingApi api = ServiceLocator.getInstance().getBean(BriefingApi.class);
        RequestBean<MsgParams> requestBean = new RequestBean<>();
        requestBean.setPage(page);
        MsgParams params = new MsgParams();
        params.type = type;

        requestBean.setObject(params);
        api.getMessages(requestBean).compose(getRequestTransformer()).subscribe(new ResultObserver<BaseData<Result<MessageListBean>>>(getView()) {
            @Override
            public void success(BaseData<Result<MessageListBean>> o) {
                MessageListBean listBean = o.data.result;
                if (listBean != null) {
                    List<MessageSection> datas = new ArrayList<>();
                    // Example: page 0 returns two today items and one before item, giving today
                    // header, two rows, before header, one row. If page 1 then returns one more
                    // before item, only that row is added, because hasAddedBefore is already true.
                    List<MessageBean> today = listBean.getToday();
                    if (today != null && today.size() > 0) {
                        if (!hasAddedToday) {
                            datas.add(new MessageSection(true, "今天"));
                            hasAddedToday = true;
                        }
                        for (MessageBean bean : today) {
                            datas.add(new MessageSection(bean));
                        }
                    }

                    List<MessageBean> thisWeek = listBean.getThisWeek();
                    if (thisWeek != null && thisWeek.size() > 0) {
                        if (!hasAddedThisWeek) {
                            datas.add(new MessageSection(true, "本周"));
                            hasAddedThisWeek = true;
                        }
                        for (MessageBean bean : thisWeek) {
                            datas.add(new MessageSection(bean));
                        }
                    }
                    List<MessageBean> before = listBean.getBefore();
                    if (before != null && before.size() > 0) {
                        if (!hasAddedBefore) {
                            datas.add(new MessageSection(true, "之前"));
                            hasAddedBefore = true;
                        }
                        for (MessageBean bean : before) {
                            datas.add(new MessageSection(bean));
                        }
                    }
                    // When all buckets are empty, an empty list still goes to showData rather than
                    // to showEmpty.
                    getView().showData(datas);
                } else {
                    // Only a null result, not empty buckets, switches to the empty view.
                    getView().showEmpty();
                }
            }

            @Override
            public boolean operationError(BaseData<Result<MessageListBean>> data, String code, String errMsg) {
                // The empty view is shown first; the base observer's handling then decides the
                // returned value.
                getView().showEmpty();
                return super.operationError(data, code, errMsg);
            }
        });

    }

    @Override
    public void markRead(int id, int type, int operateType, long briefId) {
        BriefingApi api = ServiceLocator.getInstance().getBean(BriefingApi.class);
        RequestBean<UpdateBriefReadParams> requestBean = new RequestBean<>();
        UpdateBriefReadParams params = new UpdateBriefReadParams();
        params.type = type;
        params.operateType = operateType;
        params.briefId = briefId;
        params.id = id;

        requestBean.setObject(params);
        // Unlike loadMessages, the observer is built without the view, and the reply is ignored.
        // The fragment has already flipped the read flag locally.
        api.markBriefRead(requestBean).retryWhen(new RetryWithDelay()).compose(RxTransformers2.singleIoToMainTransformer()).subscribe(new ResultObserver<BaseData>() {
            @Override
            public void success(BaseData o) {

            }

        });
    }

}
