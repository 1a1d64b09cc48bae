/*
 * Builds a styled text row for a RecordContentBean from its content followed by zhongjian, then
 * shows the time. It colors ranges from MyIndexList and draws a tag icon at each MyTagList
 * position. Index entries may hold -1 for an unset start or end. bindViewHolder maps -1 to 0, then
 * picks one of four cases for the colored range and clamps it to the text length. isImportant
 * decides whether an entry with both ends unset colors the whole text. Tag icons are placed the
 * same way as in MeetNewSignItemType.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.AddTagParam;
import com.aldenex.meetrecord.bean.RecordContentBean;
import com.aldenex.meetrecord.view.CenteredImageSpan;

public class MeetRecordType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateRecordHolder(inflater, parent);
    }

    public MeetRecordType(Context context) {
        mContext = context;
    }

    protected RecordViewHolder inflateRecordHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_type_record,parent,false);
        return new RecordViewHolder(view);
    }


    /**
     * Matched in order against each tag's tagColor. Unmatched strings and the sixth entry both
     * fall through to the last drawable.
     */
    private String[] tagColors={"D0021B","F5A623","F8E71C","8B572A","7ED321","417505"};
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        final RecordContentBean person = (RecordContentBean) t;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null item leaves the holder's previous text in place.
        if (t != null) {
            // All offsets are measured against the joined text, so a range may reach into the
            // zhongjian part.
            String string = person.content + person.zhongjian;
            ssb.append(string);

            for(int i=0;i<person.MyIndexList.size();i++) {
                // An entry with both ends unset matters only for an important record; otherwise it
                // is skipped.
                if(person.MyIndexList.get(i).startIndex==-1&&person.MyIndexList.get(i).endIndex==-1&&!person.isImportant){
                    continue;
                }
                // -1 becomes 0 here. From this point, 0 means either an unset end or a real offset
                // of 0, and the branches below treat both alike.
                int startIndex =0;
                if(person.MyIndexList.get(i).startIndex!=-1){
                    startIndex=person.MyIndexList.get(i).startIndex;
                }
                int endIndex =0;
                if(person.MyIndexList.get(i).endIndex!=-1){
                    endIndex=person.MyIndexList.get(i).endIndex;
                }
                if(person.MyIndexList.get(i).startIndex!=-1&&person.MyIndexList.get(i).endIndex!=-1){
                    startIndex = person.MyIndexList.get(i).startIndex;
                    endIndex = person.MyIndexList.get(i).endIndex;
                }
                Log.d("aaaa","  start:"+startIndex+"  end:"+endIndex+"    isImportant:"+person.isImportant);

                // Only the start is known (the end is 0 or unset), so the color runs from start to
                // the end of the text. With length 20 and start 5 this gives [5, 20); a start of
                // 25 is pulled back to 19.
                if(startIndex!=0&&endIndex==0){
                    Log.d("aaaa","方法1:  start:"+startIndex+"  end:"+endIndex);
                    if(startIndex>string.length()){
                        startIndex=string.length()-1;
                    }
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4196F5")), startIndex, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                else if(startIndex==0&&endIndex!=0){
                    Log.d("aaaa","方法2:  start:"+startIndex+"  end:"+endIndex);
                    if(endIndex>string.length()){
                        endIndex=string.length();
                    }
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4196F5")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                else if(startIndex!=0&&endIndex!=0){
                    Log.d("aaaa","方法3:  start:"+startIndex+"  end:"+endIndex);
                    if(endIndex>string.length()){
                        endIndex=string.length();
                    }
                    if(startIndex>endIndex){
                        startIndex=endIndex-1;
                    }
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4196F5")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                else if(person.isImportant
                        &&person.MyIndexList.get(i).startIndex==-1&&person.MyIndexList.get(i).endIndex==-1){
                    // Reached only for an important record whose entry has both ends unset; the
                    // whole text [0, length) is colored.
                    Log.d("aaaa","方法4:  start:"+startIndex+"  end:"+endIndex);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4196F5")), startIndex, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            //添加图片
            for(int i=0;i<person.MyTagList.size();i++){
                // Uses the same one-character tag placement as MeetNewSignItemType, clamped to the
                // joined text: index 12 on length 10 gives [9, 10).
                int index=person.MyTagList.get(i).index;
                int startIndex = index+1;
                if(index<0){
                    index=0;
                }
                if(startIndex>string.length()){
                    startIndex=string.length();
                    index=string.length()-1;
                }
                int tagColor=R.drawable.mt_icon_dingwei;
                if(person.MyTagList.get(i).tagColor.equals(tagColors[0])){
                    tagColor=R.drawable.mt_icon_dingwei;
                }
                else if(person.MyTagList.get(i).tagColor.equals(tagColors[1])){
                    tagColor=R.drawable.mt_icon_yellow_dingwei;
                }
                else if(person.MyTagList.get(i).tagColor.equals(tagColors[2])){
                    tagColor=R.drawable.mt_icon_yellow1;
                }
                else if(person.MyTagList.get(i).tagColor.equals(tagColors[3])){
                    tagColor=R.drawable.mt_icon_brown;
                }
                else if(person.MyTagList.get(i).tagColor.equals(tagColors[4])){
                    tagColor=R.drawable.mt_icon_green;
                }
                else{
                    tagColor=R.drawable.mt_icon_green1;
                }
                ssb.setSpan(new CenteredImageSpan(mContext, tagColor), index, startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Set once after the color and tag passes, so the view receives the finished spans.
            viewHolder.contentView.setText(ssb);

            viewHolder.timeView.setText(person.time);
        }

    }


    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.txt_content);
            timeView = itemView.findViewById(R.id.txt_time);
        }
    };

    private String text;
    @Override
    public void onClick(View view) {
        view.getId();
    }

    public interface RecordTagListener {
        void onTagAdded(AddTagParam item);
    }

    public void setText(String text) {
        this.text = text;
    }
}
