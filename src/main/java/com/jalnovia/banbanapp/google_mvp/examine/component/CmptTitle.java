/*
 * Binds the header card of an approval detail item: apply number, title, organization, status,
 * initiator avatar, and below them a form rebuilt as rows from the item's component definitions.
 * convert fills the fixed header views, then empties the form container and passes the component
 * list to renderComponents. renderComponents walks that list recursively and inflates one
 * label/value row per entry, with special layouts for tables, notes, photos, attachments, money,
 * date ranges and attendance fields. The call button is handled by onClick, which reads the
 * members and the title view stored by the most recent convert and opens a phone meeting with
 * them.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.jalnovia.banbanapp.google_mvp.examine.download.DownloadActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.tools.CapitalAmountFormatter;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.rxtools.SpanFactory;
import com.dalvevex.app.common.rxtools.StringUtils;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the converter that binds this item type and as the click listener for the call
 * button of every view it binds.
 */
public class CmptTitle implements View.OnClickListener,ComponentItemConverter<ExamineDetailItemBean> {

    /**
     * Hosting fragment, used as the context for browser, download and photo preview launches.
     */
    private Fragment fragment;

    public CmptTitle(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Title view of the item bound last; onClick reads its text to build the meeting subject.
     */
    private TextView tvTitle;
    /**
     * These fields are overwritten on every convert, so onClick always uses the members and title
     * of the item bound last.
     */
    private ArrayList<MeetListJson.ResultBean.MemsBean> callMembers=new ArrayList<>();
    /**
     * Initiator name from the last bound item with initiator info; left unchanged when an item has
     * none.
     */
    private String userName;
    private View view;

    @Override
    public void convert(BaseViewHolder helper, ExamineDetailItemBean item) {
        // The call button routes to this object's onClick, so its result depends on the fields
        // filled below.
        View spView=helper.getView(R.id.iv_call);
        spView.setOnClickListener(this);
        // The print button is only registered as a child click, so the adapter's item-child-click
        // callback receives it rather than this class.
        helper.addOnClickListener(R.id.iv_print);
        LinearLayout ll=helper.getView(R.id.ll_container);
        TextView tvNo=helper.getView(R.id.tv_no);
        tvTitle=helper.getView(R.id.tv_title);
        TextView tvStatus=helper.getView(R.id.tv_status);
        TextView tvBelong=helper.getView(R.id.tv_belong);
        ImageView ivStatus=helper.getView(R.id.iv_status);
        BaseHead baseHead=helper.getView(R.id.head);

        // Cleared first because the same list is refilled on every bind; without it members of
        // earlier items would pile up in the call list.
        callMembers.clear();
        callMembers.addAll(item.getCallMeeting());

        final DetailBean.AuditInfosBean auditInfosBean = item.getAuditInfosBean();
        if (auditInfosBean != null) {
            tvNo.setText(auditInfosBean.getApplyNo());
            tvTitle.setText(auditInfosBean.getAuditName());
            tvBelong.setText(auditInfosBean.getOrgName());
            // Status 1 sets only the text; statuses 2 to 4 also reveal the stamp image and pick
            // its drawable. Any other value leaves the status views untouched.
            switch (auditInfosBean.getAuditStatus()) {
                case 1:
                    tvStatus.setText("审批中");
                    break;
                case 2:
                    tvStatus.setText("审批通过");
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.tongguo_shenpi);
                    break;
                case 3:
                    tvStatus.setText("审批拒绝");
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.jujue_shenpi);
                    break;
                case 4:
                    tvStatus.setText("已撤销");
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.yichexiao_icon);
                    break;
            }
        }
        final DetailBean.ProcessInfoBean processInfoBean = item.getInitiatorInfoBean();
        if (processInfoBean != null) {
            String url = processInfoBean.getUserIcon();
            userName = processInfoBean.getUserName();
            // Tapping the avatar opens the initiator's profile with a transition from the tapped
            // view; the view's context is cast to Activity for this.
            baseHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalDetailsActivity.startWithTransition((Activity) view.getContext(), processInfoBean.getUserId(), view);
                }
            });
            baseHead.setHead(url, userName);
        }

        // The container is emptied on every bind because recycled holders would otherwise keep the
        // form rows of a previous item.
        ll.removeAllViews();
        ComponentBean componentBean = item.getComponentBean();
        if (componentBean == null) {
            return;
        }
        // Any exception thrown while rendering stops the form at that point. Rows already added
        // stay, and a centered notice is appended after them.
        try {
            List<ComponentBean.Component> items = componentBean.getItems();
            if (items == null) {
                return;
            }
            renderComponents(ll, items);
        } catch (Exception e) {
            e.printStackTrace();
            //表单格式出现问题，不解析
            TextView tv = new TextView(ll.getContext());
            tv.setText("数据异常，表单展示不完整！");
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * 渲染表单
     */
    private void renderComponents(LinearLayout ll, List<ComponentBean.Component> items) {
        // Components without props or without any label are skipped entirely. Labels are titles
        // and values are the matching answers, usually paired by index.
        for (ComponentBean.Component item : items) {
            ComponentBean.Component.PropsBean props = item.getProps();
            if (props != null) {
                List<String> labels = props.getLabel();
                List<String> values = props.getValues();
                if (labels == null || labels.size() <= 0) {
                    continue;
                }
                String componentName = item.getComponentName();
                // A table field holds one sub-form per row in valueList. Each row gets a heading
                // made from the first label and a 1-based counter, then its components are
                // rendered recursively into the same container. For example, with label "Item" and
                // two rows the headings are "Item(1)" and "Item(2)", each followed by that row's
                // fields.
                if ("TableField".equals(componentName)) {
                    List<List<ComponentBean.Component>> valueList = item.getValueList();
                    if (valueList == null || valueList.size() <= 0) {
                        continue;
                    }
                    for (int i = 0; i < valueList.size(); i++) {
                        List<ComponentBean.Component> componentList = valueList.get(i);
                        TextView tv = new TextView(ll.getContext());
                        tv.setTextSize(15f);
                        tv.setTextColor(Color.parseColor("#333333"));
                        tv.setText(labels.get(0) + "(" + (i + 1) + ")");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = AppUtils.dpToPx(ll.getContext(), 12f);
                        params.rightMargin = AppUtils.dpToPx(ll.getContext(), 12f);
                        params.topMargin = AppUtils.dpToPx(ll.getContext(), 9f);
                        params.bottomMargin = AppUtils.dpToPx(ll.getContext(), 9f);
                        ll.addView(tv, params);
                        renderComponents(ll, componentList);
                    }
                    continue;
                } else if ("TextNote".equals(componentName) && props.isDisplay()) {
                    View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                    TextView tv_title = v.findViewById(R.id.tv_title);
                    TextView tv_text = v.findViewById(R.id.tv_text);
                    tv_text.setVisibility(View.GONE);
                    tv_title.setText(labels.get(0));
                    final String url = props.getPlaceholder();
                    // The placeholder doubles as a link: when it parses as a URL the title turns
                    // blue and opens it in the in-app browser.
                    if (!TextUtils.isEmpty(url) && StringUtils.isUrl(url)) {
                        tv_title.setTextColor(tv_title.getContext().getResources().getColor(R.color.v2_blue));
                        tv_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BrowserActivity.startWithUrl(fragment.getContext(), url);
                            }
                        });
                    }
                    ll.addView(v);
                }
                //根据模版的不同（等于1多于1），进行不同的UI显示
                if (values == null || values.size() <= 0) {
                    continue;
                }
                // One label means one row showing all values; several labels mean one row per
                // label, handled in the else branch.
                if (labels.size() == 1) {
                    if ("PhotoField".equals(componentName)) {
                        View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_photo, ll, false);
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        RecyclerView rv = v.findViewById(R.id.recycler_view);
                        // Photos appear in a four-column grid. The URL list is copied so the
                        // adapter and the preview share one list that later binds cannot change.
                        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 4));
                        final ArrayList<String> photos = new ArrayList<>();
                        photos.addAll(values);
                        rv.setAdapter(new PictureAdapter(photos));
                        // Fires for child views registered by PictureAdapter, and the position is
                        // the tapped photo's index in that list.
                        rv.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                            @Override
                            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                openPhotoPreview(view, position, photos);
                            }
                        });
                        tvTitle.setText(labels.get(0));
                        ll.addView(v);
                    } else {
                        View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        final TextView tvText = v.findViewById(R.id.tv_text);
                        tvTitle.setText(labels.get(0));
                        // Attachments are drawn from valuesObj rather than values. Each name
                        // becomes a clickable span, separated by a comma and a line break.
                        if ("AccessoryField".equals(componentName)
                                && props.getValuesObj() != null && props.getValuesObj().size() > 0) {
                            SpanFactory.Builder spanBuilder = SpanFactory.getBuilder("");
                            int size = props.getValuesObj().size();
                            for (int i=0;i<size
                                    ;i++) {
                                final ComponentBean.Component.PropsBean.Extra extra
                                        = props.getValuesObj().get(i);
                                spanBuilder.append(extra.getAttachmentName())
                                        .setClickSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(View view) {
                                                String attachmentUrl=extra.getAttachmentUrl();
                                                // Trailing '@' characters are removed from the URL
                                                // before download, but a single character is kept.
                                                // For example, "a.pdf@@" becomes "a.pdf".
                                                while (attachmentUrl.length()>1){
                                                    String substring=attachmentUrl.substring(attachmentUrl.length()-1);
                                                    LogUtils.log("s:"+substring);
                                                    if(TextUtils.equals("@",substring)){
                                                        attachmentUrl=attachmentUrl.substring(0,attachmentUrl.length()-1);
                                                    }else {
                                                        break;
                                                    }
                                                }
                                                DownloadActivity.start(fragment.getContext(), extra.getAttachmentName(),attachmentUrl);
                                            }
                                        });
                                if(i!=(size-1)){
                                    spanBuilder.append(",\n");
                                }
                            }
                            spanBuilder.into(tvText);
                            // Without LinkMovementMethod the ClickableSpans in the text receive no
                            // taps.
                            tvText.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (String s : values) {
                                sb.append(s).append(",");
                            }
                            // values is non-empty here, so there is always a trailing comma to
                            // cut. For example, ["a","b"] builds "a,b," and yields "a,b".
                            final String joined = sb.substring(0, sb.length() - 1);
                            if ("TextareaField".equals(componentName) && !TextUtils.isEmpty(joined)) {
                                // Posted because the view width is 0 until layout. Text that is
                                // wider than the view is aligned to the start so it wraps
                                // readably; shorter text is aligned to the end like other fields.
                                tvText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextPaint paint = tvText.getPaint();
                                        if (paint != null) {
                                            float textWidth = paint.measureText(joined);
                                            if (textWidth > tvText.getWidth()) {
                                                // too long
                                                tvText.setGravity(Gravity.START);
                                            } else {
                                                // enough
                                                tvText.setGravity(Gravity.END);
                                            }
                                        }
                                    }
                                });
                            } else {
                                tvText.setGravity(Gravity.END);
                            }
                            tvText.setText(joined);
                        }
                        ll.addView(v);
                        // Money fields get an extra row under the amount that shows values[0] in
                        // Chinese capital form. A value BigDecimal cannot parse shows the cn_null
                        // string instead. Only the text view is set, so the title keeps whatever
                        // the layout provides.
                        if ("MoneyField".equals(componentName)) {
                            View vMoney = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvMoney = vMoney.findViewById(R.id.tv_text);
                            String capitalAmount;
                            try {
                                BigDecimal bigDecimal = new BigDecimal(values.get(0));
                                capitalAmount = CapitalAmountFormatter.toChineseCapital(bigDecimal);
                            } catch (NumberFormatException e) {
                                capitalAmount = ll.getContext().getResources().getString(R.string.cn_null);
                            }
                            tvMoney.setText(capitalAmount);
                            ll.addView(vMoney);
                        }
                    }
                } else {
                    // Each label is paired with the value at the same index, and a missing value
                    // leaves the row blank. When duration is on, values[2] is shown in an extra
                    // row.
                    if ("DateRangeField".equals(componentName)) {//时间范围
                        for (int i=0;i<labels.size()
                                ;i++) {
                            String label=labels.get(i);
                            View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvText = v.findViewById(R.id.tv_text);
                            tvTitle.setText(label);
                            if (values.size() > i) {
                                tvText.setText(values.get(i));
                            }
                            ll.addView(v);
                        }
                        if (props.isDuration()&&values.size()>2) {
                            View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvText = v.findViewById(R.id.tv_text);
                            tvTitle.setText("时长");
                            tvText.setText(values.get(2));
                            ll.addView(v);
                        }
                    } else if ("HolidayTableField".equals(componentName)//请假
                            || "EvectionTableField".equals(componentName)//出差出勤
                            || "OvertimeTableField".equals(componentName)//加班
                            || "GoOutTableField".equals(componentName)) {//外出
                        // With showType on, values[0] holds the attendance type and is shown under
                        // attendTypeLabel. Every label then reads one index further on.
                        if (props.isShowType()) {
                            View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvText = v.findViewById(R.id.tv_text);
                            tvTitle.setText(props.getAttendTypeLabel());
                            if (values.size() > 0) {
                                tvText.setText(values.get(0));
                            }
                            ll.addView(v);
                        }
                        for (int i=0;i<labels.size()
                                ;i++) {
                            String label=labels.get(i);
                            View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvText = v.findViewById(R.id.tv_text);
                            tvTitle.setText(label);
                            int index;
                            // Example with showType on, labels [start, end] and values [type, s,
                            // e, d]: start shows s, end shows e, and the duration below reads
                            // index 3, giving d. With showType off, the same fields read indexes
                            // 0, 1 and 2.
                            if(props.isShowType()){
                                index=i+1;
                            }else {
                                index=i;
                            }
                            if (values.size() > index) {
                                tvText.setText(values.get(index));
                            }
                            ll.addView(v);
                        }
                        if (props.isDuration()) {
                            int index;
                            if(props.isShowType()){
                                index=3;
                            }else {
                                index=2;
                            }
                            if (values.size() > index) {
                                View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                                TextView tvTitle = v.findViewById(R.id.tv_title);
                                TextView tv_text = v.findViewById(R.id.tv_text);
                                tvTitle.setText("时长");
                                tv_text.setText(values.get(index));
                                ll.addView(v);
                            }
                        }
                    } else {
                        // Default multi-label layout, with label i paired with values[i]. Values
                        // beyond the label count are not shown.
                        for (int i=0;i<labels.size()
                                ;i++) {
                            String label=labels.get(i);
                            View v = LayoutInflater.from(ll.getContext()).inflate(R.layout.view_linearyaout, ll, false);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvText = v.findViewById(R.id.tv_text);
                            tvTitle.setText(label);
                            if (values.size() > i) {
                                tvText.setText(values.get(i));
                            }
                            ll.addView(v);
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开预览查看大图
     */
    private void openPhotoPreview(View v, int index, ArrayList<String> photos) {
        // The tapped thumbnail's screen position and size are passed along with the full URL list
        // and index. The preview activity can then open from that spot at the tapped photo.
        Intent intent = new Intent(v.getContext(), DragPhotoActivity.class);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        intent.putExtra("left", loc[0]);
        intent.putExtra("top", loc[1]);
        intent.putExtra("height", v.getHeight());
        intent.putExtra("width", v.getWidth());
        intent.putStringArrayListExtra("date", photos);
        intent.putExtra("trueorfalse", false);
        intent.putExtra("index", index);
        fragment.getActivity().startActivity(intent);
        // Zero animations replace the default activity transition.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        // The current user is left out of the invite list, matched by user id or by phone number.
        // Everyone else in callMembers becomes a meeting participant, and the subject is built
        // from the last bound title.
        if (view.getId()==R.id.iv_call) {
            Context context=view.getContext();
            ArrayList<UserBean> users=new ArrayList<>();
            for (MeetListJson.ResultBean.MemsBean callMember : callMembers) {
                if(callMember.getUserId()==UserPrefs.getUserId()||
                        TextUtils.equals(callMember.getUserPhone(),UserPrefs.getUserPhone())){
                    continue;
                }
                UserBean user = new UserBean(callMember.getUserPhone(), callMember.getUserName(), (long) callMember.getUserId(), callMember.getUserPhotoUrl());
                users.add(user);
            }
            RouteNavigator.AppRouter.openEntranceMeeting(context,
                    1,
                    context.getString(R.string.phone_meeting),
                    context.getString(R.string.dedianhuahuiyi,tvTitle.getText().toString()),
                    users);
        }
    }

    @Override
    public int getItemType() {
        // Fixed view type for this converter, paired with the layout from getLayoutRes.
        return 9;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_examine_title;
    }

    public static class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PictureAdapter(List<String> data) {
            super(R.layout.item_examine_comment_pic, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindPicture(helper, item);
        }

        protected void bindPicture(BaseViewHolder holder, String url) {
            // Registers the image as a child view so the grid's item-child-click listener in
            // renderComponents receives taps on it.
            holder.addOnClickListener(R.id.iv);
            ImageView imageView = holder.getView(R.id.iv);
            ImageLoaderFacade.getInstance().loadUrl(imageView, url);
        }
    }

}
