/*
 * Adds nothing to BaseView; it serves as a distinct type only.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface KaoqinDateView extends BaseView {
}
