package com.nordavio.entry;

/**
 * Answer of an institution's "about" page: the institution with its description.
 */
public class InstitutionAbout extends BaseResult {
    private static final long serialVersionUID = 1L;

    private Institution data;

    @Override
    public Institution getData() {
        return data;
    }
}
