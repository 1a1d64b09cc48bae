// Stand-in for FloatWindow (com.github.yhaolpz:FloatWindow), which no registry serves: a floating window.
package com.yhao.floatwindow;

public interface IFloatWindow {

    boolean isShow();
}
