package ads.sdk;

import androidx.annotation.Nullable;

public interface AdListener {

    /**
     * Ad loading was successful
     *
     * @param source load ads source
     */
    void onAdLoaded(AdSource source);

    /**
     * Called when ad loading fails
     *
     * @param source may be null
     * @param error  error description
     */
    void onAdFailed(@Nullable AdSource source, String error);
}
