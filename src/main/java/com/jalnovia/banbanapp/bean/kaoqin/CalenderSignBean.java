/*
 * Models one calendar day of sign records for a multi-type list: sign-in and sign-out times,
 * addresses, coordinates, status codes and message texts, plus lists of leave entries and out
 * entries. It implements MultiItemEntity from BaseRecyclerViewAdapterHelper, whose multi-type
 * adapter calls getItemType to choose a row layout. The nested OutBean and LeaveBean classes each
 * describe one out record or one leave entry, and they are held in outBeanList and leaveBeanList.
 * Every method only reads or writes a single field, without checks, so nulls and zero defaults
 * pass straight through to callers.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CalenderSignBean implements MultiItemEntity {

  public static final int ITEM_TYPE1 = 1;

  public static final int ITEM_TYPE2 = 0;

  /**
   * Defaults to 0, which equals ITEM_TYPE2, so a bean whose setItemType is never called is treated
   * as that type. Only setItemType(ITEM_TYPE1) makes getItemType return 1.
   */
  private int itemType;

  private String signStatusMessage;//ok 、异常

  /**
   * Static nested, so it is created without an outer instance, as new CalenderSignBean.OutBean().
   * It holds one out record's name, messages, time, address, status and type codes, a two-part
   * position and a record id. All numeric fields default to zero, so an unset position reads 0.0,
   * 0.0.
   */
  public static class OutBean {

    /**
     * outName : 出差
     * outMessage : 正常
     * outStatusMessage : 正常
     * outTime : 10:00:22
     * status : 0
     * type : 1
     */

    private String outName;
    private String outMessage;
    private String outStatusMessage;//ok 、异常
    private String outTime;
    private String outAddress;
    private int status;
    private int type;
    /**
     * The second coordinate keeps the name lnt and is read through getLnt, not through a
     * getLng-style name as on the outer bean's signLng. Code that copies positions between the two
     * must map the names by hand.
     */
    private double lat;
    private double lnt;
    private int recordId;

    public int getRecordId() {
      return recordId;
    }

    public void setRecordId(int recordId) {
      this.recordId = recordId;
    }

    public double getLat() {
      return lat;
    }

    public void setLat(double lat) {
      this.lat = lat;
    }

    public double getLnt() {
      return lnt;
    }

    public void setLnt(double lnt) {
      this.lnt = lnt;
    }

    public String getOutName() {
      return outName;
    }

    public void setOutName(String outName) {
      this.outName = outName;
    }

    public String getOutMessage() {
      return outMessage;
    }

    public void setOutMessage(String outMessage) {
      this.outMessage = outMessage;
    }

    public String getOutStatusMessage() {
      return outStatusMessage;
    }

    public void setOutStatusMessage(String outStatusMessage) {
      this.outStatusMessage = outStatusMessage;
    }

    public String getOutTime() {
      return outTime;
    }

    public void setOutTime(String outTime) {
      this.outTime = outTime;
    }

    public String getOutAddress() {
      return outAddress;
    }

    public void setOutAddress(String outAddress) {
      this.outAddress = outAddress;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }
  }

  private String companyId;
  /**
   * Both complaint statuses are bytes, so setting them from an int, even a literal such as 1,
   * needs a (byte) cast. Reading them for comparison widens them automatically, so
   * getComplainStatus() == 1 works as written.
   */
  private byte complainStatus;
  private byte complainOutStatus;
  private String name;//项目
  private String date;//日期
  private String signTime;//签到时间
  private String signMessage;//签到正常
  private String signOutTime;//签退时间
  private String signOutMessage;//签退记录正常
  private String signNoComplainStatusMessage;//无法申述状态，0：正常 1：旷工。
  private String signComplainStatusMessage;//无法申述状态

  private String outLeaveMsg;//标记 ok 异常 外出补签原因签到点与员工（8：30）不一致

  private String leaveMsg;// （8：00-12：00）外出原因：出去泡妞

  /**
   * SignAddress begins with a capital letter, unlike signOutAddress, and its accessors are named
   * getSignAddress and setSignAddress, so the field name and the accessor names do not match
   * exactly.
   */
  private String SignAddress;//签到地点
  private String signOutAddress;//签退地点
  private int leaveType;//请假类型:1：事假，2：公假, 3：病假
  private int noOutSignType;//公司外出打卡规则:1单次成功跳过，2全部打卡通过，3跳过规则
  private int noSignType;//忘签退后补签原因:1单次成功跳过，2全部打卡通过，3跳过规则

  public int getNoSignType() {
    return noSignType;
  }

  public void setNoSignType(int noSignType) {
    this.noSignType = noSignType;
  }

  public int getNoOutSignType() {
    return noOutSignType;
  }

  public int getLeaveType() {
    return leaveType;
  }

  public void setLeaveType(int leaveType) {
    this.leaveType = leaveType;
  }

  public String getLeaveMsg() {
    return leaveMsg;
  }

  public void setLeaveMsg(String leaveMsg) {
    this.leaveMsg = leaveMsg;
  }

  public void setNoOutSignType(int noOutSignType) {
    this.noOutSignType = noOutSignType;
  }

  /**
   * outLeaveType is declared further down. This works because a method body may use a field
   * regardless of where the field is declared in the class.
   */
  public int getOutLeaveType() {
    return outLeaveType;
  }

  public void setOutLeaveType(int outLeaveType) {
    this.outLeaveType = outLeaveType;
  }

  public String getOutLeaveMsg() {
    return outLeaveMsg;
  }

  public void setOutLeaveMsg(String outLeaveMsg) {
    this.outLeaveMsg = outLeaveMsg;
  }

  private int outLeaveType;//外出请假类型:1：事假，2：公假, 3：病假
  /**
   * Both lists start null and are returned as stored, so code that reads entries for a row should
   * check for null first.
   */
  private List<LeaveBean> leaveBeanList;
  private List<OutBean> outBeanList;
  /**
   * ruleId
   */
  private int ruleId;
  /**
   * 签退状态, 0默认 1：正常 2：异常 3：忘
   */
  private int SignOutStatus;
  /**
   * 外出状态, 0默认 1：正常 2：异常 3：忘
   */
  private int outStatus;
  /**
   * 外出签到时间
   */
  private String outTime;
  /**
   * 地点
   */
  private String OutSignAddress;

  /**
   * Plain int status that reads 0 until set; its codes are not defined anywhere in this class.
   */
  private int status;

  /**
   * The four sign coordinates default to 0.0 until set, so an untouched bean cannot be told apart
   * from one placed at 0.0, 0.0.
   */
  private double signLat;
  private double signLng;
  private double signOutLat;
  private double signOutLng;
  /**
   * The rule times are kept as text; nothing here parses or checks their format.
   */
  private String ruleSignTime;
  private String ruleSignOutTime;

  private int signOutType;
  private int recordOutId;
  /**
   * The record ids are int here, while ApplyBean.setRecordId takes a Long. Passing this value
   * there needs a cast such as (long) recordId, because an int does not box to Long.
   */
  private int recordId;

  public int getSignOutType() {
    return signOutType;
  }

  public void setSignOutType(int signOutType) {
    this.signOutType = signOutType;
  }

  public int getRecordOutId() {
    return recordOutId;
  }

  public void setRecordOutId(int recordOutId) {
    this.recordOutId = recordOutId;
  }

  public int getRecordId() {
    return recordId;
  }

  public void setRecordId(int recordId) {
    this.recordId = recordId;
  }

  public double getSignLat() {
    return signLat;
  }

  public void setSignLat(double signLat) {
    this.signLat = signLat;
  }

  public double getSignLng() {
    return signLng;
  }

  public void setSignLng(double signLng) {
    this.signLng = signLng;
  }

  public double getSignOutLat() {
    return signOutLat;
  }

  public void setSignOutLat(double signOutLat) {
    this.signOutLat = signOutLat;
  }

  public double getSignOutLng() {
    return signOutLng;
  }

  public void setSignOutLng(double signOutLng) {
    this.signOutLng = signOutLng;
  }

  public List<OutBean> getOutBeanList() {
    return outBeanList;
  }

  public void setOutBeanList(List<OutBean> outBeanList) {
    this.outBeanList = outBeanList;
  }

  public String getSignMessage() {
    return signMessage;
  }

  public void setSignMessage(String signMessage) {
    this.signMessage = signMessage;
  }

  public String getSignStatusMessage() {
    return signStatusMessage;
  }

  public void setSignStatusMessage(String signStatusMessage) {
    this.signStatusMessage = signStatusMessage;
  }

  public String getSignOutMessage() {
    return signOutMessage;
  }

  public void setSignOutMessage(String signOutMessage) {
    this.signOutMessage = signOutMessage;
  }

  public String getSignOutStatusMessage() {
    return signOutStatusMessage;
  }

  public void setSignOutStatusMessage(String signOutStatusMessage) {
    this.signOutStatusMessage = signOutStatusMessage;
  }

  private String signOutStatusMessage;//ok 、异常
  private String outMessage;//外出记录正常
  private String outStatusMessage;//ok 、异常

  public String getOutMessage() {
    return outMessage;
  }

  public void setOutMessage(String outMessage) {
    this.outMessage = outMessage;
  }

  public String getOutStatusMessage() {
    return outStatusMessage;
  }

  public void setOutStatusMessage(String outStatusMessage) {
    this.outStatusMessage = outStatusMessage;
  }

  /** 1：出差，2外出培训，3：补休，4出差/培训，5：补休/出差，6：补休/培训，7补休/出差/培训 */
  private int signType;

  public int getSignType() {
    return signType;
  }

  public void setSignType(int signType) {
    this.signType = signType;
  }

  /**
   * ruleId is a primitive int here, defaulting to 0, whereas ApplyBean keeps ruleId as Long, so
   * copying it across needs the same cast to long.
   */
  public int getRuleId() {
    return ruleId;
  }

  public void setRuleId(int ruleId) {
    this.ruleId = ruleId;
  }

  public int getSignOutStatus() {
    return SignOutStatus;
  }

  /**
   * Assigns the capitalised field SignOutStatus without this., which works only because the
   * parameter name differs in case. Renaming the parameter to SignOutStatus would make the line
   * assign the parameter to itself and leave the field unchanged.
   */
  public void setSignOutStatus(int signOutStatus) {
    SignOutStatus = signOutStatus;
  }

  public int getOutStatus() {
    return outStatus;
  }

  public void setOutStatus(int outStatus) {
    this.outStatus = outStatus;
  }

  public String getOutTime() {
    return outTime;
  }

  public void setOutTime(String outTime) {
    this.outTime = outTime;
  }

  public String getOutSignAddress() {
    return OutSignAddress;
  }

  /**
   * Same pattern as setSignOutStatus: the field OutSignAddress differs from the parameter only by
   * its first letter, which is what lets the assignment reach the field.
   */
  public void setOutSignAddress(String outSignAddress) {
    OutSignAddress = outSignAddress;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getSignTime() {
    return signTime;
  }

  public void setSignTime(String signTime) {
    this.signTime = signTime;
  }

  public String getSignOutTime() {
    return signOutTime;
  }

  public void setSignOutTime(String signOutTime) {
    this.signOutTime = signOutTime;
  }

  public String getSignAddress() {
    return SignAddress;
  }

  public void setSignAddress(String signAddress) {
    SignAddress = signAddress;
  }

  public String getSignOutAddress() {
    return signOutAddress;
  }

  public void setSignOutAddress(String signOutAddress) {
    this.signOutAddress = signOutAddress;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * Static nested, so a leave entry exists without any outer bean, as new
   * CalenderSignBean.LeaveBean(). It holds a type code, a time span and a message text, start and
   * end time strings, an apply number, a long appyId, a company id and an int user id.
   */
  public static class LeaveBean {

    /**
     * This per-entry leaveType is separate from the outer bean's leaveType field, so setting one
     * never changes the other.
     */
    private int leaveType;
    /**
     * （8：00-12：00）外出原因：出去泡妞
     */
    private String timeSpaceLeave;
    /**
     * （8：00-12：00）外出原因：出去泡妞
     */
    private String leaveMsg;
    private String startTimeLeave;
    private String endTimeLeave;
    private String applyNo;
    /**
     * appyId is a primitive long and userId an int, so both read 0 when the entry never had them
     * set.
     */
    private long appyId;
    private String companyId;
    private int userId;

    public int getUserId() {
      return userId;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public String getCompanyId() {
      return companyId;
    }

    public void setCompanyId(String companyId) {
      this.companyId = companyId;
    }

    public long getAppyId() {
      return appyId;
    }

    public void setAppyId(long appyId) {
      this.appyId = appyId;
    }

    public String getApplyNo() {
      return applyNo;
    }

    public void setApplyNo(String applyNo) {
      this.applyNo = applyNo;
    }

    public String getEndTimeLeave() {
      return endTimeLeave;
    }

    public void setEndTimeLeave(String endTimeLeave) {
      this.endTimeLeave = endTimeLeave;
    }

    public String getLeaveMsg() {
      return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
      this.leaveMsg = leaveMsg;
    }

    public int getLeaveType() {
      return leaveType;
    }

    public void setLeaveType(int leaveType) {
      this.leaveType = leaveType;
    }

    public String getStartTimeLeave() {
      return startTimeLeave;
    }

    public void setStartTimeLeave(String startTimeLeave) {
      this.startTimeLeave = startTimeLeave;
    }

    public String getTimeSpaceLeave() {
      return timeSpaceLeave;
    }

    public void setTimeSpaceLeave(String timeSpaceLeave) {
      this.timeSpaceLeave = timeSpaceLeave;
    }
  }

  public String getRuleSignTime() {
    return ruleSignTime;
  }

  public void setRuleSignTime(String ruleSignTime) {
    this.ruleSignTime = ruleSignTime;
  }

  public String getRuleSignOutTime() {
    return ruleSignOutTime;
  }

  public void setRuleSignOutTime(String ruleSignOutTime) {
    this.ruleSignOutTime = ruleSignOutTime;
  }

  /**
   * The multi-type adapter reads this to choose the row layout, so the value must match a type
   * registered with that adapter. Since itemType starts at 0, the result is ITEM_TYPE2 until
   * setItemType changes it.
   */
  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public String getSignComplainStatusMessage() {
    return signComplainStatusMessage;
  }

  public void setSignComplainStatusMessage(String signComplainStatusMessage) {
    this.signComplainStatusMessage = signComplainStatusMessage;
  }

  public String getSignNoComplainStatusMessage() {
    return signNoComplainStatusMessage;
  }

  public void setSignNoComplainStatusMessage(String signNoComplainStatusMessage) {
    this.signNoComplainStatusMessage = signNoComplainStatusMessage;
  }

  public byte getComplainStatus() {
    return complainStatus;
  }

  public void setComplainStatus(byte complainStatus) {
    this.complainStatus = complainStatus;
  }

  public byte getComplainOutStatus() {
    return complainOutStatus;
  }

  public void setComplainOutStatus(byte complainOutStatus) {
    this.complainOutStatus = complainOutStatus;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  /**
   * Returns the stored list reference, so changes made through it are seen by anyone holding this
   * bean. It is null until setLeaveBeanList runs.
   */
  public List<LeaveBean> getLeaveBeanList() {
    return leaveBeanList;
  }

  public void setLeaveBeanList(List<LeaveBean> leaveBeanList) {
    this.leaveBeanList = leaveBeanList;
  }
}
