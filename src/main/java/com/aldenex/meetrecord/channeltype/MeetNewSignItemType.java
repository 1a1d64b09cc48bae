/*
 * Builds a styled text row for a RecordContentBean and shows its time beside it. bindViewHolder
 * fills a SpannableStringBuilder in two passes: first it colors the content over each index range
 * in MyIndexList, then it places a small tag icon at each position in MyTagList. The icon is
 * picked by matching the tag's color string against tagColors. The ranges are used as given, so
 * every startIndex and endIndex must already lie within the content.
 */
package com.aldenex.meetrecord.channeltype;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.aldenex.meetrecord.bean.AddTagParam;
import com.aldenex.meetrecord.bean.RecordContentBean;
import com.aldenex.meetrecord.view.CenteredImageSpan;

public class MeetNewSignItemType extends ItemViewDelegate implements View.OnClickListener{

    private Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateNewSignHolder(inflater, parent);
    }

    public MeetNewSignItemType(Context context) {
        mContext = context;
    }

    protected NewSignViewHolder inflateNewSignHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mt_type_record,parent,false);
        return new NewSignViewHolder(view);
    }


    /**
     * Matched in order against each tag's tagColor. The first five entries each pick their own
     * drawable; any other string, including the sixth entry, gets the last green icon.
     */
    private String[] tagColors={"D0021B","F5A623","F8E71C","8B572A","7ED321","417505"};
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object t) {
        NewSignViewHolder viewHolder = (NewSignViewHolder) holder;
        final RecordContentBean person = (RecordContentBean) t;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null item leaves the row untouched, so a recycled holder keeps its previous text and
        // time.
        if (t != null) {
            String string = person.content;
            ssb.append(string);

            for(int i=0;i<person.MyIndexList.size();i++) {

                int startIndex = person.MyIndexList.get(i).startIndex;
                int endIndex = person.MyIndexList.get(i).endIndex;
                // Each range needs 0 <= startIndex <= endIndex <= content length, or setSpan
                // throws. INCLUSIVE_INCLUSIVE lets the color grow over text inserted at either
                // edge.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4196F5")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            //添加图片
            for(int i=0;i<person.MyTagList.size();i++){
                // Each tag covers one character, [index, index+1), which the image span draws
                // over. An index past the end is pulled back onto the last character: with content
                // length 10 and index 12, startIndex 13 becomes 10 and index becomes 9, giving [9,
                // 10).
                int index=person.MyTagList.get(i).index;
                int startIndex = index+1;
                if(index<0){
                    index=0;
                }
                if(startIndex>string.length()){
                    startIndex=string.length();
                    index=string.length()-1;
                }
                // This default is replaced by every branch below; the first branch sets the same
                // value.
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
            // Set once after both passes, so the view receives the finished spans.
            viewHolder.contentView.setText(ssb);

            viewHolder.timeView.setText(person.time);
        }

    }


    public class NewSignViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView timeView;

        public NewSignViewHolder(View itemView) {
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

    public interface NewSignTagListener {
        void onTagAdded(AddTagParam item);
    }

    public void setText(String text) {
        this.text = text;
    }
}
