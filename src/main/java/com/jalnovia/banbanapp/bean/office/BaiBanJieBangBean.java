package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/**
 * Answer of secBoard/untiedBoard, read only for its status and message.
 */
public class BaiBanJieBangBean extends PublicBean {
}
