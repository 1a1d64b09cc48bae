/*
 * Callbacks for a menu: item chosen by index, opened, closed.
 */
package com.jalnovia.banbanapp.custom.menu;

public interface MenuActionListener {

    void onMenuItemSelected(int index);

    void onMenuOpened();

    void onMenuClosed();
}
