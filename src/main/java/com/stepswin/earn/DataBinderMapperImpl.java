package com.stepswin.earn;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.scratchlibrary.databinding.FragmentNewScratchBindingImpl;
import com.stepswin.earn.databinding.ActivityMainBindingImpl;
import com.stepswin.earn.databinding.ActivityRainResultBindingImpl;

/**
 * The app's data-binding mapper, as the data-binding compiler generates it: the binding class of
 * each layout that carries a "layout/..._0" root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_FRAGMENTNEWSCRATCH = 2;
    private static final int LAYOUT_ACTIVITYRAINRESULT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_scratch, LAYOUT_FRAGMENTNEWSCRATCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rain_result, LAYOUT_ACTIVITYRAINRESULT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTNEWSCRATCH:
                    if ("layout/fragment_new_scratch_0".equals(tag)) {
                        return new FragmentNewScratchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_scratch is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYRAINRESULT:
                    if ("layout/activity_rain_result_0".equals(tag)) {
                        return new ActivityRainResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rain_result is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_main_0".equals(tag)) {
            return R.layout.activity_main;
        }
        if ("layout/activity_rain_result_0".equals(tag)) {
            return R.layout.activity_rain_result;
        }
        return "layout/fragment_new_scratch_0".equals(tag) ? R.layout.fragment_new_scratch : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
