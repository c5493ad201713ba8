package com.qualavio.adapters;

import android.content.Context;

import com.qualavio.classes.HighLightClass;

import java.util.List;

/**
 * The related highlights row of a highlight page: the cells of HighLightsAdapter, a tap handing the
 * highlight to HighlightView's onHighlightSelected.
 */
public class HighlightContentAdapter extends HighLightsAdapter {

    /**
     * The context is the host HighlightView.
     */
    public HighlightContentAdapter(Context context, List<HighLightClass> list) {
        super(context, list);
    }
}
