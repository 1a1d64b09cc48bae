/*
 * Binds each order to an item row: status text, the access and pay buttons, rent period and
 * length, order date, prices and picture. Unpaid orders get a live payment countdown. Each
 * countdown observer is kept both in mSubscriptions and in the tag of the row's tv_desc view, so
 * it can be found and disposed when the row is rebound or detached. Detaching stops the countdown
 * but leaves the disposed observer in the tag; attaching checks that tag, rebinds the row and
 * starts a fresh countdown. The time helpers turn millisecond spans into localized hour, minute
 * and second text.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.meetingroom.R2;
import com.dalvevex.meetingroom.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * 功能描述: 订单列表适配器
 */

public class OrderListAdapter extends BaseQuickAdapter<OrderBean.InfosBean, BaseViewHolder> {

    private Context context;

    /**
     * Holds every running countdown observer so clearSubscriptions can dispose them all at once.
     */
    private CompositeDisposable mSubscriptions;

    @Override
    protected void convert( BaseViewHolder helper, OrderBean.InfosBean item) {
        bindOrder(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow( BaseViewHolder holder) {
        // Rows that scroll away or are recycled stop their countdown here instead of ticking while
        // off screen.
        releaseSubscription(holder);
    }

    /**
     * A row reattached without rebinding has its stopped countdown started again.
     */
    @Override
    public void onViewAttachedToWindow( BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TextView tvDesc = holder.getView(R2.id.tv_desc);
        if (tvDesc != null && tvDesc.getTag() instanceof DisposableObserver
                && ((DisposableObserver) tvDesc.getTag()).isDisposed()) {
            // Layout positions include header rows, so the header count is subtracted to index
            // getData(); positions out of range are skipped.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (position >= 0 && position < getData().size()) {
                bindOrder(holder, getData().get(position));
            }
        }
    }

    public OrderListAdapter(Context context, List<OrderBean.InfosBean> data) {
        super(R2.layout.mr_item_order, data);
        this.context = context;
        mSubscriptions = new CompositeDisposable();
    }

    protected void bindOrder( BaseViewHolder helper, final OrderBean.InfosBean order) {
        TextView tvStatus = helper.getView(R2.id.tv_status);
        TextView tvDesc = helper.getView(R2.id.tv_desc);
        TextView tvTime = helper.getView(R2.id.tv_time);
        TextView tvDuration = helper.getView(R2.id.tv_duration);
        TextView tvDate = helper.getView(R2.id.tv_date);
        Button btnPay = helper.getView(R2.id.btn_pay);

        // A recycled holder may still carry the previous order's countdown, which would keep
        // writing into this row, so it is disposed and dropped before rebinding.
        Object oldTag = tvDesc.getTag();
        if (oldTag instanceof DisposableObserver) {
            ((DisposableObserver) oldTag).dispose();
            mSubscriptions.remove((DisposableObserver) oldTag);
            tvDesc.setTag(null);
        }

        int orderStatus = order.getOrderStatus();

        // 1 交易成功, 7 已支付, 8 未支付, 11 退款中, 12 已退款
        switch (orderStatus) {
            case 1:
                tvStatus.setText(R2.string.successful_trade);
                break;
            case 7:
                tvStatus.setText(R2.string.paied);
                break;
            case 8:
                tvStatus.setText(R2.string.unpaid);
                break;
            case 11:
                tvStatus.setText(R2.string.refunding);
                break;
            case 12:
                tvStatus.setText(R2.string.refunded);
                break;
            default:
                tvStatus.setText(R2.string.expired);
                break;
        }

        helper.addOnClickListener(R2.id.btn_access);
        Button btnAccess = helper.getView(R2.id.btn_access);
        if (orderStatus == 7) {
            // The access button appears only for paid orders whose rent end time, compared with
            // the current minute, makes compareDates return 1; every other status hides it.
            boolean isOrderFinished = DateUtils.compareDates(order.getRentEndTime(), DateUtils.nowFormatted("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm") == 1;

            if (isOrderFinished) {
                btnAccess.setVisibility(View.VISIBLE);
            } else {
                btnAccess.setVisibility(View.GONE);
            }
        } else {
            btnAccess.setVisibility(View.GONE);
        }
        btnPay.setVisibility(orderStatus == 8 ? View.VISIBLE : View.GONE);

        tvDesc.setTextColor(Color.parseColor(orderStatus == 8 ? "#74b9fb" : "#979899"));
        SimpleDateFormat rentTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String rentStartTime = order.getRentStartTime();
        String rentEndTime = order.getRentEndTime();
        String[] startArray = new String[2];
        String[] endArray = new String[2];

        if (rentStartTime != null) {
            startArray = rentStartTime.split(" ");
        }

        if (rentEndTime != null) {
            endArray = rentEndTime.split(" ");
        }

        // Example: a start "D 09:00" and an end "D 11:30" give "D 09:00~11:30". If either value
        // lacks a space-separated time part, only the first part of the start is shown, which is
        // null when the start time is null.
        if (startArray.length > 1 && endArray.length > 1) {
            tvDuration.setText(String.format(Locale.getDefault(), "%s %s~%s", startArray[0], startArray[1], endArray[1]));
        } else
            tvDuration.setText(startArray[0]);
        try {

            // A null rent time makes parse throw NullPointerException, which is caught below, and
            // the total-time line is then left unchanged.
            Date rentStart = rentTimeFormat.parse(rentStartTime);
            Date rentEnd = rentTimeFormat.parse(rentEndTime);
            // Example: 09:00 to 11:30 is 9,000,000 ms, shown as 2 hours 30 minutes. A span under a
            // minute gives an empty string, and the line is not set.
            String times = formatMinuteString(rentEnd.getTime() - rentStart.getTime());
            if (!TextUtils.isEmpty(times)) {

                tvTime.setText(mContext.getString(R2.string.total_time, times));
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        String orderTime = order.getOrderTime();

        LogUtils.logInfo("orderTime:" + orderTime);
        //如果是未支付的需要计时
        try {
            SimpleDateFormat orderTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // If orderTime is null or not in yyyy-MM-dd HH:mm:ss form, the date and the countdown
            // are both skipped.
            Date createTime = orderTimeFormat.parse(orderTime);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            tvDate.setText(dayFormat.format(createTime));
            if (orderStatus == 8) {
                //订单创建后，需要手动完成支付的时间
                long keepTime = 15 * 60 * 1000;
                // Remaining milliseconds are creation time plus 15 minutes minus now. For example,
                // an order created 10 minutes ago leaves 300,000 ms, so the countdown starts at
                // 300 seconds.
                long least = createTime.getTime() + keepTime - new Date().getTime();
                LogUtils.logInfo("least" + least);
                tvDesc.setText(context.getString(R2.string.mr_pay_count_down, formatCountdown(least)));
                DisposableObserver<Integer> subscription = CountdownObservable.countdown((int) (least / 1000))
                        .compose(RxTransformers2.<Integer>singleIoToMainTransformer())
                        .subscribeWith(new DisposableObserver<Integer>() {
                            @Override
                            public void onNext( Integer time) {
                                // The countdown emits seconds, so they are turned back into
                                // milliseconds for formatCountdown.
                                String format = formatCountdown(time * 1000);
                                tvDesc.setText(context.getString(R2.string.mr_pay_count_down, format));
                            }

                            @Override
                            public void onError( Throwable t) {
                                t.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // When the countdown finishes, the row switches to the
                                // non-countdown text and grey colour and hides the pay button.
                                tvDesc.setText(R2.string.mr_back_up);
                                tvDesc.setTextColor(Color.parseColor("#979899"));
                                btnPay.setVisibility(View.GONE);
                            }
                        });
                // The observer is stored in two places: the composite allows bulk clearing, and
                // the tag lets this row's observer be found on rebind, detach and attach.
                mSubscriptions.add(subscription);
                tvDesc.setTag(subscription);
            } else {
                tvDesc.setText(R2.string.mr_back_up);
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        helper
                .setText(R2.id.tv_id, context.getString(R2.string.mr_order_id, order.getOrderNo()))

                .setText(R2.id.tv_name, order.getMeetingroomName())

                .setText(R2.id.tv_address, order.getMeetingroomAddressDetail())
                .setText(R2.id.tv_total_price, mContext.getString(R2.string.real_price, order.getCurrencySymbol() + String.valueOf(order.getTotalPrice())))
                .addOnClickListener(R2.id.btn_pay);

        TextView tvPrice = helper.getView(R2.id.tv_price);
        tvPrice.setText(mContext.getString(R2.string.mr_mt_price, order.getCurrencySymbol() + String.valueOf(order.getUnitPrice())));
        ImageView ivPic = helper.getView(R2.id.iv_pic);
        String url = order.getMeetingroomPicUrl();
        ImageLoaderFacade.getInstance().loadUrl(ivPic, url);
    }


    public void releaseSubscription(BaseViewHolder holder) {
        // Disposes the row's countdown and removes it from the composite. The tag is kept, so
        // onViewAttachedToWindow can detect the stopped observer and rebind the row.
        super.onViewDetachedFromWindow(holder);
        //end timer if necessary
        TextView tvDesc = holder.getView(R2.id.tv_desc);
        if (tvDesc != null) {
            Object tag = tvDesc.getTag();
            Timber.d(String.valueOf(tag));
            if (tag != null) {
                if (tag instanceof DisposableObserver) {
                    DisposableObserver subscription = (DisposableObserver) tag;
                    subscription.dispose();
                    mSubscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * The argument is a span in milliseconds despite its name. Example: 5,400,000 ms is 90
     * minutes, giving 1 hour 30 minutes; 7,200,000 ms gives just 2 hours; 59,000 ms gives an empty
     * string.
     */
    public String formatMinuteString(long totalSeconds) {
        long seconds = totalSeconds / 1000;
        //小于1分钟
        if (seconds < 60) {
            return "";
        }
        long minutes = seconds / 60;
        long hours = minutes / 60;
        //剩余分钟
        long remainMinute = minutes % 60;
        if (hours > 0) {
            //无分钟，只显示小时
            if (remainMinute == 0) {
                return hours + mContext.getString(R2.string.hour);
            } else {
                return hours + mContext.getString(R2.string.hour) + remainMinute + mContext.getString(R2.string.minute);
            }
        } else { //总时间不满1小时，显示“分钟”
            return remainMinute + mContext.getString(R2.string.minute);
        }

    }

    /**
     * Also takes milliseconds. Example: 125,000 ms is 125 s, giving 2 minutes 5 seconds; 120,000
     * ms gives 2 minutes; 45,000 ms gives 45 seconds.
     */
    public String formatCountdown(long totalSeconds) {
        long seconds = totalSeconds / 1000;

        long minutes = seconds / 60;
        //剩余秒
        long remainSeconds = seconds % 60;
        if (minutes > 0) {
            if (remainSeconds == 0) {
                return minutes + mContext.getString(R2.string.minute);
            } else {
                return minutes + mContext.getString(R2.string.minute) + remainSeconds + mContext.getString(R2.string.second);
            }

        } else { //总时间不满1分钟，显示“秒”
            return remainSeconds + mContext.getString(R2.string.second);
        }

    }

    public void clearSubscriptions() {
        // clear disposes every tracked countdown but leaves the composite able to accept observers
        // from later binds.
        mSubscriptions.clear();
    }
}
