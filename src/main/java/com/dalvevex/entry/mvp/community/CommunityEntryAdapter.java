/*
 * Binds CommunityMultBean rows to two layouts. Activities get a picture, title, address and time
 * range, while service and demand rows share one layout with a head view, text fields and a price.
 * convert forwards each row to convertItem, which branches on the row's view type and, for priced
 * rows, uses unitLabel to turn the unit code into a label. A row whose payload for its type is
 * null is left unbound.
 */
package com.dalvevex.entry.mvp.community;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.community.CommunityMultBean;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommunityEntryAdapter extends BaseMultiItemQuickAdapter<CommunityMultBean, BaseViewHolder> {
    public CommunityEntryAdapter(List<CommunityMultBean> data) {
        super(data);
        // SERVICE and DEMAND share one layout, so the same branch in convertItem binds both.
        addItemType(CommunityMultBean.ACTIVITY, R.layout.e_item_home);
        addItemType(CommunityMultBean.SERVICE, R.layout.e_item_home_service);
        addItemType(CommunityMultBean.DEMAND, R.layout.e_item_home_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityMultBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, CommunityMultBean item) {
        LogUtils.logDebug("type:" + item.getItemType());
        if (item.getItemType() == CommunityMultBean.ACTIVITY) {
            CActivityBean activityBean = item.getActivityBean();
            if (activityBean != null) {
                String startTime;
                String endTime;
                // Both times must parse with the pattern yyyy/MM/dd HH:mm. Any exception leaves
                // both labels empty, so tv_time shows only "-".
                try {
                    //活动开始时间(字符串"yyyy/MM/dd HH:mm")

                    String start = activityBean.getStartTime();
                    String end = activityBean.getEndTime();
                    long starttime = DateUtils.parseToMillis(start, "yyyy/MM/dd HH:mm");
                    long endtime = DateUtils.parseToMillis(end, "yyyy/MM/dd HH:mm");

                    String m1 = DateUtils.formatMillis(starttime, "MM/dd");
                    String m2 = DateUtils.formatMillis(endtime, "MM/dd");
                    startTime = DateUtils.formatMillis(starttime, "MM/dd HH:mm");
                    // Only month and day are compared, not the year. A start at 09:00 and an end
                    // at 17:30 on the same day yield "MM/dd 09:00-17:30", showing the day once,
                    // while an end on another day repeats its own month and day.
                    endTime = TextUtils.equals(m1, m2) ? DateUtils.formatMillis(endtime, "HH:mm") : DateUtils.formatMillis(endtime, "MM/dd HH:mm");
                } catch (Exception e) {
                    startTime = "";
                    e.printStackTrace();
                    endTime = "";
                }

                ImageView iconView = helper.getView(R.id.iv_icon);
                // Appends an image-processing query that asks for a version scaled to fit 256 by
                // 256 pixels. The image is shown with corner radius 4, center crop and a loading
                // placeholder.
                ImageLoaderFacade.getInstance().loadUrl(iconView, activityBean.getPicUrl() + "?x-oss-process=image/resize,m_lfit,h_256,w_256", ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(4).setCenterCrop().setPlaceholderResId(R.drawable.pic_loading));

                helper.setText(R.id.tv_title, activityBean.getActiviTitle())
                        .setText(R.id.tv_address, activityBean.getActiviAddr())
                        .setText(R.id.tv_time, startTime + "-" + endTime);
            }
        } else if (item.getItemType() == CommunityMultBean.SERVICE || item.getItemType() == CommunityMultBean.DEMAND) {
            SupplyAndDemandBean demandBean = item.getSupplyAndDemandBean();
            if (demandBean != null) {
                BaseHead baseHead = helper.getView(R.id.head);
                // The head view gets the icon and nickname, while tv_nickname below is filled from
                // getUserName.
                baseHead.setHead(demandBean.getUserIcon(), demandBean.getNickName(), 40);

                helper.setText(R.id.tv_title, demandBean.getTitle())
                        .setText(R.id.tv_nickname, demandBean.getUserName())
                        .setText(R.id.tv_company, demandBean.getCompanyName())
                        .setText(R.id.tv_address, demandBean.getCompanyLocation());
                // The caller guarantees a non-empty unit, because switching on a null String would
                // throw. With no unit, tv_price is cleared.
                if (!TextUtils.isEmpty(demandBean.getUnit())) {
                    String unit = unitLabel(demandBean.getUnit());
                    // Coin, price and unit label are joined with no separator. An unknown unit
                    // code adds nothing, leaving just coin and price.
                    helper.setText(R.id.tv_price, demandBean.getCoin() + demandBean.getPrice() + unit);
                } else {
                    helper.setText(R.id.tv_price, "");
                }
            }
        }
    }

    @NonNull
    private String unitLabel(String units) {
        String unit = "";
        switch (units) {
            case "3":
                unit = mContext.getString(R.string.unit_1);
                break;
            case "4":
                unit = mContext.getString(R.string.unit_2);
                break;
            case "5":
                unit = mContext.getString(R.string.unit_3);
                break;
            case "6":
                unit = mContext.getString(R.string.unit_4);
                break;
            case "7":
                unit = mContext.getString(R.string.unit_5);
                break;
            case "1":
                unit = mContext.getString(R.string.unit_6);
                break;
            case "8":
                unit = mContext.getString(R.string.unit_7);
                break;
            case "2":
                unit = mContext.getString(R.string.unit_8);
                break;
        }
        return unit;
    }
}
