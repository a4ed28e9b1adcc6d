package com.stepswin.earn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stepswin.earn.R;

/**
 * Binding with no layout variables: it only finds the views of activity_main.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 holds the root, so ids start at slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_pager, 1);
        sViewsWithIds.put(R.id.navigation, 2);
        sViewsWithIds.put(R.id.rb_home_page, 3);
        sViewsWithIds.put(R.id.rb_idiom_page, 4);
        sViewsWithIds.put(R.id.rb_turntable_page, 5);
        sViewsWithIds.put(R.id.rb_scratch_page, 6);
        sViewsWithIds.put(R.id.rb_mine_page, 7);
        sViewsWithIds.put(R.id.hint_idiom, 8);
        sViewsWithIds.put(R.id.hint_turntable, 9);
        sViewsWithIds.put(R.id.hint_scratch, 10);
        sViewsWithIds.put(R.id.hint_mine, 11);
        sViewsWithIds.put(R.id.viewMineRedPoint, 12);
        sViewsWithIds.put(R.id.circleProgressV, 13);
        sViewsWithIds.put(R.id.downloadImage, 14);
        sViewsWithIds.put(R.id.main_guidance_view, 15);
        sViewsWithIds.put(R.id.main_guidance_start_layout, 16);
    }

    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvelia.view.CircleProgressView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.Space) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.elrivel.view.GuidanceView) bindings[15]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (com.lanvelia.global.view.ColorCircleView) bindings[12]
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
