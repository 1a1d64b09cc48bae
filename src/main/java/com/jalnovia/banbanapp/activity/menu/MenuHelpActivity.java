/*
 * Shows the help layout with a fixed title; the screen does nothing beyond setting its content and
 * title.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class MenuHelpActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_help);
        setTitle("帮助");
    }
}
