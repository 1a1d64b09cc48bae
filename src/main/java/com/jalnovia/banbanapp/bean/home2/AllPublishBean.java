package com.jalnovia.banbanapp.bean.home2;

/**
 * One entry of the community (社区) list of a community page. No built screen reads its fields.
 */
public class AllPublishBean {
}
