/*
 * Drives the lock screen's main page: a clock and date that refresh while the page is resumed, a
 * pager of native ads, and a settings menu that can switch the lock screen off. onViewCreated
 * collects up to two ad ids from LockAdIds, attaches AdPagerAdapter and starts loadAds; each ad
 * that loads is appended to adViews, which the adapter reads for every page, and the adapter is
 * then notified. onResume starts a fresh Timer and onPause cancels it, so the clock only ticks
 * between those calls. Stats are recorded through StatUtil for page shows, ad events and menu
 * taps.
 */
package com.lanvelia.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.app.client.AdAppAdapter;
import ads.app.client.AdAppResult;
import ads.app.client.NativeAdListener;

import com.lanvelia.basic.AppBasicFragment;
import com.lanvelia.global.glide.ImageLoader;
import com.lanvelia.global.glide.ImageOptions;
import com.lanvelia.global.util.ActivityUtil;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.out.MoneySdk;
import com.lanvelia.stat.StatUtil;

import kotlin.jvm.internal.Intrinsics;

import sdk.core.LockAdIds;
import app.util2.Logger;
import sdk.core.NativeAdViewFactory;
import lib.core.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class LockRightFragment extends AppBasicFragment {
    /**
     * True until the first onResume finishes, so the page-show stats are recorded once per
     * fragment instance.
     */
    public boolean mFirstResume = true;
    /**
     * Set by the first ad view that loads; onResume reads it only on the first resume, so an ad
     * arriving later does not produce the with-ad stat.
     */
    public boolean mAdShow = false;
    /**
     * Filled by getDate on each clock tick.
     */
    public String mMonth, mDay, mWay;
    /**
     * Replaced by a new Timer in every onResume, because a cancelled Timer cannot schedule further
     * tasks.
     */
    public Timer timer;
    /**
     * Pages of the ad pager in the order their ads finished loading, not the order of the ad ids.
     */
    public ArrayList<View> adViews = new ArrayList<>();
    public final AdPagerAdapter adAdapter = new AdPagerAdapter();

    /**
     * Uses each page's View itself as the page key: instantiateItem adds adViews[i] to the
     * container and returns it, and isViewFromObject compares that view with the key.
     */
    public final class AdPagerAdapter extends PagerAdapter {
        public AdPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "container");
            Intrinsics.checkParameterIsNotNull(obj, "object");
            // Removes the view by position, so adViews must not be reordered or shortened while
            // the pager still holds pages.
            viewGroup.removeView(LockRightFragment.this.getAdViews().get(i));
        }

        @Override
        public int getCount() {
            // The count is read live from adViews, which is why onAdLoaded calls
            // notifyDataSetChanged after each add.
            return LockRightFragment.this.getAdViews().size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "container");
            View view = LockRightFragment.this.getAdViews().get(i);
            Intrinsics.checkExpressionValueIsNotNull(view, "adViews[position]");
            View view2 = view;
            viewGroup.addView(view2);
            return view2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            Intrinsics.checkParameterIsNotNull(view, "p0");
            Intrinsics.checkParameterIsNotNull(obj, "p1");
            return Intrinsics.areEqual(view, obj);
        }
    }

    /**
     * Requests one native ad per id; the loop stops early once the activity is gone or
     * unavailable, and each listener captures its list position as index.
     */
    private final void loadAds(final List<String> list) {
        int i = 0;
        while (i <list.size()&& getActivity() != null && ActivityUtil.isAvailable(getActivity())) {
            // The first ad slot reports the "one" events, every later slot the "two" events
            final int index = i;
            // If the first id was empty, onViewCreated left only the second one in the list, so it
            // gets index 0 and reports the one-events.
            AdAppAdapter.loadNativeAd(getActivity(), list.get(i), new NativeAdListener() {

                @Override
                public void onAdClicked(AdAppResult adAppResult) {
                    Intrinsics.checkParameterIsNotNull(adAppResult, "adAppResult");
                    StatUtil.get().record(index == 0 ? "locker_ad_oneclick" : "locker_ad_twoclick");
                    EliudLog.d("LockScreenActivity", "onAdClicked");
                }

                @Override
                public void onAdClosed(AdAppResult adAppResult) {
                    Intrinsics.checkParameterIsNotNull(adAppResult, "adAppResult");
                    Logger.log("LockScreenActivity", "onAdClosed");
                }

                @Override
                public void onAdError(String str) {
                    Intrinsics.checkParameterIsNotNull(str, "errorMsg");
                    String str2 = "locker_adload_onefail";
                    // An error only records a stat and logs; no retry is made and the slot adds no
                    // page.
                    StatUtil.get().record(index == 0 ? str2 : "locker_adload_twofail");
                    EliudLog.d("LockScreenActivity", "onAdError:" + str);
                }

                @Override
                public void onAdImpression(AdAppResult adAppResult) {
                    StatUtil.get().record(index == 0 ? "locker_ad_oneshow" : "locker_ad_twoshow");
                }

                @Override
                public void onAdLoaded(AdAppResult adAppResult) {
                    Intrinsics.checkParameterIsNotNull(adAppResult, "adAppResult");
                    String str = "locker_adload_onesuccess";
                    StatUtil.get().record(index == 0 ? str : "locker_adload_twosuccess");
                    // The callback may arrive after the activity has gone, so availability is
                    // checked again before a view is built.
                    if (LockRightFragment.this.getActivity() != null && ActivityUtil.isAvailable(LockRightFragment.this.getActivity())) {
                        EliudLog.d("LockScreenActivity", "onAdLoaded");
                        View adView = NativeAdViewFactory.getInstance().createView(LockRightFragment.this.getActivity(), ResourceIds.layout.ad_native_lock_screen, adAppResult, true);
                        // createView may return null, in which case no page is added and mAdShow
                        // keeps its value.
                        if (adView != null) {
                            // Appending then notifying keeps getCount in step with adViews; with
                            // two ids that both load, the pager ends with two pages.
                            LockRightFragment.this.getAdViews().add(adView);
                            LockRightFragment.this.adAdapter.notifyDataSetChanged();
                            LockRightFragment.this.mAdShow = true;
                        }
                    }
                }
            });
            i++;
        }
    }

    public final ArrayList<View> getAdViews() {
        return this.adViews;
    }

    /**
     * Month, day and weekday in the device's default zone, the same as the time beside it. Also
     * stores each part in mMonth, mDay and mWay.
     */
    public final String getDate() {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "c");
        // Calendar.MONTH (field 2) counts from 0, so January gives 0 and is shown as 1; field 5 is
        // DAY_OF_MONTH.
        this.mMonth = String.valueOf(instance.get(2) + 1);
        this.mDay = String.valueOf(instance.get(5));
        // Field 7 is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; the chain below swaps each
        // of these seven values for a fixed string, and Calendar yields nothing outside that
        // range.
        this.mWay = String.valueOf(instance.get(7));
        if (Intrinsics.areEqual("1", this.mWay)) {
            this.mWay = "\u5929";
        } else if (Intrinsics.areEqual("2", this.mWay)) {
            this.mWay = "\u4e00";
        } else if (Intrinsics.areEqual("3", this.mWay)) {
            this.mWay = "\u4e8c";
        } else if (Intrinsics.areEqual("4", this.mWay)) {
            this.mWay = "\u4e09";
        } else if (Intrinsics.areEqual("5", this.mWay)) {
            this.mWay = "\u56db";
        } else if (Intrinsics.areEqual("6", this.mWay)) {
            this.mWay = "\u4e94";
        } else if (Intrinsics.areEqual("7", this.mWay)) {
            this.mWay = "\u516d";
        }
        // Joins month, day and weekday with fixed literal separators, e.g. month 3 and day 9 give
        // 3, a separator, 9, then the weekday part.
        return this.mMonth + "\u6708" + this.mDay + "\u65e5 \u661f\u671f" + this.mWay;
    }

    public final String getHHmm(long j) {
        // HH is the 24-hour field, so an afternoon time such as 14:05 stays 14:05 rather than
        // 2:05; a new formatter is made on each call.
        String format = new SimpleDateFormat("HH:mm").format(new Date(j));
        Intrinsics.checkExpressionValueIsNotNull(format, "sdf.format(Date(time))");
        return format;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(ResourceIds.layout.money_sdk_fragment_lock_right, viewGroup, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView() is assumed non-null here, which holds while the fragment's view exists between
        // onViewCreated and onDestroyView.
        ImageView imageView = (ImageView) getView().findViewById(ResourceIds.id.slide_to_unlock);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "slide_to_unlock");
        // The hint is shown again in onResume.
        imageView.setVisibility(View.GONE);
        EliudLog.d(getTAG(), "onPause");
        // Stops the clock task; without this the timer thread would keep posting updates while the
        // page is not shown.
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume records stats; later resumes skip them.
        if (this.mFirstResume) {
            StatUtil.get().record("locker_page_show");
            if (this.mAdShow) {
                StatUtil.get().record("locker_page_showwithad");
            }
        }
        this.mFirstResume = false;
        EliudLog.d(getTAG(), "onResume");
        ((ImageView) getView().findViewById(ResourceIds.id.setting)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // This listener replaces the identical one set in onViewCreated, so the menu
                // toggle keeps working after each resume.
                StatUtil.get().record("locker_page_more");
                TextView textView = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.setting_layout);
                Intrinsics.checkExpressionValueIsNotNull(textView, "setting_layout");
                TextView textView2 = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.setting_layout);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "setting_layout");
                // 0 is View.VISIBLE and 8 is View.GONE, so each tap flips the menu between shown
                // and hidden.
                textView.setVisibility(textView2.getVisibility() == 0 ? 8 : 0);
            }
        });
        ((TextView) getView().findViewById(ResourceIds.id.setting_layout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                StatUtil.get().record("locker_more_settings");
                TextView textView = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.setting_layout);
                Intrinsics.checkExpressionValueIsNotNull(textView, "setting_layout");
                // The menu is hidden before the dialog opens, so cancelling the dialog leaves the
                // menu closed.
                textView.setVisibility(View.GONE);
                LockRightFragment.this.showDialog();
            }
        });
        ImageView imageView = (ImageView) getView().findViewById(ResourceIds.id.slide_to_unlock);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "slide_to_unlock");
        imageView.setVisibility(View.VISIBLE);
        // onPause cancelled the previous timer and a cancelled Timer cannot be reused, so each
        // resume needs a new one.
        this.timer = new Timer();
        // Refreshes the clock and date every five seconds on the main thread
        TimerTask clockTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so view updates are posted to
                // the main looper, the only thread allowed to touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public final void run() {
                        EliudLog.d(LockRightFragment.this.getTAG(), "TimerTask");
                        // The post may run after the view is destroyed, so the view and both text
                        // fields are checked before any update.
                        if (LockRightFragment.this.getView() != null && LockRightFragment.this.getView().findViewById(ResourceIds.id.time) != null && LockRightFragment.this.getView().findViewById(ResourceIds.id.date) != null) {
                            TextView textView = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.time);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "time");
                            textView.setText(LockRightFragment.this.getHHmm(System.currentTimeMillis()));
                            TextView textView2 = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.date);
                            Intrinsics.checkExpressionValueIsNotNull(textView2, "date");
                            textView2.setText(LockRightFragment.this.getDate());
                        }
                    }
                });
            }
        };
        Timer timer2 = this.timer;
        if (timer2 != null) {
            // Delay 0 fills the clock at once, then the 5000 ms period repeats it every five
            // seconds; a minute change can therefore show up to five seconds late.
            timer2.schedule(clockTask, 0, 5000);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Logs both ids before they are filtered.
        EliudLog.d(getTAG(), "\u4e24\u4e2aid " + LockAdIds.INSTANCE.getFirstId() + " " + LockAdIds.INSTANCE.getSecondId());
        ArrayList arrayList = new ArrayList();
        String firstId = LockAdIds.INSTANCE.getFirstId();
        String secondId = LockAdIds.INSTANCE.getSecondId();
        // Empty or null ids are skipped, so the list holds zero, one or two ids; with none,
        // loadAds requests nothing and the pager stays empty.
        if (!TextUtils.isEmpty(firstId)) {
            arrayList.add(firstId);
        }
        if (!TextUtils.isEmpty(secondId)) {
            arrayList.add(secondId);
        }
        ViewPager viewPager = (ViewPager) getView().findViewById(ResourceIds.id.adViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "adViewPager");
        // The adapter is attached before loading starts so that notifyDataSetChanged from any
        // callback reaches a pager.
        viewPager.setAdapter(this.adAdapter);
        loadAds(arrayList);
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholderId = ResourceIds.drawable.money_sdk_slide_to_unlock;
        imageOptions.type = 1;
        // Loads the slide hint with a placeholder drawable; onResume then makes it visible and
        // onPause hides it.
        ImageLoader.get().load(getContext(), (ImageView) getView().findViewById(ResourceIds.id.slide_to_unlock), imageOptions);
        ((ImageView) getView().findViewById(ResourceIds.id.setting)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                StatUtil.get().record("locker_page_more");
                TextView textView = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.setting_layout);
                Intrinsics.checkExpressionValueIsNotNull(textView, "setting_layout");
                TextView textView2 = (TextView) LockRightFragment.this.getView().findViewById(ResourceIds.id.setting_layout);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "setting_layout");
                textView.setVisibility(textView2.getVisibility() == 0 ? 8 : 0);
            }
        });
    }

    /**
     * The adapter reads the list through getAdViews on every call, so a list set here is the one
     * it uses from then on.
     */
    public final void setAdViews(ArrayList<View> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        this.adViews = arrayList;
    }

    /**
     * Does nothing when the fragment is detached and getContext() returns null.
     */
    public final void showDialog() {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context).setMessage(context.getString(ResourceIds.string.money_sdk_lock_confirm)).setPositiveButton(ResourceIds.string.money_sdk_lock_confirm_yes, new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Turns the lock screen off through MoneySdk before finishing the hosting
                    // activity, so closing the page also leaves it disabled.
                    MoneySdk.enableLockScreen(false);
                    StatUtil.get().record("locker_more_close");
                    FragmentActivity activity = LockRightFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setNegativeButton(ResourceIds.string.money_sdk_lock_confirm_no, new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel only dismisses the dialog; the lock screen stays enabled.
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
