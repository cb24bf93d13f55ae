package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.LoveQuantity;

/**
 * Answer of userinfo/api/v2/help.
 */
public class LoveQuantityResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private LoveQuantity data;

    @Override
    public LoveQuantity getData() {
        return data;
    }
}
