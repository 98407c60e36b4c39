/*
 * Shows three read-only contact blocks (account, sales and dispatch) from the shared array
 * SingletonActivity.contactjsonArray. onCreateView loads two Roboto fonts from assets and inflates
 * the layout. It looks up a heading, four field labels and four value views for each block, then
 * gives the three headings the medium font and every other view the light font. Last, it walks the
 * array and copies each row's first_name, phone, mobile_num and email into the block that matches
 * the row's user_type. The array is read only while the view is being created, so later changes to
 * it show up only when onCreateView runs again.
 */
package com.app.steelhaat.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import org.json.JSONException;

public class ContactDetailsFragment extends Fragment {

    /**
     * Loaded anew on every onCreateView call and used only to style the views of that call.
     */
    Typeface roboto_light_font, roboto_medium_font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fonts are read from the activity's assets, so this needs the fragment to be
        // attached, which holds during onCreateView.
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        System.out.println("CONTACT DETAILS JSON ARRAY IS--------" + SingletonActivity.contactjsonArray);
        View v = inflater.inflate(R.layout.contact_details_fragment, container, false);
        // Heading and label views of the account block; they keep their layout text and only get a
        // typeface.
        TextView accounttitletxt = (TextView) v.findViewById(R.id.accountnotitletxtvw);
        TextView nameacctitletxt = (TextView) v.findViewById(R.id.nameacctitletxtvw);
        TextView phonenoacctitletxt = (TextView) v.findViewById(R.id.phonenoacctitletxtvw);
        TextView mobilenoacctitletxt = (TextView) v.findViewById(R.id.mobilenoacctitletxtvw);
        TextView emailidacctitletxt = (TextView) v.findViewById(R.id.emailidacctitletxtvw);

        // Value views of the account block; these are the only account views that the loop below
        // writes to.
        TextView nameaccdesctxt = (TextView) v.findViewById(R.id.nameaccdesctxtvw);
        TextView phonenodesctxt = (TextView) v.findViewById(R.id.phonenoaccdesctxtvw);
        TextView mobilenodesctxt = (TextView) v.findViewById(R.id.mobilenoaccdesctxtvw);
        TextView emailiddescdesctxt = (TextView) v.findViewById(R.id.emailidaccdesctxtvw);


        TextView salnmkttitletxt = (TextView) v.findViewById(R.id.salesnmarkettitletxtvw);
        TextView namesalmkttitletxt = (TextView) v.findViewById(R.id.namesalesmarkettitletxtvw);
        TextView phonenosalmkttitletxt = (TextView) v.findViewById(R.id.phonenosalesmarkettitletxtvw);
        TextView mobilenosalmkttitletxt = (TextView) v.findViewById(R.id.mobilenosalesmarkettitletxtvw);
        TextView emailidsalmkttitletxt = (TextView) v.findViewById(R.id.emailidsalesmarkettitletxtvw);

        TextView namesalmktdesctxt = (TextView) v.findViewById(R.id.namesalesmarketdesctxtvw);
        TextView phonenosalmktdesctxt = (TextView) v.findViewById(R.id.phonenosalesmarketdesctxtvw);
        TextView mobilenosalmktdesctxt = (TextView) v.findViewById(R.id.mobilenosalesmarketdesctxtvw);
        TextView emailidsalmktdesctxt = (TextView) v.findViewById(R.id.emailidsalesmarketdesctxtvw);


        TextView dispatchtitletxt = (TextView) v.findViewById(R.id.dispatchtitletxtvw);
        TextView namedispatchtitletxt = (TextView) v.findViewById(R.id.namedispatchtitletxtvw);
        TextView phonenodispatchtitletxt = (TextView) v.findViewById(R.id.phonenodispatchtitletxtvw);
        TextView mobilenodispatchtitletxt = (TextView) v.findViewById(R.id.mobilenodispatchtitletxtvw);
        TextView emailiddispatchtitletxt = (TextView) v.findViewById(R.id.emailiddispatchtitletxtvw);

        TextView namedispatchdesctxt = (TextView) v.findViewById(R.id.namedispatchdesctxtvw);
        TextView phonenodispatchdesctxt = (TextView) v.findViewById(R.id.phonenodispatchdesctxtvw);
        TextView mobilenodispatchdesctxt = (TextView) v.findViewById(R.id.mobilenodispatchdesctxtvw);
        TextView emailiddispatchdesctxt = (TextView) v.findViewById(R.id.emailiddispatchdesctxtvw);


        // Each of the three headings gets the medium font, and every label and value gets the
        // light font.
        accounttitletxt.setTypeface(roboto_medium_font);
        nameacctitletxt.setTypeface(roboto_light_font);
        phonenoacctitletxt.setTypeface(roboto_light_font);
        mobilenoacctitletxt.setTypeface(roboto_light_font);
        emailidacctitletxt.setTypeface(roboto_light_font);

        nameaccdesctxt.setTypeface(roboto_light_font);
        phonenodesctxt.setTypeface(roboto_light_font);
        mobilenodesctxt.setTypeface(roboto_light_font);
        emailiddescdesctxt.setTypeface(roboto_light_font);

        salnmkttitletxt.setTypeface(roboto_medium_font);
        namesalmkttitletxt.setTypeface(roboto_light_font);
        phonenosalmkttitletxt.setTypeface(roboto_light_font);
        mobilenosalmkttitletxt.setTypeface(roboto_light_font);
        emailidsalmkttitletxt.setTypeface(roboto_light_font);

        namesalmktdesctxt.setTypeface(roboto_light_font);
        phonenosalmktdesctxt.setTypeface(roboto_light_font);
        mobilenosalmktdesctxt.setTypeface(roboto_light_font);
        emailidsalmktdesctxt.setTypeface(roboto_light_font);

        dispatchtitletxt.setTypeface(roboto_medium_font);
        namedispatchtitletxt.setTypeface(roboto_light_font);
        phonenodispatchtitletxt.setTypeface(roboto_light_font);
        mobilenodispatchtitletxt.setTypeface(roboto_light_font);
        emailiddispatchtitletxt.setTypeface(roboto_light_font);

        namedispatchdesctxt.setTypeface(roboto_light_font);
        phonenodispatchdesctxt.setTypeface(roboto_light_font);
        mobilenodispatchdesctxt.setTypeface(roboto_light_font);
        emailiddispatchdesctxt.setTypeface(roboto_light_font);

        try {
            System.out.println("CONTACT JSON ARRAY IN CONTACT DETAILS FRAGMENT---" + SingletonActivity.contactjsonArray);
            // When the array is null, every value view keeps the text the layout gives it.
            if (SingletonActivity.contactjsonArray != null) {
                // Rows run in array order, so if two rows share a user_type the later row's values
                // overwrite the earlier ones. A row whose type matches none of the three codes is
                // skipped.
                for (int i = 0; i < SingletonActivity.contactjsonArray.length(); i++) {
                    // The match ignores case, so "Account" and "ACCOUNT" both fill the account
                    // block. getString throws JSONException when a key is missing. Because the
                    // catch sits outside the loop, one bad row stops the whole walk: with rows
                    // [account, sales without "phone", dispatch], the account block is filled, the
                    // sales name is set, and the dispatch block stays unfilled.
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("account")) {
                        nameaccdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        phonenodesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        mobilenodesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        emailiddescdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("sales")) {
                        namesalmktdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        phonenosalmktdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        mobilenosalmktdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        emailidsalmktdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("dispatch")) {
                        namedispatchdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        phonenodispatchdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        mobilenodispatchdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        emailiddispatchdesctxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition

                }//end of for loop
            }//end of if condition
        } catch (JSONException e) {
            // The failure is only logged; the partly filled view is still returned.
            e.printStackTrace();
        }
        return v;
    }//end of onCreateView
}
