/*
 * Shows the participants of a call as rows, each with a head image, a status label and the user's
 * name. A delete-mode flag, switched by setDel or del, controls the rows. While it is on, every
 * row except the current user's gets a wobble animation and a visible delete icon. Taps on that
 * icon go through BaseQuickAdapter's child-click mechanism, which is registered in convert.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.store.SharedManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CallMeetAdapter extends BaseQuickAdapter<Node, BaseViewHolder> {

    private boolean isDel;

    /**
     * One animation instance is shared by all rows. It rocks a view between -2 and 3 degrees
     * around its centre, reversing every 200 ms and repeating forever until cancelled.
     */
    private final RotateAnimation animation = new RotateAnimation(-2, 3, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    {
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
    }

    public void setDel(){
        isDel=!isDel;
        notifyDataSetChanged();
    }

    /**
     * This refreshes the rows only when delete mode is currently on. For example, del(false) in
     * delete mode clears the flag and rebinds every row. del(true) outside delete mode sets the
     * flag, but the rows change only at their next rebind.
     */
    public void del(boolean isDel){
        if(this.isDel){
            this.isDel=isDel;
            notifyDataSetChanged();
        }else {
            this.isDel=isDel;
        }

    }

    public CallMeetAdapter(@LayoutRes int layoutResId, @Nullable List<Node> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Node node) {
        BaseHead head=baseViewHolder.getView(R.id.call_meet_item_head);
        ImageView iv_del = baseViewHolder.getView(R.id.call_meet_iv_del);
        baseViewHolder.addOnClickListener(R.id.call_meet_iv_del);
        if(isDel){
            if(node.getUserId()!=SharedManager.getuesrID()){
                head.setAnimation(animation);
                iv_del.setAnimation(animation);
                animation.startNow();
            }
        }else {
            // Cancelling the shared animation stops the wobble on every row that still holds it.
            animation.cancel();
        }
        String state=node.getState();
        // Unknown or null state codes fall through to the same label as "0". Calling equals on the
        // literal means a null state cannot throw.
        if("0".equals(state)){
            head.setHeadInListViewState(node.getPhotoUrl(),"呼叫中");
        }else if("1".equals(state)){
            if(node.isJY()){
                head.setHeadInListViewState(node.getPhotoUrl(),"禁言中");
            }else {
                head.setHeadInListViewState(node.getPhotoUrl(),"会议中");
            }
        }else if("2".equals(state)){
            head.setHeadInListViewState(node.getPhotoUrl(),"未接通");
        }else if("3".equals(state)){
            head.setHeadInListViewState(node.getPhotoUrl(),"已离开");
        }else {
            head.setHeadInListViewState(node.getPhotoUrl(),"呼叫中");
        }
        baseViewHolder.setText(R.id.call_meet_item_tv_name,node.getUserName());
        // The current user's own row never shows the delete icon, even in delete mode.
        if(node.getUserId()==SharedManager.getuesrID()){
            iv_del.setVisibility(View.GONE);
        }else {
            iv_del.setVisibility(isDel?View.VISIBLE:View.GONE);
        }
    }
}
