package com.nordavio.entry;

import java.io.Serializable;

/**
 * One field of a sign-up form (/sports/menu/examen). style is "textarea", "textinput" or
 * "picture"; a picture field's value is the List<Photo> the user picked.
 */
public class FlexibleFormItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String style;
    private Object value;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getStringValue() {
        return value == null ? "" : value.toString();
    }
}
