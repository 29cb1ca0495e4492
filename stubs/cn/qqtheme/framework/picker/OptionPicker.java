package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker), written from this
 * app's callers: a dialog with one wheel of the given options; "确定" gives the listener the
 * chosen option's index and text.
 */
public class OptionPicker extends PickerDialog {

    private final String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private float dividerRatio = -1;
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items == null ? new String[0] : items;
    }

    /** 0 hides the wheel's divider lines. */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** true stops the wheel from going round from the last option to the first. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeWheels() {
        if (items.length == 0) {
            return new View(activity);
        }
        wheel = wheel(0, items.length - 1, Math.max(0, Math.min(selectedIndex, items.length - 1)));
        wheel.setDisplayedValues(items);
        wheel.setWrapSelectorWheel(!cycleDisable);
        if (dividerRatio == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setSelectionDividerHeight(0);
        }
        return wheel;
    }

    @Override
    protected void onConfirm() {
        if (wheel != null && listener != null) {
            int index = wheel.getValue();
            listener.onOptionPicked(index, items[index]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
