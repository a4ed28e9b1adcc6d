// Stand-in for the WinLib ad SDK (com.pw): the offer wall, with no server behind it. It offers one
// app named after the wall's slot: the offer dialog; taking the offer downloads and installs the
// app (OfferController), then the next-step dialog opens the offer's detail page.
package com.pw;

import android.app.Activity;
import android.graphics.Color;

import com.pw.us.IInterstitialAdListener;
import com.pw.view.AppWallDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.offer.AdActivityManager;
import app.ads.offer.AdEntityWrapper;
import app.ads.offer.NextStepDialog;
import app.ads.offer.OfferController;
import app.ads.offer.OfferDialog;
import app.ads.offer.OfferSource;
import app.ads.offer.sdk.slot.AdSlotParams;

class OfferWall {
    static void open(Activity activity, String slotId, IInterstitialAdListener listener) {
        String pkg = "com.winlib.offer." + slotId;
        String name = "offer · " + slotId;
        OfferSource offer = new OfferSource(new AdEntityWrapper(slotId, 100, new AdEntityWrapper.AppInfo(name, "")));
        AdSlotParams slot = new AdSlotParams();
        slot.slotId = slotId;
        slot.adId = slotId;
        slot.adTitle = name;
        slot.packageName = pkg;
        slot.coinCount = 100;
        OfferController controller = new OfferController(new OfferController.WallConfig(slotId, 4, Color.WHITE));
        OfferDialog dialog = new OfferDialog.OfferDialogBuilder(activity).setTitle("试玩应用领奖励")
                .setDescription("下载安装并打开应用").setOffer(offer).setButtonText("立即领取").create();
        dialog.setListener(new OfferDialog.OfferDialogListener() {
            @Override
            public void onOptionClick(int type) {
                if (type == 2) controller.takeOffer(activity, offer, slot, new Installed(activity, slotId, name, pkg));
            }

            @Override
            public void onDismiss() {
                listener.onClosed();
            }
        });
        dialog.show();
        listener.onShowed();
    }

    /** Once the app is in: the next step is its detail page, where its sign-in reward is. */
    private static class Installed implements AdActivityManager.InstallCallback {
        private final Activity activity;
        private final String slotId;
        private final String name;
        private final String pkg;

        Installed(Activity activity, String slotId, String name, String pkg) {
            this.activity = activity;
            this.slotId = slotId;
            this.name = name;
            this.pkg = pkg;
        }

        @Override public void onInstallStart(OfferSource offer) {}

        @Override public void onRefresh() {}

        @Override
        public void onInstalled() {
            NextStepDialog next = new NextStepDialog.NextStepDialogBuilder(activity).setTitle("安装完成，打开应用领奖励")
                    .setButtonText("查看详情").create();
            next.setListener(new NextStepDialog.NextStepListener() {
                @Override public void onDismiss() {}

                @Override
                public void onClick() {
                    AppWallDetailActivity.start(activity, detail(), slotId, false);
                }
            });
            next.show();
        }

        private String detail() {
            try {
                return new JSONObject().put("appInfo", new JSONObject().put("name", name).put("packageName", pkg)
                        .put("actionType", 2)).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
