/*
 * Adds nothing to BaseView, giving this view only its own type.
 */
package com.jalnovia.banbanapp.mvp.view.home;

import com.jalnovia.banbanapp.mvp.view.BaseView;

public interface CommunityView extends BaseView{
}
