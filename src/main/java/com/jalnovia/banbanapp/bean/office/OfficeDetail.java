package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class OfficeDetail {
}
