package lib.core;

import com.stepswin.earn.R;

/**
 * The resource ids that the older views read under this name; each is the id that aapt gives in R.
 */
public final class ResourceIds {

    public static final class color {
        public static final int money_sdk_colorAccent = R.color.money_sdk_colorAccent;
    }

    public static final class styleable {
        public static final int[] Eliud = R.styleable.Eliud;
        public static final int Eliud_eliudColor = R.styleable.Eliud_eliudColor;
        public static final int Eliud_eliudDashedPartLength = R.styleable.Eliud_eliudDashedPartLength;
        public static final int Eliud_eliudDashedSolidLength = R.styleable.Eliud_eliudDashedSolidLength;
        public static final int Eliud_eliudRadius = R.styleable.Eliud_eliudRadius;
    }

    public static final class layout {
        public static final int activity_adnativefull = R.layout.activity_adnativefull;
        public static final int ad_native_full_screen = R.layout.ad_native_full_screen;
        public static final int ad_native_lock_screen = R.layout.ad_native_lock_screen;
        public static final int money_sdk_activity_lock_screen = R.layout.money_sdk_activity_lock_screen;
        public static final int money_sdk_activity_sign = R.layout.money_sdk_activity_sign;
        public static final int money_sdk_fragment_lock_right = R.layout.money_sdk_fragment_lock_right;
    }

    public static final class id {
        public static final int adViewPager = R.id.adViewPager;
        public static final int back_view = R.id.back_view;
        public static final int button_view = R.id.button_view;
        public static final int container_layout = R.id.container_layout;
        public static final int date = R.id.date;
        public static final int get_grand_prize_text = R.id.get_grand_prize_text;
        public static final int left_days_get_grand_text = R.id.left_days_get_grand_text;
        public static final int mission_icon_view = R.id.mission_icon_view;
        public static final int name_view = R.id.name_view;
        public static final int native_ad_close_action = R.id.native_ad_close_action;
        public static final int reward_amount = R.id.reward_amount;
        public static final int second_title_view = R.id.second_title_view;
        public static final int setting = R.id.setting;
        public static final int setting_layout = R.id.setting_layout;
        public static final int sign_days_view = R.id.sign_days_view;
        public static final int signed_days_text = R.id.signed_days_text;
        public static final int slide_to_unlock = R.id.slide_to_unlock;
        public static final int three_time = R.id.three_time;
        public static final int time = R.id.time;
        public static final int viewPager = R.id.viewPager;
    }

    public static final class string {
        public static final int money_sdk_left_sign_days_get_grand = R.string.money_sdk_left_sign_days_get_grand;
        public static final int money_sdk_lock_confirm = R.string.money_sdk_lock_confirm;
        public static final int money_sdk_lock_confirm_no = R.string.money_sdk_lock_confirm_no;
        public static final int money_sdk_lock_confirm_yes = R.string.money_sdk_lock_confirm_yes;
        public static final int money_sdk_net_bad = R.string.money_sdk_net_bad;
        public static final int money_sdk_signed_days = R.string.money_sdk_signed_days;
    }

    public static final class drawable {
        public static final int money_sdk_pic = R.drawable.money_sdk_pic;
        public static final int money_sdk_slide_to_unlock = R.drawable.money_sdk_slide_to_unlock;
    }

    /** The capitalised look-ups that TaskWebViewActivity and GameFragment use. */
    public static final class Layout {
        public static final int money_sdk_activity_webview = R.layout.money_sdk_activity_webview;
        public static final int money_sdk_fragment_game = R.layout.money_sdk_fragment_game;
        public static final int money_sdk_test_move_layout = R.layout.money_sdk_test_move_layout;
    }

    public static final class Id {
        public static final int button_two = R.id.button_two;
        public static final int gameView = R.id.gameView;
        public static final int web_layout = R.id.web_layout;
    }
}
