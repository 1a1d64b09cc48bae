package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 考勤空状态视图接口
 */
public interface AttendanceEmptyView extends BaseView {
}
