package app.ads.base;

import java.util.List;

import app.adsdk.core.NativeViewBinder;

/**
 * How a native ad is laid out: the host layout and the ids of the views its assets bind to.
 */
public class AdContainer {
    public int layoutRes;
    public int iconId;
    public int mediaGroupId;
    public int titleId;
    public int descId;
    public int badgeGroupId;
    public int ctaId;
    public List<Integer> clickIds;

    public AdContainer(NativeViewBinder binder) {
        layoutRes = binder.layoutId;
        iconId = binder.iconViewId;
        mediaGroupId = binder.mediaViewId;
        titleId = binder.titleViewId;
        descId = binder.bodyViewId;
        badgeGroupId = binder.adChoiceId;
        ctaId = binder.callToActionId;
        clickIds = binder.clickViewIds;
    }
}
