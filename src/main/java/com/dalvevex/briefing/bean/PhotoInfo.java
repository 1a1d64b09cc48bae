/*
 * Holds an image url together with its width w and height h as ints.
 */
package com.dalvevex.briefing.bean;

public class PhotoInfo {
  public String url;
  public int w;
  public int h;
}
