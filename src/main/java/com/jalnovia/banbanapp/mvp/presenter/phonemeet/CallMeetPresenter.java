/*
 * Runs a phone-conference screen. It creates the conference from the view's member list, polls the
 * conference state and lets the user mute, unmute, re-invite or kick members. callPhone posts
 * createconf, stores the returned confno and starts queryConfState, which calls mView.request
 * every 1.5 s. Status results passed to setMeetStatus copy each member's state onto the matching
 * Node by phone and refresh the adapter. Tapping a member opens a dialog whose buttons are set up
 * by meetStatus and lead to delMember or jinyanOrReCall. Every request after createconf sends
 * confno, so callPhone or setConf must have set it first; endMeet and meetAddMember can close the
 * activity.
 */
package com.jalnovia.banbanapp.mvp.presenter.phonemeet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.CallMeetActivity;
import com.jalnovia.banbanapp.adapter.meet.CallMeetAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.meet.CallBean;
import com.jalnovia.banbanapp.bean.meet.CallMeetJson;
import com.jalnovia.banbanapp.bean.meet.MeetJson;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.phonemeet.CallMeetView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GlideUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.dalvevex.app.common.mvp.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as the click listener only for the close icon of the member dialog.
 */
public class CallMeetPresenter extends BasePresenter<CallMeetView> implements View.OnClickListener {
    private CallMeetAdapter adapter;
    private CustomDialog dialog;
    /**
     * The member dialog's root view, inflated on the first member tap. The dialog, head, name
     * text, both icons and both animator sets are created in the same block, so they are all null
     * until then.
     */
    private View inflate;
    private List<Node> temps = new ArrayList<>();
    private String firstPhone;
    private TextView tv_name;
    private BaseHead head;
    private AnimatorSet animSet_right;
    private AnimatorSet animSet_left;
    private ImageView iv_right;
    private ImageView iv_left;
    /**
     * Set by meetStatus for the member tapped most recently and read by jinyanOrReCall: true
     * chooses the mute/unmute calls, false chooses a re-invite.
     */
    private boolean isJY;
    /**
     * Conference id from the createconf response or from setConf. It is pasted into every later
     * request body and stays null until one of those sets it.
     */
    private String confno;
    private CallMeetActivity activity;


    public CallMeetPresenter(CallMeetActivity activity, CallMeetView callMeetView) {
        this.activity = activity;
        addachView(callMeetView);
    }

    /**
     * The first call creates the adapter over the list returned by getAllMember and registers both
     * touch listeners. Later calls only refresh, so the listeners are never registered twice.
     */
    public void setData() {
        RecyclerView mRv = mView.getmRv();
        if (adapter == null) {
            adapter = new CallMeetAdapter(R.layout.call_meet_item_layout, mView.getAllMember());
            mRv.setAdapter(adapter);
            mRv.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    // position indexes the view's live member list, the same list the adapter
                    // shows.
                    final Node node = mView.getAllMember().get(position);
                    LogUtil.yu("删除按钮");
                    // A member with no state or state "0" is not kicked.
                    if (node.getState() != null && !"0".equals(node.getState()))
                        delMember(node, position);
                }
            });
            mRv.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    final Node node = mView.getAllMember().get(position);
                    LogUtil.yu("手机号" + node.getPhone());
                    if (node.getPhone().equals(SharedManager.getUserPhone())) return; //跳过自己
                    // The dialog and its animations are built once and reused. Later taps only
                    // rebind the listeners, the head and the name.
                    if (inflate == null) {
                        inflate = LayoutInflater.from(activity).inflate(R.layout.call_meet_dialog_layout, null, false);
                        dialog = new CustomDialog(activity, -1, -1, inflate, R.style.dialog);
                        dialog.setCancelable(false);
                        ImageView iv_bg = inflate.findViewById(R.id.call_iv_bj);
                        GlideUtils.loadImageMH(activity, R.drawable.beijing_bohao, iv_bg, 23);
                        head = inflate.findViewById(R.id.call_meet_dialog_head);
                        iv_left = inflate.findViewById(R.id.call_iv_left);
                        iv_right = inflate.findViewById(R.id.call_iv_right);
                        tv_name = inflate.findViewById(R.id.call_meet_tv_name);
                        inflate.findViewById(R.id.call_iv_close).setOnClickListener(CallMeetPresenter.this);
                        // Both icons slide up by 68dp converted to pixels, the right icon to the
                        // right and the left icon to the left.
                        int value = AppTools.dip2px(activity, 68);
                        LogUtil.yu("尺寸" + value);
                        animSet_right = new AnimatorSet();
                        animSet_right.playTogether(ObjectAnimator.ofFloat(iv_right, "translationX", 0, value), ObjectAnimator.ofFloat(iv_right, "translationY", 0, -value));
                        animSet_left = new AnimatorSet();
                        animSet_left.playTogether(ObjectAnimator.ofFloat(iv_left, "translationX", 0, -value), ObjectAnimator.ofFloat(iv_left, "translationY", 0, -value));

                    }
                    // meetStatus returns true for a member with no state or state "0", and then no
                    // dialog opens. Otherwise it sets isJY and the right icon, so it must run
                    // before the button listeners read isJY.
                    if (!meetStatus(node)) {
                        // The listeners are replaced on every tap so that they capture the node
                        // and position of this tap.
                        iv_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delMember(node, position);
                                dialog.dismiss();
                            }
                        });
                        iv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.yuE("当前号码" + node.getPhone());
                                jinyanOrReCall(node);
                                dialog.dismiss();
                            }
                        });
                        // Each animation runs from offset 0, so the icons spread out from the
                        // centre again every time the dialog opens.
                        animSet_right.setDuration(200).start();
                        animSet_left.setDuration(200).start();
                        head.setHead(node.getPhotoUrl(), node.getUserName());
                        tv_name.setText(node.getUserName());
                        dialog.show();
                    }
                }
            });
        } else adapter.notifyDataSetChanged();
    }

    /**
     * Maps the member state to the dialog mode. null or "0" returns true and changes nothing. "1"
     * sets isJY true and picks the icon from node.isJY(). "2" or "3" sets isJY false with the
     * replay icon. Any other state returns false and leaves isJY and the icon as the previous tap
     * set them.
     */
    private boolean meetStatus(Node node) {
        String state = node.getState();
        if (state == null || "0".equals(state)) {
            return true;
        } else if ("1".equals(state)) {//禁言状态
            isJY = true;
            if (node.isJY())
                iv_right.setImageResource(R.drawable.jinyan_huiyi_icon);
            else
                iv_right.setImageResource(R.drawable.jinyan_huiyi_icon_j);
        } else if ("2".equals(state) || "3".equals(state))//重播状态
        {
            isJY = false;
            iv_right.setImageResource(R.drawable.chongbo_huiyi_icon);
        }
        return false;
    }

    /**
     * Posts kick with confno and this member's phone. The row is removed only on success, using
     * the position captured at tap time, so the result relies on that index still holding the same
     * member when the response arrives.
     */
    private void delMember(final Node node, final int position) {
        doNet("secOfcVideoInterfaceRestful/kick", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams paramList) {
                // The body is built by concatenating text into JSON. A null confno is written as
                // the quoted text "null".
                map.put("object", JSON.parse("{\"confno\":" + "\"" + confno + "\"" + "," + "\"memnum\":\"" + node.getPhone() + "\"}"));
            }
        }, new NetCallBack() {
            @Override
            public void onError(String var_result, PublicBean data) {
                LogUtil.yu("移除失败" + var_result);
                ToastUtils.showContentImage("会议成员移除失败", R.drawable.toast_cahao);
            }

            @Override
            public void onSuccess(String var_result) {
                LogUtil.yuE("成员移除成功" + var_result);
                mView.getAllMember().remove(position);
                adapter.notifyItemRemoved(position);
                ToastUtils.showContentImage("会议成员移除成功");
            }
        });
    }

    /**
     * Forwards to adapter.setDel and does nothing before setData has created the adapter.
     */
    public void remove() {
        if (adapter != null)
            adapter.setDel();
    }

    /**
     * Joins every member phone with commas by appending each phone plus a comma and then dropping
     * the final character. For example, phones 111 and 333 give "111,333". firstPhone keeps the
     * phone at index 0.
     */
    public void callPhone() {
        StringBuffer sb = new StringBuffer();
        ArrayList<Node> allMember = mView.getAllMember();
        for (int i = 0; i < allMember.size(); i++) {
            Node node = allMember.get(i);
            if (i == 0) {
                firstPhone = node.getPhone();
            }
            sb.append(node.getPhone() + ",");
        }
        final String substring = sb.substring(0, sb.length() - 1);
        final CallBean callBean = new CallBean();
        callBean.setCalleenum(substring);//受邀号码
        // The same fixed caller number is repeated in the body built by inviteMember, so the two
        // places must change together.
        callBean.setPstnnumber("01012345678");//主叫号码
        callBean.setPmName(mView.getMeetTitle());
        doNet("secOfcVideoInterfaceRestful/createconf", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams paramList) {
                map.put("object", callBean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String var_result, PublicBean data) {
                LogUtil.yuE("会议发起失败" + var_result);
            }

            @Override
            public void onSuccess(String var_result) {
                LogUtil.yuE("会议发起成功" + var_result);
                // The response is parsed with Gson. If the data part is missing, confno keeps its
                // old value and no polling starts.
                MeetJson meetJson = GsonUtils.getGsonHelper().fromJson(var_result, MeetJson.class);
                if (meetJson == null || meetJson.getData() == null) return;
                confno = meetJson.getData().getConfno();
                queryConfState();//轮询会议状态
            }
        });
    }

    /**
     * Posts hangupconf. The success and error callbacks both hide the view, post 222 and finish
     * the activity, so the screen closes even when hang-up fails; only the toast differs.
     */
    public void endMeet() {
        doNet("secOfcVideoInterfaceRestful/hangupconf", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams paramList) {
                // userId is written without quotes, so it goes into the body as a bare JSON value
                // rather than a string.
                map.put("object", JSON.parse("{\"confno\":" + "\"" + confno + "\"" + "," + "\"userId\":" + SharedManager.getuesrID() + "}"));
            }
        }, new NetCallBack() {
            @Override
            public void onError(String var_result, PublicBean data) {
                LogUtil.yuE("结束会议失败" + var_result);
                ToastUtils.showContentImage("会议结束失败", R.drawable.toast_cahao);
                mView.setHide(true);
                mView.postMessage(222);
                activity.finish();
            }

            @Override
            public void onSuccess(String var_result) {
                LogUtil.yu("结束会议成功" + var_result);
                ToastUtils.showContentImage("会议结束成功");
                mView.setHide(true);
                mView.postMessage(222);
                activity.finish();
            }
        });
    }

    /**
     * Starts cls with the meeting title, the fixed flag "trueorfalse", the whole member ArrayList
     * under "date" as a Serializable extra, and myNode in a bundle under "address".
     */
    public void skipActivity(Class cls, Node myNode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("trueorfalse", true);
        intent.putExtra("videoname", mView.getMeetTitle());
        intent.putExtra("date", mView.getAllMember());
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", myNode);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_iv_close:
                dialog.dismiss();
                break;
        }
    }

    /**
     * isJY comes from the last meetStatus call; within the mute branch, node.isJY() picks mute or
     * unmute. The flag flips only on success, and the right icon keeps its old image until
     * meetStatus runs on the next tap.
     */
    private void jinyanOrReCall(final Node node) {
        if (isJY) {
            if (!node.isJY())//尚未禁言
            {
                doNet("secOfcVideoInterfaceRestful/mute", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams paramList) {
                        map.put("object", JSON.parse("{\"confno\":" + "\"" + confno + "\"" + "," + "\"memnum\":\"" + node.getPhone() + "\"}"));
                    }

                }, new NetCallBack() {
                    @Override
                    public void onError(String var_result, PublicBean data) {
                        LogUtil.yu("禁言失败" + var_result);
                        ToastUtils.showContentImage("禁言失败", R.drawable.toast_cahao);
                    }

                    @Override
                    public void onSuccess(String var_result) {
                        LogUtil.yu("禁言成功" + var_result);
                        ToastUtils.showContentImage("禁言成功");
                        node.setJY(true);
                    }
                });
            } else {
                doNet("secOfcVideoInterfaceRestful/unmute", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams paramList) {
                        map.put("object", JSON.parse("{\"confno\":" + "\"" + confno + "\"" + "," + "\"memnum\":\"" + node.getPhone() + "\"}"));
                    }
                }, new NetCallBack() {
                    @Override
                    public void onError(String var_result, PublicBean data) {
                        LogUtil.yu("解除禁言失败" + var_result);
                        ToastUtils.showContentImage("解除禁言失败", R.drawable.toast_cahao);
                    }

                    @Override
                    public void onSuccess(String var_result) {
                        LogUtil.yu("解除禁言成功" + var_result);
                        ToastUtils.showContentImage("解除禁言成功");
                        node.setJY(false);
                    }
                });
            }
        } else //重播
        {
            inviteMember(node.getPhone());
        }
    }

    /**
     * phone can be one number or a comma-joined list from meetAddMember. A network error is only
     * logged.
     */
    private void inviteMember(final String phone) {
        doNet("secOfcVideoInterfaceRestful/inviteconf", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams paramList) {
                map.put("object", JSON.parse("{\"calleenum\":" + "\"" + phone + "\"" + "," + "\"confno\":" + "\"" + confno + "\"" + "," + "\"pstnnumber\":\"01012345678\"}"));
            }
        }, new NetCallBack() {
            @Override
            public void onError(String var_result, PublicBean data) {
                LogUtil.yu("邀请失败" + var_result);
            }

            @Override
            public void onSuccess(String var_result) {
                LogUtil.yu("邀请成功" + var_result);
                // A response that arrived but lacks the text "0000", or is null, is shown to the
                // user as the conference having ended.
                if (var_result == null || !var_result.contains("0000")) {
                    ToastUtils.showContentImage("该会议已经结束", R.drawable.toast_cahao);
                }
            }
        });
    }


    /**
     * Forwards del(false) to the adapter and does nothing before setData has created the adapter.
     */
    public void del() {
        if (adapter != null)
            adapter.del(false);
    }


    /**
     * Emits at once and then every 1500 ms until the activity's lifecycle ends the binding.
     * Observable.interval ticks on RxJava's computation scheduler by default, so mView.request
     * runs off the main thread. Each call starts its own separate timer.
     */
    public void queryConfState() {
        Observable.interval(0, 1500, TimeUnit.MILLISECONDS)
                .compose(activity.<Long>bindToLifecycle())
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                LogUtil.yu("当前的数据" + aLong);
                mView.request(confno);
            }
        });

    }

    public void setMeetStatus(CallMeetJson callMeetJson) {
        // Returns early on a null response or a null info list, leaving all states unchanged.
        if (callMeetJson == null || callMeetJson.getInfo() == null) return;
        List<CallMeetJson.InfoBean> info = callMeetJson.getInfo();
        // For each info entry, the first member with the same phone takes its state. Entries that
        // match no member are ignored, and members missing from info keep their old state. The
        // updates happen inside map, so onNext has nothing left to do.
        Observable.fromIterable(info).compose(activity.<CallMeetJson.InfoBean>bindToLifecycle()).subscribeOn(Schedulers.io()).map(new Function<CallMeetJson.InfoBean, CallMeetJson.InfoBean>() {
            @Override
            public CallMeetJson.InfoBean apply(CallMeetJson.InfoBean infoBean) {
                ArrayList<Node> allMember = mView.getAllMember();
                for (Node node : allMember) {
                    if (node.getPhone().equals(infoBean.getMemnum())) {
                        node.setState(infoBean.getState());
                        break;
                    }
                }
                return infoBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<CallMeetJson.InfoBean>() {
            @Override
            public void onComplete() {
                LogUtil.yu("完成了");
                // The adapter is refreshed once, on the main thread, after every entry has been
                // applied.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(CallMeetJson.InfoBean infoBean) {

            }
        });
    }

    /**
     * An empty new list closes the screen the same way endMeet does. Otherwise only the two list
     * sizes are compared, and the view's list is never modified here.
     */
    public void meetAddMember(List<Node> nodeList) {
        if (nodeList.size() == 0)//如果会议成员为0 ，则关闭该界面
        {
            ToastUtils.showContentImage("会议已经结束");
            mView.setHide(true);
            mView.postMessage(222);
            activity.finish();
            return;
        }
        ArrayList<Node> allMember = mView.getAllMember();
        // Example: current [A,B] and new [A,B,C]. Removing the current members (by Node equality)
        // from a copy of the new list leaves [C], so inviteMember("C") runs.
        if (nodeList.size() > allMember.size())//人员增加
        {
            LogUtil.yuE("邀请人员");
            Collection<Node> exists = new ArrayList<Node>(nodeList);//新的成员列表
            Collection<Node> notexists = new ArrayList<Node>(allMember);//原始成员列表
            exists.removeAll(notexists);// 获得待邀请人员
            StringBuffer sb = new StringBuffer();
            for (Node n : exists) {
                LogUtil.yu("新增的" + n.getPhone());
                sb.append(n.getPhone() + ",");
            }
            String substring = sb.substring(0, sb.length() - 1);
            inviteMember(substring);
        } else if (nodeList.size() == allMember.size()) {
            LogUtil.yuE("没有增加也没有减少");
        } else//人员减少
        {
            LogUtil.yuE("人员减少了");
            Collection<Node> exists = new ArrayList<Node>(nodeList);//新的成员列表
            Collection<Node> notexists = new ArrayList<Node>(allMember);//原始成员列表
            notexists.removeAll(exists);// 获得待移除的人员
            StringBuffer sb = new StringBuffer();
            for (Node n : notexists) {
                LogUtil.yu("被移除的人员" + n.getPhone());
                sb.append(n.getPhone() + ",");
            }
            String phone = sb.substring(0, sb.length() - 1);
            LogUtil.yu("被移除的人员---------->" + phone);
            removeMember(phone);
        }
    }

    /**
     * Uses the same kick endpoint as delMember, but memnum may be a comma-joined list, and the
     * local member list and adapter are left unchanged.
     */
    private void removeMember(final String phone) {
        doNet("secOfcVideoInterfaceRestful/kick", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams paramList) {
                map.put("object", JSON.parse("{\"confno\":" + "\"" + confno + "\"" + "," + "\"memnum\":\"" + phone + "\"}"));

            }
        }, new NetCallBack() {
            @Override
            public void onError(String var_result, PublicBean data) {
                LogUtil.yu("移除失败" + var_result);
                ToastUtils.showContentImage("会议成员移除失败", R.drawable.toast_cahao);
            }

            @Override
            public void onSuccess(String var_result) {
                LogUtil.yuE("成员移除成功" + var_result);
                ToastUtils.showContentImage("会议成员移除成功");
            }
        });
    }

    /**
     * Confirming dismisses the alert and calls endMeet. The cancel listener only dismisses the
     * alert, so the conference keeps running.
     */
    public void showDialog() {
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.WARNING_TYPE, "是否结束会议")
                .setCancelText("取消")
                .setConfirmText("结束")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        endMeet();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the conference id for an existing conference without calling createconf. It does not
     * start polling; queryConfState must be called separately.
     */
    public void setConf(String confno) {
        this.confno = confno;
    }
}
