package com.jalnovia.banbanapp.db;

/**
 * 聊天消息数据库类
 */

public class ChatMsgDao {
}
