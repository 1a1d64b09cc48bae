/*
 * Public fields for a comment on a briefing. Every field uses a wrapper or reference type, so any
 * of them may be null.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class CommentBriefParams {

    public Long id;
    public Long briefId;
    public Integer byCommentUserId;
    public String content;
    public String scoreNumber;
    public String scoreComment;
    public List<BriefingBean.User> atUser;
}
