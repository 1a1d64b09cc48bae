// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves. The app builds its own
// time picker (on WheelPicker) and uses only this listener type, which reports the picked hour and minute.
package cn.qqtheme.framework.picker;

public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private TimePicker() {
    }
}
