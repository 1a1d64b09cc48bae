/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.jalnovia.banbanapp.bean;

public class ChangeCompanyBean {
}
