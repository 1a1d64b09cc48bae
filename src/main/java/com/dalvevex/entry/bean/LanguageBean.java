/*
 * Title and language pair; checked starts false until the caller sets it.
 */
package com.dalvevex.entry.bean;

public class LanguageBean {
    public String title, language;
    public boolean checked;

    public LanguageBean(String title, String language) {
        this.title = title;
        this.language = language;
    }
}
