/*
 * Plain data holder for one ad entry, filled by one of two constructors and read through getters.
 * The short constructor leaves status, target status and price at 0. mLocalStatus is tracked apart
 * from mStatus and is the only field with a setter.
 */
package com.sa.us;

public class AdInfo {

    public String mTitle, mDesc, mIconUrl, mPkgName, mDownloadUrl, mAdSource, mPlacementId;

    public int mStatus, mTargetStatus, mOfferPrice;

    /**
     * Starts as STATUS_UNDOWNLOAD (1) and changes only through setLocalStatus, which accepts any
     * int, not just the STATUS_ codes.
     */
    public int mLocalStatus = STATUS_UNDOWNLOAD;

    public static final int STATUS_CLICKED = 0;

    public static final int STATUS_UNDOWNLOAD = 1;

    public static final int STATUS_DOWNLOADED = 2;

    public static final int STATUS_INSTALLED = 3;

    public static final int STATUS_ACTIVED = 4;

    public static final int STATUS_EXPIRED = 5;

    public static final int STATUS_STAY = 6;

    /**
     * Argument order differs from the long constructor: pkgName comes before img here but after it
     * there. adId is stored as mPlacementId.
     */
    public AdInfo(String title, String desc, String pkgName,
                  String img, String url, String adId, String adsource) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = img;
        mPkgName = pkgName;
        mDownloadUrl = url;
        mAdSource = adsource;
        mPlacementId = adId;
    }

    /**
     * id is stored as mPlacementId and is what getId returns.
     */
    public AdInfo(String title, String desc, String img,
                  String pkgName, int status, String url, String adsource,
                  String id,int targetStatus, int offerPrice) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = img;
        mPkgName = pkgName;
        mStatus = status;
        mDownloadUrl = url;
        mAdSource = adsource;
        mPlacementId = id;
        mTargetStatus = targetStatus;
        mOfferPrice = offerPrice;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getId() {
        return mPlacementId;
    }

    public void setLocalStatus(int status) {
        mLocalStatus = status;
    }

    public int getLocalStatus() {
        return mLocalStatus;
    }

    public int getOfferPrice() {
        return mOfferPrice;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getTargetStatus() {
        return mTargetStatus;
    }

    public String getTitle() {
        return mTitle;
    }
}
