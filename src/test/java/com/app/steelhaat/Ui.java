package com.app.steelhaat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Drives the main looper while Volley's answers come back from the stub server, and reads what a screen shows.
 */
public final class Ui {

    /** The session LoginActivity leaves after a successful login of this user. */
    public static void loginAs(String userCode, String mobile) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(LoginActivity.MY_PREFS_NAME, 0).edit()
                .putString("user_code", userCode).putString("mobile_num", mobile).commit();
        new SessionManager(context).createLoginSession();
    }

    /** Puts the navigation statics the screens read back to their start values (Robolectric keeps statics between tests). */
    public static void resetNavigation() {
        SingletonActivity.from = "non";
        SingletonActivity.index = 0;
        SingletonActivity.validatetab = 0;
        SingletonActivity.isValidTradeTimeOpen = false;
        SingletonActivity.FromAddNewOfferTabZero = SingletonActivity.FromAddNewOfferTabOne = false;
        SingletonActivity.FromAddNewOfferTabTwoBuyRej = SingletonActivity.FromAddNewOfferTabTwoNewEnq = false;
        SingletonActivity.isBuyerRejectedClicked = SingletonActivity.isSpNotificationClicked = false;
        SingletonActivity.isSplitSaudaClicked = SingletonActivity.isNotificationClicked = false;
        SingletonActivity.isUpdateClicked = SingletonActivity.isTodaysOfferClicked = false;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** The text of every shown TextView (buttons and fields included) under the view, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
