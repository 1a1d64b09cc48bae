/*
 * Adds one boolean query, getIsCurrent, on top of BaseView.
 */
package com.jalnovia.banbanapp.mvp.view;

public interface ExportView extends BaseView {
    boolean getIsCurrent();
}
