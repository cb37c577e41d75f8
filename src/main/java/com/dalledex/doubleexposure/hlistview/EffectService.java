package com.dalledex.doubleexposure.hlistview;

import com.dalledex.doubleexposure.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in filters, one per curve file in res/raw. The first is the identity curve, the
 * filter in force when the editor opens.
 */
public class EffectService {
    private static EffectService inst;

    public static EffectService getInst() {
        if (inst == null) {
            inst = new EffectService();
        }
        return inst;
    }

    public List<FilterEffect> getLocalFilters() {
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("Original", R.raw.original));
        filters.add(new FilterEffect("Warm", R.raw.warm));
        filters.add(new FilterEffect("Cool", R.raw.cool));
        filters.add(new FilterEffect("Faded", R.raw.faded));
        return filters;
    }
}
