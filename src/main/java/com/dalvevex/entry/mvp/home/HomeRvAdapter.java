/*
 * Binds the mixed rows of the home list to their layouts. The constructor registers view types 2
 * to 9, and types 6 and 7 share one layout. The library calls convert for each row, and convert
 * hands off to bindItem. bindItem switches on the holder's view type, reads the matching bean from
 * the HomeMultiEntity and registers the clickable child views through addOnClickListener.
 * getUnitText turns a unit code into the suffix of a price string.
 */
package com.dalvevex.entry.mvp.home;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.ActivityListBean;
import com.dalvevex.entry.bean.FunctionSection;
import com.dalvevex.entry.bean.HomeMultiEntity;
import com.dalvevex.entry.bean.LastNoticeBean;
import com.dalvevex.entry.bean.PendingBean;
import com.dalvevex.entry.mvp.message.MessageAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRvAdapter extends BaseMultiItemQuickAdapter<HomeMultiEntity, BaseViewHolder> {
    private final Fragment fragment;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMultiEntity o) {
        bindItem(baseViewHolder, o);
    }

    public HomeRvAdapter(Fragment fragment, List<HomeMultiEntity> data) {
        super(data);
        this.fragment = fragment;
        // Each HomeMultiEntity must report one of these type keys. Types 6 and 7 share a layout,
        // so service and demand rows fill the same view ids.
        addItemType(2, R.layout.e_item_home);
        addItemType(3, R.layout.e_item_home_notify);
        addItemType(4, R.layout.e_item_func);
        addItemType(5, R.layout.e_item_home_title);
        addItemType(6, R.layout.e_item_home_service);
        addItemType(7, R.layout.e_item_home_service);
        addItemType(8, R.layout.e_item_home_pending);
        addItemType(9, R.layout.e_item_home_pending_title);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, HomeMultiEntity homeMultiEntity) {
        // A view type outside 2 to 9 matches no case, and nothing is bound for it.
        switch (baseViewHolder.getItemViewType()) {
            case 2:                                                           //线下活动
                ActivityListBean.ActivityInfoBean.CommunityListBean community = homeMultiEntity.getActivityBean();
                // Rows are recycled, so when the bean is null the views keep whatever an earlier
                // row left in them.
                if (community != null) {
                    String startDateTime = community.getStartTime();              //开始日期
                    String endDateTime = community.getEndTime();                  //结束日期
                    long startMills = DateUtils.parseToMillis(startDateTime, "yyyy/MM/dd HH:mm");
                    long endMills = DateUtils.parseToMillis(endDateTime, "yyyy/MM/dd HH:mm");
                    String startDate = DateUtils.formatMillis(startMills, "MM/dd");      //日期
                    String endDate = DateUtils.formatMillis(endMills, "MM/dd");         //日期
                    String startTime = DateUtils.formatMillis(startMills, "MM/dd HH:mm");  //开始时间
                    String endTime;
                    // Only the MM/dd strings are compared, so two times on the same month and day
                    // count as one day even in different years. Same-day events render as "MM/dd
                    // HH:mm-HH:mm". Otherwise both ends carry a date.
                    if (TextUtils.equals(startDate, endDate))                                                    //同一天
                        endTime = DateUtils.formatMillis(endMills, "HH:mm");     //同一天只显示结束时间
                    else
                        endTime = DateUtils.formatMillis(endMills, "MM/dd HH:mm");
                    ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
                    String imageUrl = community.getPicUrl();
                    // The appended query asks the image host for a bounded resize to at most 256
                    // by 256 pixels before download.
                    ImageLoaderFacade.getInstance().loadUrl(ivIcon, imageUrl + "?x-oss-process=image/resize,m_lfit,h_256,w_256", ImageOptions.create()
                            .setShape(ImageOptions.ImageShape.ROUND)
                            .setCornerRadius(4)
                            .setCenterCrop()
                            .setPlaceholderResId(R.drawable.pic_loading));
                    // Taps on ll_layout reach the adapter's child-click listener, not an item
                    // click.
                    baseViewHolder.setText(R.id.tv_title, community.getCommunityTitle())
                            .setText(R.id.tv_address, community.getActiviAddr())
                            .setText(R.id.tv_time, startTime + "-" + endTime)
                            .addOnClickListener(R.id.ll_layout);
                }
                break;
            case 3:                                                             //最新通知
                LastNoticeBean.ResultBean lastNotice = homeMultiEntity.getLastNoticeBean();
                int typeId = lastNotice.getTypeId();
                // Index 1 of the array from getTypeIconAndTitle is the title for this typeId. The
                // icon is a fixed drawable for every notice type.
                baseViewHolder.setText(R.id.tv_title, MessageAdapter.getTypeIconAndTitle(typeId)[1])                         //各种类型对应的title
                        .setText(R.id.tv_desc, lastNotice.getContent())                  //内容
                        .setImageResource(R.id.iv, R.drawable.e_icon_mgxt);             //相同的icon
                break;
            case 4:                                                            //功能项
                FunctionSection.FunctionBean functionBean = homeMultiEntity.getFunctionSection().t;
                if (functionBean != null) {
                    // Every visibility and colour is set again on each bind because holders are
                    // reused across rows. The "new" and "edit" icons are always hidden on this
                    // screen.
                    baseViewHolder.setBackgroundColor(R.id.rl_bg_item, Color.WHITE);   //设置背景色
                    baseViewHolder.setVisible(R.id.iv, true);//为true则显示，为false隐藏
                    baseViewHolder.setVisible(R.id.tv_title, true);
                    baseViewHolder.setText(R.id.tv_title, functionBean.title);          //标题
                    baseViewHolder.setImageResource(R.id.iv, functionBean.icon);    //icon
                    baseViewHolder.setVisible(R.id.iv_new, false);
                    baseViewHolder.setVisible(R.id.iv_edit, false).addOnClickListener(R.id.cv_item);//隐藏编辑图标
                }
                break;
            case 5:                                                            //标题项
                // Section title row. Its "more" link is registered for child clicks.
                baseViewHolder.setText(R.id.tv_title, homeMultiEntity.getTitle());
                baseViewHolder.addOnClickListener(R.id.tv_more);
                break;
            case 6:                                                           //服务项
                ActivityListBean.ServiceInfoBean serviceInfo = homeMultiEntity.getServiceInfoBean();
                if (serviceInfo != null) {
                    String imageUrl = serviceInfo.getUserIcon();
                    BaseHead baseHead = (BaseHead) baseViewHolder.getView(R.id.head);
                    baseHead.setHead(imageUrl, serviceInfo.getNickName(), 40);
                    // Service rows register ll_service for child clicks. Demand rows below
                    // register the same id, because both use one layout.
                    baseViewHolder.setText(R.id.tv_title, serviceInfo.getTitle())
                            .setText(R.id.tv_nickname, serviceInfo.getUserName())
                            .setText(R.id.tv_company, serviceInfo.getCompanyName())
                            .setText(R.id.tv_address, serviceInfo.getCompanyLocation())
                            .addOnClickListener(R.id.ll_service);
                    // A price is shown only when a unit code is present. Coin, price and unit text
                    // are joined with no separator: coin "¥", price "100" and unit "3" give "¥100"
                    // followed by the unit_1 string. An empty unit clears the price text so a
                    // reused holder shows no old price.
                    if (!TextUtils.isEmpty(serviceInfo.getUnit())) {
                        String unitPrefix = getUnitText(serviceInfo.getUnit());
                        baseViewHolder.setText(R.id.tv_price, serviceInfo.getCoin() + serviceInfo.getPrice() + unitPrefix);  //货币、金额和单位
                    } else {
                        baseViewHolder.setText(R.id.tv_price, "");
                    }
                }
                break;
            case 7:                                                           //需求项
                // Mirrors the service case field for field, reading from the demand bean instead.
                ActivityListBean.DemandInfoBean demandInfo = homeMultiEntity.getDemandInfoBean();
                if (demandInfo != null) {
                    String imageUrl = demandInfo.getUserIcon();
                    BaseHead baseHead = (BaseHead) baseViewHolder.getView(R.id.head);
                    baseHead.setHead(imageUrl, demandInfo.getNickName(), 40);
                    baseViewHolder.setText(R.id.tv_title, demandInfo.getTitle())
                            .setText(R.id.tv_nickname, demandInfo.getUserName())
                            .setText(R.id.tv_company, demandInfo.getCompanyName())
                            .setText(R.id.tv_address, demandInfo.getCompanyLocation())
                            .addOnClickListener(R.id.ll_service);
                    if (!TextUtils.isEmpty(demandInfo.getUnit())) {
                        String unitPrefix = getUnitText(demandInfo.getUnit());
                        baseViewHolder.setText(R.id.tv_price, demandInfo.getCoin() + demandInfo.getPrice() + unitPrefix);  //货币、金额和单位
                    } else {
                        baseViewHolder.setText(R.id.tv_price, "");
                    }
                }
                break;
            case 8:                                                            //待处理项目
                PendingBean pendingBean = homeMultiEntity.getPendingBean();
                // The two icons are looked up before the null check but are only changed inside
                // it.
                ImageView ivExamine = baseViewHolder.getView(R.id.iv_examine);//已读未读的图标不同
                ImageView ivBr = baseViewHolder.getView(R.id.iv_br);
                if (pendingBean != null) {
                    ActivityListBean.AuditInfoBean auditInfoBean = pendingBean.getAuditInfoBean();   //待审批
                    ActivityListBean.BriefInfoBean briefInfoBean = pendingBean.getBriefInfoBean();   //简报
                    if (auditInfoBean != null) {
                        String pendingNumber = auditInfoBean.getPendingAmount();                     //待处理条数
                        // Only the exact string "0" counts as all handled. Any other value,
                        // including null, goes to the count message.
                        if (TextUtils.equals("0", pendingNumber)) {                               //待处理条数为0
                            baseViewHolder.setText(R.id.tvExamineInfo, "您的审批均已处理完毕");
                            ImageLoaderFacade.getInstance().loadResource(ivExamine, R.drawable.e_home_pending_noexamine);
                        } else {                                                            //待处理条数不是0,显示条数
                            ImageLoaderFacade.getInstance().loadResource(ivExamine, R.drawable.e_home_pending_examine);
                            baseViewHolder.setText(R.id.tvExamineInfo, "您有" + pendingNumber + "条审批待处理");
                        }
                        // The "updated" stamp is the device clock at bind time, not a value from
                        // the bean, so it changes on every rebind.
                        baseViewHolder.setText(R.id.tvExamineTime, "更新于:" + DateUtils.nowFormatted("yyyy.MM.dd HH:mm"));
                    }
                    if (briefInfoBean != null) {
                        String brNumber = briefInfoBean.getPendingAmount();      //待处理条数
                        if (TextUtils.equals("0", brNumber)) {                    //待处理条数是0
                            baseViewHolder.setText(R.id.tvBrInfo, "您的简报均已读");
                            ImageLoaderFacade.getInstance().loadResource(ivBr, R.drawable.e_home_pending_nobr);
                        } else {                                                         //待处理条数不是0,显示条数
                            ImageLoaderFacade.getInstance().loadResource(ivBr, R.drawable.e_home_pending_br);
                            baseViewHolder.setText(R.id.tvBrInfo, "您有" + brNumber + "条简报待处理");
                        }
                        baseViewHolder.setText(R.id.tvBrTime, "更新于:" + DateUtils.nowFormatted("yyyy.MM.dd HH:mm"));
                    }
                    // Both click targets are registered whenever a pending bean exists, even if
                    // one of its two parts is null.
                    baseViewHolder.addOnClickListener(R.id.ll_br)
                            .addOnClickListener(R.id.ll_ex);
                }
                break;
            case 9:                                                           //待处理项目标题
                // The pending section title has no click target.
                baseViewHolder.setText(R.id.tv_title, homeMultiEntity.getTitle());
                break;
        }
    }

    @NonNull
    private String getUnitText(String unit) {
        String unitPrefix = "";
        switch (unit) {
            case "1":
                // mContext is the context the base adapter holds, so resource lookups follow the
                // current locale.
                unitPrefix = mContext.getString(R.string.unit_6);
                break;
            case "2":
                unitPrefix = mContext.getString(R.string.unit_8);
                break;
            case "3":
                unitPrefix = mContext.getString(R.string.unit_1);
                break;
            case "4":
                unitPrefix = mContext.getString(R.string.unit_2);
                break;
            case "5":
                unitPrefix = mContext.getString(R.string.unit_3);
                break;
            case "6":
                unitPrefix = mContext.getString(R.string.unit_4);
                break;
            case "7":
                unitPrefix = mContext.getString(R.string.unit_5);
                break;
            case "8":
                unitPrefix = mContext.getString(R.string.unit_7);
                break;
        }
        return unitPrefix;
    }
}
