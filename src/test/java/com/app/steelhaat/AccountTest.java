/*
 * Drives the account screens end to end under Robolectric against StubServer, which is started
 * before and stopped after each test. Each test builds activities itself and taps views with
 * performClick. It follows navigation by taking the intents the app started and building the
 * target activity from them. Assertions that depend on a server answer go through the waiting
 * helpers rather than being checked straight after a tap. The tests use fixed accounts: mobile
 * 9000000001 is U1001 with password "seller123", 9000000002 is U1002 with "buyer123", and
 * 9876543210 is unregistered until a test registers it.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: start, log in, register, forgotten password, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class AccountTest {

    // Every test starts from this same setup, and tearDown stops the StubServer that this method
    // starts.
    @Before
    public void setUp() throws Exception {
        RealTabs.allow();
        Ui.resetNavigation();
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void launcherOpensLoginWithVersion() throws Exception {
        // Builds the launcher intent for this app's package, so the manifest, not a hard-coded
        // class, decides which screen opens first.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Class.forName plus asSubclass turns the manifest's class name into an Activity class
        // that Robolectric can build.
        Activity first = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        assertTrue(first instanceof LoginActivity);
        assertTrue(Ui.text(first.getWindow().getDecorView()).contains("Version 1.0\n"));
    }

    @Test
    public void loginReachesHome() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        // The stub buyer account, which maps to user_code U1002.
        logIn(login, "9000000002", "buyer123");
        // Home is built from the very intent that login started, so it sees the same extras it
        // would on a device.
        HomeActivity home = build(HomeActivity.class, started(HomeActivity.class));
        assertTrue(login.isFinishing());
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.MY_PREFS_NAME, 0);
        assertEquals("U1002", prefs.getString("user_code", null));
        assertEquals("9000000002", prefs.getString("mobile_num", null));
        assertFalse(home.isFinishing());
        // Home opens on its first tab, whose content must be LiveTradeActivity.
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof LiveTradeActivity);
    }

    @Test
    public void loginRefusesBadInputAndShowsServerMessage() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        // Nine digits are refused locally, before any request is made.
        logIn(login, "900000000", "buyer123");
        assertEquals("Please Enter Valid Mobile No.", ShadowToast.getTextOfLatestToast());
        logIn(login, "9000000002", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        // One character off the real password, so the refusal comes from the server and its toast
        // has to be waited for.
        logIn(login, "9000000002", "buyer124");
        toast("Invalid mobile number or password");
        assertFalse(login.isFinishing());
        // None of the three attempts may start a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        // The new-user link must start RegistrationActivity, and started() returns the intent of
        // that start.
        login.findViewById(R.id.newuser).performClick();
        Intent toVerify = register(build(RegistrationActivity.class, started(RegistrationActivity.class)), "9876543210");
        VerifyOtpActivity verify = build(VerifyOtpActivity.class, toVerify);
        String otp = toVerify.getStringExtra("st_otp");
        // The verify screen announces the OTP it was handed in a toast and also pre-fills the OTP
        // field with it.
        assertEquals("OTP is..." + otp, ShadowToast.getTextOfLatestToast());
        assertEquals(otp, text(verify, R.id.etEnterOtp));
        // The password fields stay hidden until the OTP is verified.
        assertEquals(View.GONE, verify.findViewById(R.id.etCreatePwd).getVisibility());
        verify.findViewById(R.id.verifyrelative).performClick();
        assertEquals("OTP Verified Successfully", text(verify, R.id.otpverifiedtxtvw));
        setPasswords(verify, "steel789", "steel789");
        // Tapping OK on the success dialog leads to a new login screen.
        okOn(dialog("You Have Successfully Registered.Please Login!!!"));
        LoginActivity again = build(LoginActivity.class, started(LoginActivity.class));
        logIn(again, "9876543210", "steel789");
        started(HomeActivity.class);
        // The user_code reserved at the OTP request must be the one login stores, which ties
        // registration to the new account.
        assertEquals(toVerify.getStringExtra("user_code"), RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginActivity.MY_PREFS_NAME, 0).getString("user_code", null));
    }

    @Test
    public void registrationRefusesRegisteredMobileWrongOtpAndUnequalPasswords() throws Exception {
        RegistrationActivity reg = build(RegistrationActivity.class, null);
        // 9000000001 is already registered, so the server answers without a user_code.
        fill(reg, "9000000001");
        reg.findViewById(R.id.registerrelative).performClick();
        toast("Mobile No. Already Registered, Please Login");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same activity is refilled with a new mobile; fill overwrites every field.
        Intent toVerify = register(reg, "9876543210");
        VerifyOtpActivity verify = build(VerifyOtpActivity.class, toVerify);
        type(verify, R.id.etEnterOtp, "0000");
        verify.findViewById(R.id.verifyrelative).performClick();
        assertEquals("Wrong OTP", text(verify, R.id.otpverifiedtxtvw));
        assertEquals(View.GONE, verify.findViewById(R.id.etCreatePwd).getVisibility());
        type(verify, R.id.etEnterOtp, toVerify.getStringExtra("st_otp"));
        verify.findViewById(R.id.verifyrelative).performClick();
        assertEquals("OTP Verified Successfully", text(verify, R.id.otpverifiedtxtvw));
        // Kept so the test can show that the mismatch is reported by toast alone and opens no new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        setPasswords(verify, "steel789", "steel788");
        assertEquals("Please Re-Enter Same Password", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Offline: nothing is sent, and the submit stays usable for when the connection is back
        ConnectivityManager net = (ConnectivityManager) verify.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtility.checkConnectivity returns false, so the submit
        // stops before any request.
        shadowOf(net).setActiveNetworkInfo(null);
        setPasswords(verify, "steel789", "steel789");
        dialog("Please check your internet connection.");
        assertTrue(verify.findViewById(R.id.verifyrelative).isEnabled());
    }

    @Test
    public void regeneratedOtpIsAccepted() throws Exception {
        // The server keeps one OTP per mobile until it is used: the screen is handed an earlier OTP
        // the server no longer holds, as after a fresh OTP was sent.
        Intent toVerify = register(build(RegistrationActivity.class, null), "9876543210").putExtra("st_otp", "0000");
        VerifyOtpActivity verify = build(VerifyOtpActivity.class, toVerify);
        // Requests a new OTP, which the screen writes into the OTP field.
        verify.findViewById(R.id.generateotptxtvw).performClick();
        // Waits until the field no longer holds the stale "0000".
        Ui.waitFor(() -> !text(verify, R.id.etEnterOtp).equals("0000"));
        verify.findViewById(R.id.verifyrelative).performClick();
        assertEquals("OTP Verified Successfully", text(verify, R.id.otpverifiedtxtvw));
        setPasswords(verify, "steel789", "steel789");
        dialog("You Have Successfully Registered.Please Login!!!");
    }

    @Test
    public void forgottenPasswordThenLogIn() throws Exception {
        LoginActivity login = build(LoginActivity.class, null);
        login.findViewById(R.id.forgotpwdtxtvw).performClick();
        ForgetPasswordActivity forget = build(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class));
        // The seller account, whose password is "seller123" before the change.
        requestOtp(forget, "9000000001");
        forget.findViewById(R.id.verifyrelative).performClick();
        assertEquals("OTP Verified Successfully", text(forget, R.id.otpverifiedtxtvw));
        setPasswords(forget, "fresh123", "fresh123");
        okOn(dialog("Your password has been changed. Please login with the new password."));
        // Closing the success dialog also finishes the forgotten-password screen.
        assertTrue(forget.isFinishing());
        LoginActivity again = build(LoginActivity.class, started(LoginActivity.class));
        // After the change, the old password must fail and the new one must succeed.
        logIn(again, "9000000001", "seller123");
        toast("Invalid mobile number or password");
        logIn(again, "9000000001", "fresh123");
        started(HomeActivity.class);
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        ForgetPasswordActivity forget = build(ForgetPasswordActivity.class, null);
        // Nine digits are refused locally, and the OTP field stays hidden.
        type(forget, R.id.etEnterMobileNo, "900000000");
        forget.findViewById(R.id.generateotptxtvw).performClick();
        assertEquals("Please Enter Valid Mobile No.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, forget.findViewById(R.id.etEnterOtp).getVisibility());

        // Keeps the real OTP so the test can retry with it after the wrong one.
        String otp = requestOtp(forget, "9000000001");
        type(forget, R.id.etEnterOtp, "0000");
        forget.findViewById(R.id.verifyrelative).performClick();
        assertEquals("Wrong OTP", text(forget, R.id.otpverifiedtxtvw));
        assertEquals(View.GONE, forget.findViewById(R.id.etCreatePwd).getVisibility());
        type(forget, R.id.etEnterOtp, otp);
        forget.findViewById(R.id.verifyrelative).performClick();
        // On this screen, unequal passwords raise a dialog, while registration raises a toast for
        // the same case.
        setPasswords(forget, "fresh1", "fresh2");
        dialog("Password Not Matching.");
        // Five characters, one short of the six-character minimum.
        setPasswords(forget, "fresh", "fresh");
        assertEquals("Please Enter Valid 6 or More Character Password", ShadowToast.getTextOfLatestToast());

        // An unregistered mobile can still get and verify an OTP; the refusal only comes when the
        // new password is submitted.
        ForgetPasswordActivity stranger = build(ForgetPasswordActivity.class, null);
        requestOtp(stranger, "9876543210");
        stranger.findViewById(R.id.verifyrelative).performClick();
        setPasswords(stranger, "fresh123", "fresh123");
        toast("This mobile number is not registered");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutFromBuyShowsLogin() throws Exception {
        Ui.loginAs("U1002", "9000000002");
        HomeActivity home = build(HomeActivity.class, null);
        // Tab index 1 is Buy, and its content activity is read from the LocalActivityManager.
        home.getTabWidget().getChildTabViewAt(1).performClick();
        BuyActivity buy = (BuyActivity) home.getLocalActivityManager().getCurrentActivity();
        logout(buy, R.id.buytoolbar);
        Intent toLogin = started(LoginActivity.class);
        // Login replaces every screen of the session, so Back cannot return to them
        int closing = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masks the flags so only these three are compared, and any other flags on the intent are
        // ignored.
        assertEquals(closing, toLogin.getFlags() & closing);
        LoginActivity login = build(LoginActivity.class, toLogin);
        assertTrue(Ui.text(login.getWindow().getDecorView()).contains("Version 1.0"));
    }

    @Test
    public void logoutFromSellAndDealScreens() throws Exception {
        Ui.loginAs("U1001", "9000000001");
        HomeActivity home = build(HomeActivity.class, null);
        home.getTabWidget().getChildTabViewAt(2).performClick();
        logout((SellActivity) home.getLocalActivityManager().getCurrentActivity(), R.id.selltoolbar);
        started(LoginActivity.class);

        // The deal screens as the current-deals rows open them for deal 1006 (seller U1001, buyer U1002)
        SingletonActivity.tradeid = "1006";
        SingletonActivity.sellid = "505";
        SingletonActivity.SellerpaymentDetailsJSONArray = new JSONArray();
        // Each row holds the screen class, its toolbar id, and the user_code and mobile of the
        // party that opens that screen.
        Object[][] screens = {{SellerDispatchActivity.class, R.id.sellerdispatchtoolbar, "U1001", "9000000001"},
                {SellerPaymentDetailsActivity.class, R.id.sellerpaymentdetailstoolbar, "U1001", "9000000001"},
                {BuyerDispatchActivity.class, R.id.sellerdispatchtoolbar, "U1002", "9000000002"}};
        for (Object[] screen : screens) {
            Ui.loginAs((String) screen[2], (String) screen[3]);
            // Both the stored login and SingletonActivity.usercode are set to that party before
            // the screen is built.
            SingletonActivity.usercode = (String) screen[2];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0])
                    .putExtra("tradeid", "1006").putExtra("sellid", "505");
            logout((android.support.v7.app.AppCompatActivity) build((Class<? extends Activity>) screen[0], intent),
                    (Integer) screen[1]);
            started(LoginActivity.class);
        }
    }

    // ---- helpers ----

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and menus
        // exist before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts an activity of this class; other starts on the way are dropped. */
    private static Intent started(Class<?> type) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must record the match.
        Intent[] found = new Intent[1];
        Ui.waitFor(() -> {
            Intent next;
            // Pulls started intents in order; those that do not match are consumed and lost, so a
            // later started() call cannot see them.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped; the rest are matched by class name.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast counts, so an earlier toast with the same text also satisfies the
        // wait.
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown dialog with this message. */
    private static Dialog dialog(String message) throws Exception {
        // Checks only the most recent dialog, and only while it is showing.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message + "\n"));
        return ShadowDialog.getLatestDialog();
    }

    private static void okOn(Dialog dialog) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work, so whatever the button posts, such as starting the
        // next activity, happens before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Sets the text on the view directly, without focus or key events.
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.etMobileNum, mobile);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.loginrelative).performClick();
    }

    private static void fill(RegistrationActivity reg, String mobile) {
        type(reg, R.id.etCompanyNameReg, "Raipur Rolling Mills");
        ((AutoCompleteTextView) reg.findViewById(R.id.companytypespinner)).setText("Partnership", false);
        type(reg, R.id.etFirstNameReg, "Asha");
        type(reg, R.id.etLastNameReg, "Verma");
        type(reg, R.id.etCityReg, "Raipur");
        // A 6-character PIN and a 10-digit mobile pass the form's length checks.
        type(reg, R.id.etZipCodeReg, "492001");
        type(reg, R.id.etEmailReg, "asha@rrm.example");
        type(reg, R.id.etMobileReg, mobile);
    }

    /** Fills the new user form, taps Register and returns the start of the OTP screen. */
    private static Intent register(RegistrationActivity reg, String mobile) throws Exception {
        fill(reg, mobile);
        reg.findViewById(R.id.registerrelative).performClick();
        return started(VerifyOtpActivity.class);
    }

    private static void setPasswords(Activity activity, String password, String again) {
        type(activity, R.id.etCreatePwd, password);
        type(activity, R.id.etConfirmPwd, again);
        activity.findViewById(R.id.verifyrelative).performClick();
    }

    /** Asks for an OTP on the forgotten-password screen and returns the one put in the field. */
    private static String requestOtp(ForgetPasswordActivity forget, String mobile) throws Exception {
        type(forget, R.id.etEnterMobileNo, mobile);
        forget.findViewById(R.id.generateotptxtvw).performClick();
        // Expects a 4-character OTP, and the wait ends once the field is visible and holds four
        // characters.
        Ui.waitFor(() -> forget.findViewById(R.id.etEnterOtp).getVisibility() == View.VISIBLE
                && text(forget, R.id.etEnterOtp).length() == 4);
        return text(forget, R.id.etEnterOtp);
    }

    /** Taps Logout in the screen's action bar menu; the session must be gone. */
    private static void logout(android.support.v7.app.AppCompatActivity screen, int toolbarId) throws Exception {
        Toolbar bar = screen.findViewById(toolbarId);
        // The toolbar menu may be filled in after the screen is built, so the test waits for the
        // Logout item to appear.
        Ui.waitFor(() -> bar.getMenu().findItem(R.id.action_settings) != null);
        assertEquals("Logout", bar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        // Runs the item's action as a tap would, without opening the overflow menu.
        bar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        // The session must be cleared as soon as Logout runs.
        assertFalse(new SessionManager(screen).isLoggedIn());
    }
}
