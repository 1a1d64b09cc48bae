/*
 * Adds no members to BaseView; it is only a distinct view type.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface ScanView extends BaseView {
}
