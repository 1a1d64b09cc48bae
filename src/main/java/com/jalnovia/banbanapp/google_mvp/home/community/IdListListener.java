/*
 * Callback that passes a changed list of string ids to its listener.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import java.util.List;

/**
 * id集合的回调
 */
public interface IdListListener {
    void onIdsChanged(List<String> ids);
}
