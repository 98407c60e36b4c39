/*
 * Profile data flows in one direction: onCreate calls loadUserDetails, which fetches the profile
 * through GetUserDetailsAPI, and a successful reply fills the SingletonActivity statics before
 * showPages runs. The pager is first attached only at that point, so the fragments never open on
 * empty statics. The editMode field is shared between the Edit/View click handler and
 * ProfilePagerAdapter.getItem. Flipping it has no effect until showPages or an error reply forces
 * the pages to be recreated.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.app.steelhaat.Fragment.BusinessDetailsFragment;
import com.app.steelhaat.Fragment.ContactDetailsFragment;
import com.app.steelhaat.Fragment.EditBusinessDetailsFragment;
import com.app.steelhaat.Fragment.EditContactDetailsFragment;
import com.app.steelhaat.Fragment.EditPersonalDetailsFragment;
import com.app.steelhaat.Fragment.InstalledCapacityFragment;
import com.app.steelhaat.Fragment.NotificationFragment;
import com.app.steelhaat.Fragment.PersonalDetailsFragment;
import com.app.steelhaat.Fragment.ReferencesFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom tab "My Profile". Loads the profile into the SingletonActivity statics the profile
 * fragments read, then shows them in a pager. "Edit" swaps pages 0-2 for their edit fragments;
 * "View" reloads the profile and swaps them back, so saved values show.
 */
public class MyProfileActivity extends AppCompatActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr;
    Typeface roboto_medium_font;
    UtilsDialog util = new UtilsDialog();
    TabLayout tabLayout;
    ViewPager viewPager;
    ProfilePagerAdapter adapter;
    TextView profileedittxt;
    /**
     * Read only when getItem builds a page, so pages already on screen keep their old type until
     * they are recreated.
     */
    boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        roboto_medium_font = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Medium.ttf");

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // When no "user_code" is stored this is null, and the request URL then ends in the literal
        // text "null" through string concatenation.
        userCodestr = prefs.getString("user_code", null);

        tabLayout = (TabLayout) findViewById(R.id.profile_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.profile_pager);
        adapter = new ProfilePagerAdapter(getSupportFragmentManager());

        // The notification bell of this tab
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_notification, NotificationFragment.newInstance("", "")).commit();

        profileedittxt = (TextView) findViewById(R.id.profileedittxt);
        profileedittxt.setTypeface(roboto_medium_font);
        profileedittxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is set only after the first successful load, so the toggle does
                // nothing until then. This keeps edit fragments from opening before the statics
                // exist.
                if (viewPager.getAdapter() == null) {
                    return;
                }
                // Entering edit mode rebuilds the pages at once from the data already held.
                // Leaving it fetches again, so the view pages are rebuilt after the reply arrives:
                // by showPages on success, or by the error listener.
                editMode = !editMode;
                profileedittxt.setText(editMode ? "View" : "Edit");
                if (editMode) {
                    showPages();
                } else {
                    loadUserDetails();
                }
            }
        });

        // Only Personal, Business and Contacts have an edit page
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 are the pages with edit fragments; swiping to 3
                // (References) hides the button. INVISIBLE keeps its space in the layout.
                profileedittxt.setVisibility(position < 3 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        loadUserDetails();
    }

    void loadUserDetails() {
        //CHECK FOR INTERNET CONNECTIVITY
        if (NetworkUtility.checkConnectivity(MyProfileActivity.this)) {
            String URL = APIName.URL + "/user/getUserDetails?user_code=" + userCodestr;
            System.out.println("GET USER DETAILS URL IS---" + URL);
            GetUserDetailsAPI(URL);
        } else {
            util.dialog(MyProfileActivity.this, "Please check your internet connection.");
        }
    }

    /**
     * Sets the pager up once the statics are filled; later calls rebuild every page from them.
     */
    void showPages() {
        // A null adapter marks that no load has succeeded yet. The same test guards the click
        // handler and the error listener.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
            // The tab labels come from the adapter's getPageTitle, so they follow the titles
            // array.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void GetUserDetailsAPI(String url) {

        final ProgressDialog pdia = new ProgressDialog(MyProfileActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        // The dialog is dismissed in both the success and the error listener, so each finished
        // request closes it.
        pdia.show();
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF GET USER DETAILS API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is compared as text, ignoring case, so "true" and "TRUE"
                            // both count as success.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The statics are assigned one at a time. If a later key such as
                                // "contact" is missing, getJSONArray throws, and the earlier
                                // statics hold new values while the later ones keep their old
                                // ones. showPages is then skipped.
                                SingletonActivity.getUserDetailsJson = jsonObject;
                                SingletonActivity.stuserjson = data.getJSONObject("user");
                                SingletonActivity.stuserprofjson = data.getJSONObject("user_profile");
                                SingletonActivity.bank_data_ja = data.getJSONArray("bank_data");
                                SingletonActivity.contactjsonArray = data.getJSONArray("contact");
                                SingletonActivity.referencejsonArray = data.getJSONArray("reference");
                                SingletonActivity.installedCapacityjsonArray = data.getJSONArray("installed_capacity");
                                // On the first success this attaches the adapter. After that it
                                // recreates every page, so edit or view fragments are picked from
                                // the current editMode.
                                showPages();
                            } else {
                                Toast.makeText(MyProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    // Only a 404 body is parsed as JSON; a "message" is shown when its status is
                    // "false". Any other HTTP status shows Volley's message. A missing response,
                    // as with a timeout or no route, shows the generic dialog.
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jObj = new JSONObject(json);
                            if (jObj.getString("status").equalsIgnoreCase("false")) {
                                Toast.makeText(MyProfileActivity.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(MyProfileActivity.this, "Some Error Occured,Please try after some time");
                }
                // Back to the view pages with the data already held
                if (viewPager.getAdapter() != null) {
                    // By this point editMode is already false when leaving edit mode, so the
                    // recreated pages are view fragments filled from the statics of the last
                    // successful load.
                    adapter.notifyDataSetChanged();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header is sent even though this GET request carries no body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The value is in milliseconds: 10 seconds for the first attempt. The retry count and
        // backoff multiplier are Volley's defaults, and the multiplier scales the timeout on each
        // retry.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        getRequest.setRetryPolicy(policy);
        // The request goes on the app-wide queue held by SingletonActivity rather than a queue
        // owned by this screen.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(getRequest);
    }

    /**
     * Pages 0 Personal, 1 Business, 2 Contacts (edit fragments in edit mode), 3 References,
     * 4 Installed Capacity. POSITION_NONE makes notifyDataSetChanged recreate every page.
     */
    class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        String[] titles = {"Personal", "Business", "Contacts", "References", "Installed Capacity"};

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The editMode check is made when the pager asks for the fragment, so a page
                    // created after the toggle reflects the new mode without any rebuild.
                    return editMode ? new EditPersonalDetailsFragment() : new PersonalDetailsFragment();
                case 1:
                    return editMode ? new EditBusinessDetailsFragment() : new BusinessDetailsFragment();
                case 2:
                    return editMode ? new EditContactDetailsFragment() : new ContactDetailsFragment();
                case 3:
                    return new ReferencesFragment();
                // Position 4 lands here, as would any position past the five titles.
                default:
                    return new InstalledCapacityFragment();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count follows the titles array, which keeps getPageTitle's index within 0 to 4.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
