/*
 * Holds the settings for writing a comment. The two-argument constructor leaves replayUser and id
 * null, while the four-argument one sets both. Neither constructor sets atUser.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class CommentConfig {
  public long briefingId;
  public Long id;
  public List<BriefingBean.User> atUser;
  public int type;
  public BriefingBean.User replayUser;

  public CommentConfig(int type, long briefingId){
    this.type = type;
    this.briefingId = briefingId;
  }
  public CommentConfig(int type, long briefingId, BriefingBean.User replayUser, Long id){
    this.type = type;
    this.briefingId = briefingId;
    this.replayUser = replayUser;
    this.id = id;
  }

}
