package com.dravevel.android.collect.dialog;

import android.content.Context;
import android.widget.CheckBox;

/** A check box that carries the value of the choice it shows. */
public class ValueCheckBox extends CheckBox {
    private String value;

    public ValueCheckBox(Context context) {
        super(context);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
