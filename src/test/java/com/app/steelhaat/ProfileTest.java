/*
 * Drives the My Profile screen inside Home under Robolectric, tapping and typing as a user would,
 * against the local stub server. Each test logs in through Ui, builds HomeActivity and taps its
 * fourth tab with openProfile. It then works the profile's pager tabs, the edit forms, the
 * change-password dialog and the notification bell. The helpers share the static Home controller
 * set by openProfile, and they read Robolectric's toast and dialog records to see what the app
 * reported. Answers arrive from network threads, so most checks poll with Ui.waitFor rather than
 * asserting at once.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.app.steelhaat.Fragment.BusinessDetailsFragment;
import com.app.steelhaat.Fragment.ContactDetailsFragment;
import com.app.steelhaat.Fragment.EditBusinessDetailsFragment;
import com.app.steelhaat.Fragment.EditContactDetailsFragment;
import com.app.steelhaat.Fragment.EditPersonalDetailsFragment;
import com.app.steelhaat.Fragment.InstalledCapacityFragment;
import com.app.steelhaat.Fragment.PersonalDetailsFragment;
import com.app.steelhaat.Fragment.ReferencesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * My Profile (Home's fourth tab) and its view, edit, change-password and bell parts against
 * the stub server, driven as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class ProfileTest {

    // Order matters here: the server and the tab flag must be ready before openProfile builds Home
    // and its tab host starts the tab activities.
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Must run before any tab activity starts, because LocalActivityManager.startActivity
        // depends on this flag.
        RealTabs.allow();
        Ui.resetNavigation();
        // These static profile copies outlive a test, so they are cleared to make each test load
        // the profile from the server again.
        SingletonActivity.stuserjson = SingletonActivity.stuserprofjson = null;
        SingletonActivity.bank_data_ja = SingletonActivity.contactjsonArray = null;
        SingletonActivity.referencejsonArray = SingletonActivity.installedCapacityjsonArray = null;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    // Walks pager tabs 0 to 4 and checks that each one shows its view page with the server's data,
    // with each label and its value on consecutive lines of the page text.
    @Test
    public void viewShowsTheProfileFromTheServer() throws Exception {
        MyProfileActivity profile = openProfile("U1001", "9000000001");
        assertHas(show(profile, 0, PersonalDetailsFragment.class), "Ramesh Agarwal", "Public/Private Ltd",
                "Shree Balaji Steels Pvt Ltd", "ramesh@balajisteels.example", "Phone No.\n07712345678",
                "Mobile No.\n9000000001", "Plot 12, Urla Industrial Area,Raipur,Chhattisgarh,493221",
                "Near Urla Bus Stand", "Date of Birth\n14/08/1975");
        assertHas(show(profile, 1, BusinessDetailsFragment.class), "PAN No.\nAABCS1234K",
                "CIN\nU27100CT2004PTC016543", "VAT/TIN\n22AABCS1234K1Z5", "ECC Code\nAABCS1234KEM001",
                "City\nRaipur\nState\nChhattisgarh\nPincode\n493221", "Establishment Date\n01/04/2004",
                "Bank Name\nState Bank of India\nBranch\nUrla\nAccount No.\n30112233445\nIFSC\nSBIN0004567");
        assertHas(show(profile, 2, ContactDetailsFragment.class),
                "Accounts\nName\nMeena Sahu\nPhone No.\n07712345601\nMobile No.\n9000100001\nEmail ID\naccounts@",
                "Sales & Marketing\nName\nVikas Jain\n", "Dispatch\nName\nArun Verma\n");
        assertHas(show(profile, 3, ReferencesFragment.class),
                "Reference 1\nCompany Name\nChhattisgarh Ispat Ltd\nName\nPrakash Soni\nMobile No.\n9000200001",
                "Reference 2\nCompany Name\nMahanadi Metals", "Reference 3\nCompany Name\nBhilai Rollers");
        assertHas(show(profile, 4, InstalledCapacityFragment.class), "Iron Pellet\n0 mt/day",
                "Sponge Iron\n200 mt/day", "Ingots\n150 mt/day", "Billets\n300 mt/day");
    }

    // Saves changed personal fields, then checks both the view page and a fresh edit form for the
    // saved values.
    @Test
    public void editPersonalDetailsShowsTheSavedValues() throws Exception {
        MyProfileActivity profile = openProfile("U1001", "9000000001");
        View form = edit(profile, 0, EditPersonalDetailsFragment.class);
        type(form, R.id.firstnameedt, "Rakesh");
        // Position 1 of the organisation list is the value that later shows as "Partnership".
        pick(form.findViewById(R.id.android_material_design_spinner), 1);
        // The month is 0-based, so (2001, 2, 5) means 5 March 2001, which shows as "05/03/2001".
        pickDate(form.findViewById(R.id.etDobPersonal), 2001, 2, 5);
        type(form, R.id.etLandline, "07719876543");
        tap(form, R.id.sbmtrelative);
        waitToast("Personal details updated successfully");

        // viewAgain taps the same Edit/View control, which switches back to the view pages and
        // reloads the profile.
        assertHas(viewAgain(profile, 0, PersonalDetailsFragment.class), "Rakesh Agarwal\nCompany Type\nPartnership",
                "Phone No.\n07719876543", "Date of Birth\n05/03/2001");
        View again = edit(profile, 0, EditPersonalDetailsFragment.class);
        assertEquals("Partnership", text(again, R.id.android_material_design_spinner));
        assertEquals("05/03/2001", text(again, R.id.etDobPersonal));
    }

    // Each case leaves the form valid except for one field. Short numbers sit one digit below the
    // saved length: for example, the landline case has 10 digits where the saved landline
    // "07712345678" has 11.
    @Test
    public void personalDetailsChecksRefuseEachBadField() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 0, EditPersonalDetailsFragment.class);
        Object[][] cases = {{R.id.firstnameedt, "", "Please Enter First Name"},
                {R.id.lastnameedt, "", "Please Enter Last Name"},
                {R.id.android_material_design_spinner, "", "Please Select Type of Organization"},
                {R.id.etCompanyName, "", "Please Enter Company Name"},
                {R.id.etEmailIdPersonal, "ramesh@balaji", "Please Enter Valid Email"},
                {R.id.etMobileNoPersonal, "900000000", "Please Enter Valid Mobile No."},
                {R.id.etAddressPersonal, "", "Please Enter Address"},
                {R.id.cityedt, "", "Please Enter City"},
                {R.id.etZipPostalCode, "49322", "Please Enter Valid Pin Code"},
                {R.id.etState, "", "Please Enter State"},
                {R.id.etLandline, "0771234567", "Please Enter Valid Landline No."}};
        refusesEach(form, R.id.sbmtrelative, cases);

        // The date of birth can't be after today
        long before = System.currentTimeMillis();
        DatePickerDialog picker = pickDate(form.findViewById(R.id.etDobPersonal), 2001, 2, 5);
        long max = picker.getDatePicker().getMaxDate();
        assertTrue(max >= before - 1000 && max <= System.currentTimeMillis());
    }

    // Edits business and bank fields, saves them, checks that the form is rebuilt with the saved
    // values and that no sensitive value was printed, then checks the view page.
    @Test
    public void editBusinessAndBankDetailsShowsTheSavedValues() throws Exception {
        MyProfileActivity profile = openProfile("U1001", "9000000001");
        View form = edit(profile, 1, EditBusinessDetailsFragment.class);
        AutoCompleteTextView city = form.findViewById(R.id.citybusinessedt);
        AutoCompleteTextView state = form.findViewById(R.id.etStateBusiness);
        // The city and state suggestion adapters are set asynchronously, so their counts (10
        // cities, 5 states from the stub) can be checked only after both exist.
        Ui.waitFor(() -> city.getAdapter() != null && state.getAdapter() != null);
        assertEquals(10, city.getAdapter().getCount());
        assertEquals(5, state.getAdapter().getCount());
        // Typing "Bhi" filters the 10 cities down to one suggestion.
        city.setText("Bhi");
        Ui.waitFor(() -> city.getAdapter().getCount() == 1);
        assertEquals("Bhilai", city.getAdapter().getItem(0));
        city.setText("Bhilai");
        type(form, R.id.vattinedt, "22AABCS1234K2Z9");
        type(form, R.id.ecccodeedt, "AABCS1234KEM009");
        type(form, R.id.pinbusinessedt, "490026");
        pickDate(form.findViewById(R.id.establishmentdatebusinessedt), 2005, 10, 20);
        type(form, R.id.etBankNameBankDet, "Punjab National Bank");
        type(form, R.id.etIfscBankDet, "PUNB0123400");
        // System.out is swapped for a buffer for the duration of the save, so anything the app
        // prints can be searched afterwards; the finally block restores it even when a wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            tap(form, R.id.sbmteditbankrelative);
            waitToast("Business details updated successfully");
            // The form is built again and keeps what was saved
            Ui.waitFor(() -> {
                EditBusinessDetailsFragment shown = page(profile, EditBusinessDetailsFragment.class);
                return shown != null && shown.getView() != form && "22AABCS1234K2Z9".equals(text(shown.getView(), R.id.vattinedt));
            });
        } finally {
            System.setOut(out);
        }
        // The bank account number, PAN and tax ids stay out of the device log
        for (String secret : new String[]{"30112233445", "AABCS1234K", "22AABCS1234K2Z9"}) {
            assertFalse(secret, log.toString().contains(secret));
        }

        assertHas(viewAgain(profile, 1, BusinessDetailsFragment.class), "VAT/TIN\n22AABCS1234K2Z9",
                "ECC Code\nAABCS1234KEM009", "City\nBhilai\nState\nChhattisgarh\nPincode\n490026",
                "Establishment Date\n20/11/2005", "Bank Name\nPunjab National Bank\nBranch\nUrla",
                "IFSC\nPUNB0123400");
    }

    // After the field checks, the server is stopped, and a submit with no answer must end in the
    // app's error alert.
    @Test
    public void businessDetailsChecksRefuseEachMissingFieldAndNoAnswerIsReported() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 1, EditBusinessDetailsFragment.class);
        Ui.waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.citybusinessedt)).getAdapter() != null);
        Object[][] cases = {{R.id.panbusinessedt, "", "Please Enter PAN"},
                {R.id.vattinedt, "", "Please Enter VAT/TIN No."},
                {R.id.ecccodeedt, "", "Please Enter ECC Code"},
                {R.id.etBillingAddBusiness, "", "Please Enter Billing Address"},
                {R.id.etBankNameBankDet, "", "Please Enter Bank Name"},
                {R.id.etAccBankDet, "", "Please Enter Bank Account No."},
                {R.id.etIfscBankDet, "", "Please Enter Bank IFSC Code"}};
        refusesEach(form, R.id.sbmteditbankrelative, cases);

        StubServer.stop();
        tap(form, R.id.sbmteditbankrelative);
        // The "Please Wait..." ProgressDialog is itself an AlertDialog, so the wait lasts until a
        // later alert replaces it as the latest one.
        Ui.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Some Error Occured,Please try after some time",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Submits, then destroys Home before the answer comes; the save answer must not raise any
    // toast afterwards.
    @Test
    public void leavingBeforeTheSavedDetailsAnswerIsQuiet() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 1, EditBusinessDetailsFragment.class);
        Ui.waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.citybusinessedt)).getAdapter() != null);
        tap(form, R.id.sbmteditbankrelative);
        // Uses the static controller that openProfile stored.
        home.pause().stop().destroy();
        // Twenty rounds of idle plus 25 ms sleep give the network answer about half a second to
        // arrive and be posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    // Changes the second contact group and one field of the third, then checks that the first
    // group keeps its name and that the others show the new values.
    @Test
    public void editContactsShowsTheSavedValues() throws Exception {
        MyProfileActivity profile = openProfile("U1001", "9000000001");
        View form = edit(profile, 2, EditContactDetailsFragment.class);
        assertEquals("Meena Sahu", text(form, R.id.etNameAccountsEditContactDet));
        type(form, R.id.etNameAccountsEditContactDet1, "Kavita Jain");
        type(form, R.id.etMobileNoAccountsEditContactDet1, "9000100099");
        type(form, R.id.etEmailIdAccountsEditContactDet2, "trucks@balajisteels.example");
        tap(form, R.id.sbmteditcontactrelative);
        waitToast("Contact details updated successfully");

        assertHas(viewAgain(profile, 2, ContactDetailsFragment.class), "Accounts\nName\nMeena Sahu\n",
                "Sales & Marketing\nName\nKavita Jain\nPhone No.\n07712345602\nMobile No.\n9000100099\n",
                "Dispatch\nName\nArun Verma\n", "Email ID\ntrucks@balajisteels.example");
    }

    // U1005 has no saved contacts, so this checks that a first save creates all three groups.
    @Test
    public void contactsOfAProfileThatHasNoneAreSaved() throws Exception {
        MyProfileActivity profile = openProfile("U1005", "9000000005");
        View form = edit(profile, 2, EditContactDetailsFragment.class);
        // The id suffixes "", "1" and "2" belong to the Accounts, Sales & Marketing and Dispatch
        // groups, as the assertion below reads them back.
        String[] groups = {"", "1", "2"};
        for (int i = 0; i < 3; i++) {
            // Ids are looked up by name at runtime. For i = 1 the phone field is
            // etPhoneNoAccountsEditContactDet1 and gets "07712345601".
            type(form, id("etNameAccountsEditContactDet" + groups[i]), "Contact " + i);
            type(form, id("etPhoneNoAccountsEditContactDet" + groups[i]), "0771234560" + i);
            type(form, id("etMobileNoAccountsEditContactDet" + groups[i]), "900010010" + i);
            type(form, id("etEmailIdAccountsEditContactDet" + groups[i]), "contact" + i + "@example.com");
        }
        tap(form, R.id.sbmteditcontactrelative);
        waitToast("Contact details updated successfully");
        assertHas(viewAgain(profile, 2, ContactDetailsFragment.class), "Accounts\nName\nContact 0\n",
                "Sales & Marketing\nName\nContact 1\n", "Dispatch\nName\nContact 2\n");
    }

    // Covers bad fields in all three groups; the phone and mobile refusals quote the rejected
    // value in brackets.
    @Test
    public void contactChecksRefuseEachGroupsBadField() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 2, EditContactDetailsFragment.class);
        Object[][] cases = {{R.id.etNameAccountsEditContactDet, "", "Please fill all the fields"},
                {R.id.etEmailIdAccountsEditContactDet, "accounts@", "Please Enter Valid Email"},
                {R.id.etNameAccountsEditContactDet1, "", "Please fill all the fields"},
                {R.id.etPhoneNoAccountsEditContactDet1, "0771234560", "Please Enter Valid Phone No. [ 0771234560 ]"},
                {R.id.etMobileNoAccountsEditContactDet2, "900010000", "Please Enter Valid Mobile No. [ 900010000 ]"}};
        refusesEach(form, R.id.sbmteditcontactrelative, cases);
    }

    // Changes the password, then proves on a fresh LoginActivity that the old password fails and
    // the new one logs in and starts HomeActivity.
    @Test
    public void changePasswordThenLoginWithTheNewOne() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 0, EditPersonalDetailsFragment.class);
        changePassword(form, "seller123", "steel789", "steel789");
        waitToast("Your password has been changed. Please login with the new password.");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.etMobileNum, "9000000001");
        type(login.getWindow().getDecorView(), R.id.etPassword, "seller123");
        tap(login.getWindow().getDecorView(), R.id.loginrelative);
        waitToast("Invalid mobile number or password");
        type(login.getWindow().getDecorView(), R.id.etPassword, "steel789");
        tap(login.getWindow().getDecorView(), R.id.loginrelative);
        Ui.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // Unequal new passwords are refused on the device without a request; a wrong current password
    // is refused by the server.
    @Test
    public void changePasswordRefusesUnequalNewPasswordsAndAWrongCurrentOne() throws Exception {
        View form = edit(openProfile("U1001", "9000000001"), 0, EditPersonalDetailsFragment.class);
        // Cleared so the assertion right after the first call sees only this attempt's toast.
        ShadowToast.reset();
        changePassword(form, "seller123", "steel789", "steel788");
        assertEquals("Password not matching", ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        changePassword(form, "seller321", "steel789", "steel789");
        waitToast("Current password is wrong");
    }

    // Checks that the bell badge counts unread alerts from the server, that the panel's
    // today's-offer row switches Home to tab 0 and lowers the count, and that the badge hides when
    // none are left.
    @Test
    public void bellShowsTheServersCountsAndItsTodaysOfferRowOpensLiveTrade() throws Exception {
        MyProfileActivity profile = openProfile("U1002", "9000000002");
        TextView badge = profile.findViewById(R.id.notification_total_count);
        poll();
        Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("5", badge.getText().toString());
        // Taken after the first poll, so the app's request queue and its dispatcher threads
        // already exist; an equal count later means no second queue was made.
        long dispatchers = dispatcherThreads();

        profile.findViewById(R.id.cl_notification).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Today's offer 1, dispatch 1, payment 0", "Today's offer " + text(panel, R.id.todays_offer_count)
                + ", dispatch " + text(panel, R.id.tv_dispatch) + ", payment " + text(panel, R.id.tv_payment));
        panel.findViewById(R.id.todays_offer_relative).performClick();
        // Tab 0 of Home's tab host is the one this row opens.
        assertEquals(0, SingletonActivity.host.getCurrentTab());
        poll();
        Ui.waitFor(() -> badge.getText().toString().equals("4"));

        // The buyer reads the rest on other screens; the next poll hides the badge
        for (String comment : new String[]{"has+accepted+trade+id", "rejected", "sauda+patrak", "dispatch"}) {
            // Marks the remaining alerts read directly on the stub server over HTTP, outside the
            // app, with each comment form-encoded ("+" for spaces).
            post("/home/changeAlertStatus", "user_code=U1002&trader=buyer&comment=" + comment);
        }
        poll();
        Ui.waitFor(() -> badge.getVisibility() == View.INVISIBLE);
        // Every poll and reset went through the app's one request queue
        assertEquals(dispatchers, dispatcherThreads());

        // A bell whose view is made again still polls once every 5 seconds
        Fragment bell = profile.getSupportFragmentManager().findFragmentById(R.id.profile_notification);
        profile.getSupportFragmentManager().beginTransaction().detach(bell).attach(bell).commitNow();
        int[] polls = {0};
        // Counts only getNotification requests as they are queued, from this point on.
        SingletonActivity.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/home/getNotification")) {
                polls[0]++;
            }
        });
        poll();
        poll();
        // Two 5-second advances give exactly two polls, so recreating the view didn't start a
        // second timer.
        assertEquals(2, polls[0]);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private static ActivityController<HomeActivity> home;

    /** Logs the user in, starts Home and taps its My Profile tab; returns the tab's activity once the pages show. */
    private static MyProfileActivity openProfile(String userCode, String mobile) throws Exception {
        // Sets up the logged-in user before Home is built, because Home reads it during setup.
        Ui.loginAs(userCode, mobile);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tab index 3 is My Profile; the click makes the tab host start MyProfileActivity through
        // its LocalActivityManager.
        home.get().getTabWidget().getChildTabViewAt(3).performClick();
        MyProfileActivity profile = (MyProfileActivity) home.get().getLocalActivityManager().getCurrentActivity();
        // The personal page gets a view only once the profile has loaded, so callers receive a
        // ready screen.
        Ui.waitFor(() -> page(profile, PersonalDetailsFragment.class) != null);
        return profile;
    }

    /** The shown page of this class, or null. */
    private static <T extends Fragment> T page(MyProfileActivity profile, Class<T> kind) {
        // Fragments that currently have no view are skipped, so a page the pager has taken down
        // doesn't count and callers keep waiting.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /** Taps the pager tab and returns the view of its page (of that class). */
    private static View select(MyProfileActivity profile, int tab, Class<? extends Fragment> kind) throws Exception {
        ((TabLayout) profile.findViewById(R.id.profile_tab_layout)).getTabAt(tab).select();
        // The page appears after the tab selection is processed, so this waits instead of reading
        // it at once.
        Ui.waitFor(() -> page(profile, kind) != null);
        return page(profile, kind).getView();
    }

    // Returns the selected page's visible text as Ui.text flattens it, for assertHas.
    private static String show(MyProfileActivity profile, int tab, Class<? extends Fragment> kind) throws Exception {
        return Ui.text(select(profile, tab, kind));
    }

    /** Taps "Edit" and the tab: the edit form. */
    private static View edit(MyProfileActivity profile, int tab, Class<? extends Fragment> kind) throws Exception {
        // This control toggles between the view and edit pages; edit and viewAgain rely on the
        // screen being in the other mode when they are called.
        tap(profile.getWindow().getDecorView(), R.id.profileedittxt);
        return select(profile, tab, kind);
    }

    /** Taps "View" (which reloads the profile) and the tab: what the view page shows. */
    private static String viewAgain(MyProfileActivity profile, int tab, Class<? extends Fragment> kind) throws Exception {
        // Same toggle as edit, called while the edit pages show, so it switches back to the view
        // pages.
        tap(profile.getWindow().getDecorView(), R.id.profileedittxt);
        return show(profile, tab, kind);
    }

    /** Per case {field id, bad value, toast or null for none}: enters the value, taps submit, sees the refusal, restores it. */
    private static void refusesEach(View form, int submit, Object[][] cases) {
        for (Object[] c : cases) {
            TextView field = form.findViewById((Integer) c[0]);
            // The current value is kept so the field can be restored, which leaves exactly one bad
            // field per case.
            String good = field.getText().toString();
            field.setText((String) c[1]);
            // Reset so a case that expects no toast can't be satisfied by an earlier one.
            ShadowToast.reset();
            tap(form, submit);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A refusal must come from the device's own checks, so no request's progress dialog
            // may be showing.
            assertNothingSent();
            field.setText(good);
        }
    }

    /** Every request shows "Please Wait..." until its answer. */
    private static void assertNothingSent() {
        // Only the latest dialog is checked; a request shows its progress dialog until the answer
        // arrives.
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    // Opens the dialog from the form, fills its three fields and confirms; the idle runs the work
    // posted by the click, but server answers still need a wait afterwards.
    private static void changePassword(View form, String current, String fresh, String again) {
        tap(form, R.id.chngpwdrelative);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.currentpwdedt, current);
        type(dialog.getWindow().getDecorView(), R.id.newpwdedt, fresh);
        type(dialog.getWindow().getDecorView(), R.id.reenterpwdedt, again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field and sets the picker to day/month(0-based)/year. */
    private static DatePickerDialog pickDate(View field, int year, int month, int day) {
        // The picker dialog is created by work posted from the click, so the looper is idled
        // before it is read.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based: 2 is March and 10 is November.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps the drop-down box, which lists all its items, and taps one. */
    private static void pick(AutoCompleteTextView box, int position) throws Exception {
        // A touch down then up at (1, 1) is a tap on the box, which opens its full suggestion
        // popup.
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Waits until the popup shows and holds at least position + 1 items.
        Ui.waitFor(() -> box.isPopupShowing() && box.getAdapter().getCount() > position);
        // The ListView of the popup is reached through AutoCompleteTextView's private mPopup
        // field.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        // A new item view is built for the click, so the position needn't be on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // Counts NetworkDispatcher threads in the whole JVM; it is compared before and after, not
    // against a fixed number.
    private static long dispatcherThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Lets the bell's 5-second timer fire. */
    private static void poll() {
        // Advances the main looper's clock by 5 seconds, running every task that falls due,
        // including the bell's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void post(String path, String body) throws Exception {
        // Sends a plain POST straight to the stub server, bypassing the app and its queue.
        HttpURLConnection c = (HttpURLConnection) new URL(APIName.URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    // Resolves a view id from its name in the app's package; a name that doesn't exist gives 0.
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.app.steelhaat");
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // performClick returns true only when a click listener ran, so this also fails on a control
    // with no listener.
    private static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    private static void waitToast(String text) throws InterruptedException {
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // The failure message contains the whole shown text so that a missing part can be found.
    private static void assertHas(String shown, String... parts) {
        for (String part : parts) {
            assertTrue("missing: " + part + "\nin:\n" + shown, shown.contains(part));
        }
    }
}
