package com.jalnovia.banbanapp.bean;

/** What the app sends to the server. */
public class ChatBean {
}
