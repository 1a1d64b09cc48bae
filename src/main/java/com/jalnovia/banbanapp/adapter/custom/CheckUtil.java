/*
 * Package-private helpers that test a position against a list size and against the -1 marker for a
 * missing item.
 */
package com.jalnovia.banbanapp.adapter.custom;

 class CheckUtil {

    static boolean checkInRange(int dataSetSize,int position){
        return position >=0 && position < dataSetSize;
    }

    /**
     * 探测指定position对应的item是否存在
     */
    static boolean checkExits(int position){
        return position != -1;
    }

    static boolean haveYouRegistered(int foundPosition){
        return foundPosition == -1;
    }

}
