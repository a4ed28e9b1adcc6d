package com.stepswin.earn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stepswin.earn.R;

/**
 * Binding with no layout variables: it only finds the views of activity_rain_result.
 */
public class ActivityRainResultBindingImpl extends ActivityRainResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 holds the root, so ids start at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exit_dialog, 1);
        sViewsWithIds.put(R.id.exit_dialog_continue, 2);
        sViewsWithIds.put(R.id.exit_dialog_exit, 3);
        sViewsWithIds.put(R.id.extra_reward, 4);
        sViewsWithIds.put(R.id.extra_reward_layout, 5);
        sViewsWithIds.put(R.id.rain_result_back, 6);
        sViewsWithIds.put(R.id.rain_result_title, 7);
        sViewsWithIds.put(R.id.rain_time_desc, 8);
        sViewsWithIds.put(R.id.rank_layout, 9);
        sViewsWithIds.put(R.id.result_desc, 10);
        sViewsWithIds.put(R.id.result_tips, 11);
        sViewsWithIds.put(R.id.result_title, 12);
        sViewsWithIds.put(R.id.rule_layout, 13);
        sViewsWithIds.put(R.id.topStatusHeightView, 14);
        sViewsWithIds.put(R.id.user_list, 15);
        sViewsWithIds.put(R.id.withdraw_wx, 16);
    }

    private long mDirtyFlags = -1L;

    public ActivityRainResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityRainResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
