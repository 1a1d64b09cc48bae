/*
 * Shows contacts from an organization friends query, one row per contact, and sets each row's add
 * button and status label from the contact's audit name. Tapping the add button builds an
 * AddFriendsOrg with the contact's company and user ids, shows a progress dialog and posts the
 * request through HttpUtils to "ofccontact/addContact". Both the error and the response callbacks
 * dismiss the dialog. On status "0000" the row hides the button and shows a pending label;
 * otherwise the server's message is toasted. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.jalnovia.banbanapp.adapter.organization;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.org.AddFriendsOrg;
import com.jalnovia.banbanapp.bean.org.QueryFriendsOrgBean;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * Held by reference; getCount calls size on it, so it must not be null.
     */
    private List<QueryFriendsOrgBean.DataBean.ListContactOutBean> listContactOut;

    public AddFriendsAdapter(Context ctx, List<QueryFriendsOrgBean.DataBean.ListContactOutBean> listContactOut) {
        this.ctx = ctx;
        this.listContactOut = listContactOut;
    }

    @Override
    public int getCount() {

        return listContactOut.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and the holder in its tag avoids
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_add_friends, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryFriendsOrgBean.DataBean.ListContactOutBean listContactOutBean = listContactOut.get(position);

        // equals is called on auditName, so it must be non-null. Each of the four branches sets
        // the visibility of both views, which clears state left by a recycled row. A value
        // matching none of them keeps whatever the recycled row last showed.
        String auditName = listContactOutBean.getAuditName();
        // In review: only the status label shows. The button is hidden but still styled as the
        // blue add button.
        if (auditName.equals("审核中")) {
            holder.item_add_friends_tv_status.setVisibility(View.VISIBLE);
            holder.item_add_friends_tv_add.setText("增加");
            int color = ctx.getResources().getColor(R.color.friends_btn_blue);
            holder.item_add_friends_tv_add.setTextColor(color);
            holder.item_add_friends_tv_add.setVisibility(View.GONE);
            holder.item_add_friends_tv_add.setBackgroundResource(R.drawable.add_friends_org_shape);
        } else if (auditName.equals("审核通过")) {
            holder.item_add_friends_tv_add.setVisibility(View.VISIBLE);
            holder.item_add_friends_tv_status.setVisibility(View.GONE);
            holder.item_add_friends_tv_add.setText("已添加");
            holder.item_add_friends_tv_add.setTextColor(ctx.getResources().getColor(R.color.gray));
            holder.item_add_friends_tv_add.setBackgroundResource(R.drawable.add_friends_org_shape2);
        } else if (auditName.equals("待加入")) {
            holder.item_add_friends_tv_status.setVisibility(View.GONE);
            holder.item_add_friends_tv_add.setText("增加");
            holder.item_add_friends_tv_add.setVisibility(View.VISIBLE);
            int color = ctx.getResources().getColor(R.color.friends_btn_blue);
            holder.item_add_friends_tv_add.setTextColor(color);
            holder.item_add_friends_tv_add.setBackgroundResource(R.drawable.add_friends_org_shape);
        } else if (auditName.equals("通过")) {
            holder.item_add_friends_tv_status.setVisibility(View.VISIBLE);
            holder.item_add_friends_tv_add.setText("增加");
            int color = ctx.getResources().getColor(R.color.friends_btn_blue);
            holder.item_add_friends_tv_add.setTextColor(color);
            holder.item_add_friends_tv_add.setVisibility(View.GONE);
            holder.item_add_friends_tv_add.setBackgroundResource(R.drawable.add_friends_org_shape);
        }

        holder.item_add_friends_tv_company.setText(listContactOutBean.getUserNameS());
        holder.item_add_friends_tv_companyName.setText(listContactOutBean.getCompanyNameS());
        // The label shows the raw audit name. Only a successful add replaces it with the pending
        // text.
        holder.item_add_friends_tv_status.setText(listContactOutBean.getAuditName());
        // A final copy of the holder lets the anonymous callbacks reach the row's views after
        // getView returns.
        final ViewHolder holderRef = holder;
        holder.item_add_friends_tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击增加，发送添加企业好友请求
                final AddFriendsOrg request = new AddFriendsOrg();
                request.setTargetCompanyId(listContactOutBean.getCompanyIdS());
                request.setTargetUserId(listContactOutBean.getUserIdS());
                // The dialog is opened before the request. Both callbacks dismiss it, so it closes
                // on success and on failure.
                DialogUtils.showProgressDialog(ctx,"正在添加企业好友...");
                HttpUtils.getInstance().requestData("ofccontact/addContact",new HttpUtils.PutObjectListener() {
                    @Override
                    public void putObject(Map map) {
                        // The request object is placed in the map under the key "object". How the
                        // map becomes the request body is left to HttpUtils.
                        map.put("object",request);
                    }
                    },
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // An error is only logged and the dialog closed, so the user sees
                                // no message.
                                call.cancel();
                                e.printStackTrace();
                                DialogUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The dialog is dismissed before parsing, so a malformed reply
                                // still closes it.
                                DialogUtils.dismissProgressDialog();
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // A missing "status" or "message" key throws JSONException.
                                    // That exception is caught and logged, so no toast appears.
                                    String status = object.getString("status");
                                    if ("0000".equals(status)) {
                                        Toast.makeText(ctx, "请求成功", Toast.LENGTH_SHORT).show();
                                        // Only the views change, not listContactOutBean. A later
                                        // rebind of this position shows the state from its audit
                                        // name again.
                                        holderRef.item_add_friends_tv_add.setVisibility(View.GONE);
                                        holderRef.item_add_friends_tv_status.setVisibility(View.VISIBLE);
                                        holderRef.item_add_friends_tv_status.setText("待审核");
                                    } else {
                                        Toast.makeText(ctx, "" + object.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // The avatar is set from the contact's company URL together with the user name.
        holder.item_add_friends_iv_photo.setHead(listContactOutBean.getComUrl(), listContactOutBean.getUserNameS());

        return convertView;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView item_add_friends_tv_company;
        public TextView item_add_friends_tv_companyName;
        public TextView item_add_friends_tv_status;
        public TextView item_add_friends_tv_add;
        public RoundHead item_add_friends_iv_photo;

        /**
         * Looks up each child of item_add_friends once, when the row is inflated.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.item_add_friends_tv_company = rootView.findViewById(R.id.item_add_friends_tv_company);
            this.item_add_friends_tv_companyName = rootView.findViewById(R.id.item_add_friends_tv_companyName);
            this.item_add_friends_tv_status = rootView.findViewById(R.id.item_add_friends_tv_status);
            this.item_add_friends_tv_add = rootView.findViewById(R.id.item_add_friends_tv_add);
            this.item_add_friends_iv_photo = rootView.findViewById(R.id.item_add_friends_iv_photo);
        }
    }
}
