/*
 * Builds a request body in two parts, the discussion's own fields in SecOfcDiscussionBean and a
 * separate list of member ids, using setters only, since nothing here reads the values back.
 */
package com.jalnovia.banbanapp.bean.im;

import java.util.List;

/** A discussion group to save (ofcmeet/saveDiscussion): its name and IM group number, and its members' ids. */
public class NewOfficeBean {
    private SecOfcDiscussionBean secOfcDiscussion;
    private List<Integer> setDiscussionMem;

    public void setSecOfcDiscussion(SecOfcDiscussionBean secOfcDiscussion) {
        this.secOfcDiscussion = secOfcDiscussion;
    }

    public void setSetDiscussionMem(List<Integer> setDiscussionMem) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // up here.
        this.setDiscussionMem = setDiscussionMem;
    }

    public static class SecOfcDiscussionBean {
        private String discussionName;
        private String houseNumber;

        public void setDiscussionName(String discussionName) {
            this.discussionName = discussionName;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }
    }
}
