/*
 * Splits the tag list screen into two parts. The presenter loads tags and deletes one by id. The
 * view receives either the full list or a signal that the last requested deletion succeeded.
 */
package com.aldenex.meetrecord.signmanager;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.aldenex.meetrecord.bean.TagBean;

import java.util.List;

public interface SignManagerContract {
    interface SignManagerPresenter extends Presenter {
        void loadTags();

        void deleteTag(String tagId);

    }

    interface SignManagerView extends MvpView<SignManagerPresenter> {
        void showTags(List<TagBean> tags);

        void onTagRemoved();
    }

}
