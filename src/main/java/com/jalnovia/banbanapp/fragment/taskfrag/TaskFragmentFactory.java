/*
 * Hands out one task fragment per tab status, caching it in a static map so repeated calls for the
 * same status return the same instance. Statuses 0 to 3 map to the all, pending, in-hand and
 * processed fragments; any other status returns null and nothing is cached.
 */
package com.jalnovia.banbanapp.fragment.taskfrag;

import com.jalnovia.banbanapp.fragment.BaseTaskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 抽取任务Fragment生成的工厂类，需要一个Fragment的时候供外用
 */

public class TaskFragmentFactory {
    private static HashMap<Integer,BaseTaskFragment> fragments=new HashMap<>();
    /**
     * Every fragment created, in creation order. clear() does not empty it, so after a clear this
     * list also keeps the earlier instances.
     */
    private static List<BaseTaskFragment> createdFragments=new ArrayList<>();

    /**
     * 根据状态返回不同任务fragment
     */

    public static BaseTaskFragment createFragment(int status){
        BaseTaskFragment fragment=fragments.get(status);
        if (fragment==null){
            switch (status){
                case 0:
                    fragment=new AccAlltaskFragment();
                    break;
                case 1:
                    fragment=new AccPendingtaskFragment();
                    break;
                case 2:
                    fragment=new AccInhandtaskFragment();
                    break;
                case 3:
                    fragment=new AccProcessedtaskFragment();
                    break;
                default:
                    break;
            }
            // A null result for an unknown status is neither stored nor added to createdFragments.
            if (fragment!=null){
                fragments.put(status,fragment);
                createdFragments.add(fragment);
            }
        }
        return  fragment;

    }
    public static List<BaseTaskFragment> getFragments(){
        return createdFragments;
    }

    /**
     * 清除缓存的Fragment
     */
    public static void clear(){

        // Only the map is emptied, so the next createFragment call for a status builds a new
        // instance.
        fragments.clear();
    }

}
