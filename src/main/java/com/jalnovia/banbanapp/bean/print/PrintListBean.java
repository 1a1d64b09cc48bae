package com.jalnovia.banbanapp.bean.print;

/**
 * One print job of the card listener's job list (an XML &lt;job&gt; element, read by
 * XmlBeanParser: each child tag fills the field of the same name).
 */
public class PrintListBean {
    public String job_name;
    public String print_time;
}
