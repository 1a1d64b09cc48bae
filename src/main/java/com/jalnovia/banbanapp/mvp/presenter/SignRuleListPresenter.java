/*
 * Loads the company's attendance sign rules into a RecyclerView, switches the list adapter in and
 * out of edit mode, and saves a selected rule with a new member list. loadRules fetches the rules,
 * and showRules refills the shared result list in place and hands it to the GuizeListAdapter once.
 * saveRuleWithMembers reads the rule the adapter reports as selected and rebuilds it as a
 * NewGuizeBean with the given users; saveRule then posts it. A success response asks the view to
 * refresh and flips edit mode through toggleExpand.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.GuizeListAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.mvp.kaoqin.RefreshView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignRuleListPresenter extends BasePresenter<RefreshView> {

    private Activity context;
    /**
     * The edit-mode flag, mirrored to the adapter and the view by toggleExpand; it starts as
     * false.
     */
    private boolean expanded;
    /**
     * Refilled in place by showRules, so the adapter, which holds this same list, sees each
     * reload.
     */
    private List<GuizeListJson.DataBean.ResultBean> result = new ArrayList<>();
    private GuizeListAdapter adapter;

    public SignRuleListPresenter(Activity context) {
        this.context = context;
    }

    public void loadRules(final RecyclerView recyclerView, final ReFreshLayout refreshLayout) {
        // Requests one page of up to 100 rules for the cached company id, which is sent as
        // "object".
        get2("secSign/findRulesAndSignMemsByComId", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                commonParams.setPagesize(100);
                params.put("object", DalvevexPrefs.getCompanyId());
            }
        }, new BaseCallback(view) {
            @Override
            public void onSuccess(String s) {
                // The raw body is parsed into GuizeListJson with the shared Gson instance.
                GuizeListJson data = GsonUtils.getGson().fromJson(s, GuizeListJson.class);
                showRules(data, recyclerView, refreshLayout);
            }


            @Override
            public void onBusinessError(String message, PublicBean errorBean) {
                // A business error only stops the refresh spinner; the list keeps its previous
                // rows.
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void showRules(GuizeListJson data, RecyclerView recyclerView, ReFreshLayout refreshLayout) {
        List<GuizeListJson.DataBean.ResultBean> datas = data.getData().getResult();
        // clear and addAll keep the same list object, so an existing adapter only needs a notify
        // instead of being replaced.
        result.clear();
        result.addAll(datas);
        if (adapter == null) {
            adapter = new GuizeListAdapter(context, result);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh state whether the adapter was new or reused.
        refreshLayout.finishRefreshing();
    }

    /**
     * Turns edit mode on when it was off and off when it was on. The adapter is told before the
     * flag flips, then the view gets the new state; with no adapter, the flag and the view still
     * change.
     */
    public void toggleExpand() {
        if (expanded) {
            if (adapter != null)
                adapter.setEditMode(false);
        } else {
            if (adapter != null)
                adapter.setEditMode(true);
        }
        expanded = !expanded;
        view.onEditModeChanged(expanded);
    }

    public void refreshList() {
        // Only cancels the request the adapter has running; it does not reload the rules.
        if (adapter != null)
            adapter.cancelRequest();
    }

    public void saveRuleWithMembers(ArrayList<UserBean> users) {
        // The adapter must already exist, which means showRules has run once; with no selected
        // rule, the method does nothing.
        GuizeListJson.DataBean.ResultBean resultBean = adapter.getSelectedRule();
        if (resultBean != null) {
            NewGuizeBean bean = new NewGuizeBean();
            List<Integer> signMembers = new ArrayList<>();
            List<Integer> signLooks = new ArrayList<>();
            // A null user list shows an error toast and sends nothing; an empty list passes and
            // saves the rule with no members.
            if (users == null) {
                ToastUtils.showErrorToast(getString(R.string.info24));
                return;
            }
            for (UserBean user : users) {
                // Each user id is narrowed with intValue and added to both lists, so sign and look
                // members come out the same.
                signMembers.add(user.getUserId().intValue());
                signLooks.add(user.getUserId().intValue());
            }
            bean.setSignLooks(signLooks);
            bean.setSignMembers(signMembers);
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean ruleBean = resultBean.getSecOfcSignRule();
            bean.setCompanyId(DalvevexPrefs.getCompanyId());
            bean.setCreateUserId(resultBean.getSecOfcSignRule().getCreateUserId());
            bean.setSignStartTime(ruleBean.getSignStartTime());
            bean.setSignEndTime(ruleBean.getSignEndTime());
            bean.setSignRange(ruleBean.getSignRange());
            bean.setIsAppWarn(ruleBean.getIsAppWarn());
            bean.setIsEmsWarn(ruleBean.getIsEmsWarn());
            // The end-warning time is set to the sign-end time only when end warning is 1.
            if (1 == ruleBean.getIsEndWarn()) {
                bean.setEndWarnTime(ruleBean.getSignEndTime());
            }
            bean.setIsEndWarn(ruleBean.getIsEndWarn());
            bean.setIsOpendoorWarn(ruleBean.getIsOpendoorWarn());
            bean.setIsStartWarn(ruleBean.getIsStartWarn());
            bean.setIsWarnRings(ruleBean.getIsWarnRings());
            bean.setIsWarnShake(ruleBean.getIsWarnShake());
            bean.setRuleName(resultBean.getSecOfcSignRule().getRuleName());
            // Device "1" and start-warning time "9:00" are fixed values, as in
            // SignRuleEditPresenter.submitRule.
            bean.setSignDevice("1");
            bean.setStartWarnTime("9:00");
            bean.setRuleId(ruleBean.getRuleId());
            // Unlike the edit screen, the holiday flag, custom ranges and weekdays are all taken
            // unchanged from the stored rule, so only the members differ.
            bean.setIsHoliday(ruleBean.getIsHoliday());
            bean.setElasticTime(ruleBean.getElasticTime());
            List<NewGuizeBean.SecOfcSignCustom> customBeanList = new ArrayList<>();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = ruleBean.getCustoms();
            // isCustom is copied in both branches, but customs is set only when the stored list is
            // not null.
            if (customs != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean customsBean : customs) {
                    NewGuizeBean.SecOfcSignCustom secOfcSignCustom = new NewGuizeBean.SecOfcSignCustom();
                    secOfcSignCustom.setCustomType((byte) customsBean.getCustomType());
                    secOfcSignCustom.setStartDate(customsBean.getStartDate());
                    secOfcSignCustom.setEndDate(customsBean.getEndDate());
                    customBeanList.add(secOfcSignCustom);
                }
                bean.setIsCustom(ruleBean.getIsCustom());
                bean.setCustoms(customBeanList);
            } else {
                bean.setIsCustom(ruleBean.getIsCustom());
            }
            // A non-zero isWeek is sent as 1 with the stored weekday numbers joined by commas; for
            // example, [1,3,5] gives "1,3,5".
            if (ruleBean.getIsWeek() == 0) {
                bean.setIsWeek(0);
            } else {
                bean.setIsWeek(1);
                StringBuffer signTimeBuff = new StringBuffer();
                for (int i = 0; i < ruleBean.getWeeks().size(); i++) {
                    Integer weeksBean = ruleBean.getWeeks().get(i);
                    if (i == ruleBean.getWeeks().size() - 1) {
                        signTimeBuff.append("" + weeksBean);
                    } else {
                        signTimeBuff.append(weeksBean + ",");
                    }
                }
                bean.setSignTime(signTimeBuff.toString());
            }
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule().getAddress();
            List<NewGuizeBean.SignPlacesBean> placesBeanList = new ArrayList<>();
            // Places are copied as lat, lng and address; a null list leaves signPlaces unset.
            if (address != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                    NewGuizeBean.SignPlacesBean signPlacesBean = new NewGuizeBean.SignPlacesBean();
                    signPlacesBean.setLat(addressBean.getLat());
                    signPlacesBean.setLng(addressBean.getLng());
                    signPlacesBean.setSignAddress(addressBean.getSignAddress());
                    placesBeanList.add(signPlacesBean);
                }
                bean.setSignPlaces(placesBeanList);
            }
            saveRule(bean);
        }
    }

    /**
     * 保存规则
     */
    private void saveRule(final NewGuizeBean bean) {
        // Posts the whole bean as the "object" parameter through OssUploader's signed POST.
        String url = "banbanbao-api/secSign/saveSignRuleExp";
        OssUploader.getInstance().postWithSignedParams(url, new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                params.put("object", bean);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error is only logged; no toast is shown and edit mode stays as it was.
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                handleSaveResponse(response, id);
            }

            private void handleSaveResponse(String response, int id) {
                PublicBean baseBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // Status "0000" means success: the view reloads the list, an info toast is shown,
                // and toggleExpand flips edit mode, which turns it off when it was on.
                if ("0000".equals(baseBean.getStatus())) {
//                    成功，刷新列表并退回
                    view.refresh();
                    ToastUtils.showInfoToast(context.getString(R.string.Successful_rule_modification));
                    toggleExpand();
                } else {
                    // Any other status shows the failed-modification text and leaves edit mode
                    // unchanged.
                    ToastUtils.showSuccessToast(context.getString(R.string.failed_rule_modification));
                }
            }

        });
    }
}
