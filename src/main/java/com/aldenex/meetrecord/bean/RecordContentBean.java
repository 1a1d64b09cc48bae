/*
 * Holds one piece of record text with its time string, an importance flag and two lists of tag
 * markers; all fields are public and mutable, with no accessors.
 */
package com.aldenex.meetrecord.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordContentBean {
    public String content = "";
    public String time;
    /**
     * The lists start empty rather than null, so toString and callers can iterate them right away.
     */
    public List<MyIndex> MyIndexList = new ArrayList<>();
    public String zhongjian = "";
    public boolean isImportant = false;//这段文字是不是重点
    public List<MyTag> MyTagList = new ArrayList<>();

    public static class MyIndex {
        /**
         * -1 marks a position not yet set.
         */
        public int startIndex = -1;//这段文字的打的标签的开始位置
        public int endIndex = -1; //这段文字的打的标签的结束位置

        @Override
        public String toString() {
            return "MyIndex{" +
                    "startIndex=" + startIndex +
                    ", endIndex=" + endIndex +
                    '}';
        }
    }
    public static class MyTag{
        public String tagColor ;
        public int index;
    }
    @Override
    public String toString() {
        return "RecordContentBean{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", MyIndexList=" + MyIndexList.toString() +
                ", zhongjian='" + zhongjian + '\'' +
                ", isImportant=" + isImportant +
                ", MyTagList=" + MyTagList +
                '}';
    }
}
