/*
 * Stand-in for an outside colour picker dialog library that is not served: only the members the
 * app calls. The dialog holds a ColorWheelView; OK hands on the colour picked on it.
 */
package colorpickerdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import colorpicker.ColorChangeListener;
import colorpicker.ColorWheelView;

public class ColorPickerBuilder {
    private final AlertDialog.Builder builder;
    private final ColorWheelView wheel;

    private ColorPickerBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new ColorWheelView(context);
        wheel.setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
        builder.setView(wheel);
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        wheel.setColor(color);
        return this;
    }

    public ColorPickerBuilder setShape(ColorWheelView.PickerShape shape) {
        wheel.setShape(shape);
        return this;
    }

    public ColorPickerBuilder setSize(int size) {
        wheel.setSize(size);
        return this;
    }

    public ColorPickerBuilder setChangeListener(ColorChangeListener listener) {
        wheel.setChangeListener(listener);
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, final ColorPickedCallback callback) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onColorSelected(dialog, wheel.getColor(), new Integer[]{wheel.getColor()});
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
