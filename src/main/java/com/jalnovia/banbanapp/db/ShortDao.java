package com.jalnovia.banbanapp.db;

/**
 * 短信数据库类
 */

public class ShortDao {
}
