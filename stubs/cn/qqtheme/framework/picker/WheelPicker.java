// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: a confirm popup whose
// centre holds wheels; the text size and colours, the offset and the lines every wheel of it uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup<View> {

    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF0288CE;
    protected int offset = 1;
    protected WheelView.LineConfig lineConfig;
    protected Integer lineColor;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** The colour of the selected item. */
    public void setTextColor(int textColorFocus) {
        this.textColorFocus = textColorFocus;
    }

    /** The colours of the selected item and of the others. */
    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLineConfig(WheelView.LineConfig config) {
        this.lineConfig = config;
    }

    /** A wheel set up with this picker's text, offset and lines. */
    protected WheelView createWheelView() {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setOffset(offset);
        if (lineConfig != null) {
            wheelView.setLineConfig(lineConfig);
        }
        if (lineColor != null) {
            wheelView.setLineColor(lineColor);
        }
        return wheelView;
    }
}
