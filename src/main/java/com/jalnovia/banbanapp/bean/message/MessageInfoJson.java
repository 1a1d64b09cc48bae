package com.jalnovia.banbanapp.bean.message;

import java.io.Serializable;

/**
 * One notice of emsNotice/list2NoticeMessages. No built screen reads its fields.
 */
public class MessageInfoJson implements Serializable {
}
