package com.dravevel.android.collect.dialog;

/**
 * One choice in a dialog: key is what is shown, value what is returned, jsonValue the whole row it
 * came from, and select whether it is chosen.
 */
public class EType {
    private String key;
    private String value;
    private String jsonValue;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
