/*
 * Concrete binding that finds every view of the layout once through mapBindings and runs one fixed
 * binding step. The static table maps view ids to slots of the bindings array, the constructor
 * casts those slots into the base class, clears tags and marks itself dirty, and executeBindings
 * then applies a white gradient background to mboundView3. mDirtyFlags, guarded by
 * synchronized(this), is the only state shared by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.module.scratchlibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.font.GradientBindings;

import com.module.scratchlibrary.R;

public class FragmentNewScratchBindingImpl extends FragmentNewScratchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    public final android.widget.FrameLayout mboundView2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;

    static {
        sIncludes = null;
        // Slots 4 to 29 are located by view id through this table; slots 0 to 3 are absent here
        // and are filled from the views' binding tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cool_down_container, 4);
        sViewsWithIds.put(R.id.extra_layout, 5);
        sViewsWithIds.put(R.id.cool_down_guide_container, 6);
        sViewsWithIds.put(R.id.extra_red_packet_layout, 7);
        sViewsWithIds.put(R.id.topStatusHeightView, 8);
        sViewsWithIds.put(R.id.top_space, 9);
        sViewsWithIds.put(R.id.rule_enter, 10);
        sViewsWithIds.put(R.id.scratch_layout, 11);
        sViewsWithIds.put(R.id.scratch_nine_palace_view, 12);
        sViewsWithIds.put(R.id.scratch_wait_or_countdown_layout, 13);
        sViewsWithIds.put(R.id.scratch_generate_btn, 14);
        sViewsWithIds.put(R.id.scratch_center_layout, 15);
        sViewsWithIds.put(R.id.scratch_countdown_layout, 16);
        sViewsWithIds.put(R.id.scratch_countdown_title, 17);
        sViewsWithIds.put(R.id.scratch_countdown_time, 18);
        sViewsWithIds.put(R.id.scratch_tomorrow_come, 19);
        sViewsWithIds.put(R.id.scratch_guidance, 20);
        sViewsWithIds.put(R.id.coinFlyLayout, 21);
        sViewsWithIds.put(R.id.rule_layout, 22);
        sViewsWithIds.put(R.id.rule_title, 23);
        sViewsWithIds.put(R.id.rule_close, 24);
        sViewsWithIds.put(R.id.rule_desc1, 25);
        sViewsWithIds.put(R.id.rule_desc2, 26);
        sViewsWithIds.put(R.id.rule_desc3, 27);
        sViewsWithIds.put(R.id.loading_view, 28);
        sViewsWithIds.put(R.id.weChatLoginView, 29);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1L; only bit 0x1 is ever tested.
     */
    public long mDirtyFlags = -1L;

    public FragmentNewScratchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 30 slots, indices 0 to 29, so the highest id-mapped slot (29) fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    public FragmentNewScratchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed local fields, so onFieldChange has nothing to watch; each cast must
        // match the real view type at that slot or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.module.scratchlibrary.CoinFlyFrameLayout) bindings[21]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.module.scratchlibrary.NinePalaceView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.Space) bindings[9]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[29]
            );
        // Tags on the three extra bound views and the root content layout are cleared once they
        // have been mapped into fields.
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.contentLayout.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // executeBindings through requestRebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means an invalidation that executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set and stores nothing; executeBindings reads no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit that executeBindings checks; requestRebind then schedules
                // that pass.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step, so an invalidateAll arriving during the
        // pass sets the bit again and schedules another run instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // True on the first pass and after each invalidateAll; the arguments are constants, so
        // every such pass applies the same #FFFFFFFF gradient with the fixed value 5 to
        // mboundView3.
        if ((dirtyFlags & 0x1L) != 0) {
            GradientBindings.setGradientBackground(this.mboundView3, null, null, null, "#FFFFFFFF", 5, null, null, null);
        }
    }
}
