package com.jalnovia.banbanapp.bean.login;

/**
 * Answer of ofclogin/login as the older login screens read it (the same answer as bean.LoginBean).
 */
public class LoginInfo extends com.jalnovia.banbanapp.bean.LoginBean {
}
