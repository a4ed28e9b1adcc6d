package app.adsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Which views of a host layout a native ad's assets bind to, and which of them take clicks.
 */
public class NativeViewBinder {
    public int layoutId;
    public int mediaViewId;
    public int iconViewId;
    public int titleViewId;
    public int bodyViewId;
    public int adChoiceId;
    public int callToActionId;
    public List<Integer> clickViewIds = new ArrayList<>();

    public static class Builder {
        private final NativeViewBinder binder = new NativeViewBinder();

        public Builder layout(int id) { binder.layoutId = id; return this; }

        public Builder mediaView(int id) { binder.mediaViewId = id; return this; }

        public Builder iconView(int id) { binder.iconViewId = id; return this; }

        public Builder titleView(int id) { binder.titleViewId = id; return this; }

        public Builder bodyView(int id) { binder.bodyViewId = id; return this; }

        public Builder adChoice(int id) { binder.adChoiceId = id; return this; }

        public Builder callToAction(int id) { binder.callToActionId = id; return this; }

        public Builder clickViews(List<Integer> ids) { binder.clickViewIds = ids; return this; }

        public NativeViewBinder build() { return binder; }
    }
}
