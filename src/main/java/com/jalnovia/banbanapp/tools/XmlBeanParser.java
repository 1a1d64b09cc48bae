/*
 * Walks an XML string once with Android's pull parser and builds beans by reflection, through one
 * lazily made shared instance. parseList holds at most one open bean at a time. A start tag with
 * the item name replaces it with a fresh instance, child start tags fill its fields, and the
 * matching end tag moves it into the result list and clears it.
 */
package com.jalnovia.banbanapp.tools;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads repeated XML elements into beans: every element named itemTag gives one bean, and each of
 * its child elements sets the bean's String field of the same name. Children without a matching
 * field are skipped.
 */
public class XmlBeanParser {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static XmlBeanParser instance;

    /**
     * Synchronized, so two threads calling at once still share a single instance.
     */
    public static synchronized XmlBeanParser getInstance() {
        if (instance == null) {
            instance = new XmlBeanParser();
        }
        return instance;
    }

    /**
     * clazz needs a no-argument constructor that newInstance can call. Parse and reflection
     * exceptions go to the caller, and no partial list is returned.
     */
    public <T> List<T> parseList(Class<T> clazz, String xml, String itemTag) throws Exception {
        List<T> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        T item = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (itemTag.equals(name)) {
                    item = clazz.newInstance();
                } else if (item != null) {
                    Field field = findField(clazz, name);
                    if (field != null && field.getType() == String.class) {
                        field.setAccessible(true);
                        // nextText reads the child's text and leaves the parser on the child's end
                        // tag, so the next() below moves past it.
                        field.set(item, parser.nextText());
                    }
                }
            } else if (event == XmlPullParser.END_TAG && itemTag.equals(parser.getName()) && item != null) {
                // For example, "<list><row><a>1</a></row></list>" with itemTag "row" gives one
                // bean whose field a is "1".
                list.add(item);
                item = null;
            }
            event = parser.next();
        }
        return list;
    }

    /**
     * Only looks at fields declared on clazz itself; inherited fields count as missing.
     */
    private static Field findField(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
