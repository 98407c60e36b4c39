/*
 * Shows the logged-in user's profile as read-only text, taken from two static JSON objects on
 * SingletonActivity. The personal, contact and address fields come from stuserjson, and the
 * company type and name come from stuserprofjson. onCreateView logs both objects, loads the Roboto
 * Light font from assets, inflates the layout and puts that font on every title and value view. It
 * then fills the value views. Both objects must be set before the view is created, because they
 * are read only once here.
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

public class PersonalDetailsFragment extends Fragment {

    /**
     * This is the same preferences file name that NotificationFragment opens for the user code.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    Typeface roboto_light_font,roboto_medium_font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("ST USER JSON IN PERSONAL DETAILS FRAGMENT---"+SingletonActivity.stuserjson);

        System.out.println("ST USER PROF JSON IN PERSONAL DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);

        // The fonts are loaded from assets each time the view is created, which needs the fragment
        // attached to an activity.
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");

        /*Inflate Layout*/
        View view = inflater.inflate(R.layout.personal_details_fragment,container,false);

        /*TextView*/
        TextView nametitletxtvw = (TextView)view.findViewById(R.id.nametitletxtvw);
        TextView companytypetitletxtvw = (TextView)view.findViewById(R.id.cmpnytypetitletxtvw);
        TextView companynametitletxtvw = (TextView)view.findViewById(R.id.cmpnynametitletxtvw);

        TextView emailtitletxtvw = (TextView)view.findViewById(R.id.emailtitletxtvw);
        TextView phonenumtitletxtvw = (TextView)view.findViewById(R.id.phonenumtitletxtvw);
        TextView mobilenumtitletxtvw = (TextView)view.findViewById(R.id.mobilenumtitletxtvw);
        TextView addtitletxtvw = (TextView)view.findViewById(R.id.addtitletxtvw);
        TextView landmarktitletxtvw = (TextView)view.findViewById(R.id.landmarktitletxtvw);

        TextView namedesctxtvw = (TextView)view.findViewById(R.id.namedesctxtvw);
        TextView companytypedesctxtvw = (TextView)view.findViewById(R.id.companytypedesctxtvw);
        TextView companynamedesctxtvw = (TextView)view.findViewById(R.id.cmpnynamedesctxtvw);

        TextView emaildesctxtvw = (TextView)view.findViewById(R.id.emaildesctxtvw);
        TextView phonenumdesctxtvw = (TextView)view.findViewById(R.id.phonenumdesctxtvw);
        TextView mobilenumdesctxtvw = (TextView)view.findViewById(R.id.mobilenumdesctxtvw);
        TextView adddesctxtvw = (TextView)view.findViewById(R.id.adddesctxtvw);
        TextView landmarkdesctxtvw = (TextView)view.findViewById(R.id.landmarkdesctxtvw);
        TextView dobdesctxtvw = (TextView)view.findViewById(R.id.dobdesctxtvw);

        /*Set Fonts On TextView*/
        nametitletxtvw.setTypeface(roboto_light_font);
        companytypetitletxtvw.setTypeface(roboto_light_font);
        companynametitletxtvw.setTypeface(roboto_light_font);
        emailtitletxtvw.setTypeface(roboto_light_font);
        phonenumtitletxtvw.setTypeface(roboto_light_font);
        mobilenumtitletxtvw.setTypeface(roboto_light_font);
        addtitletxtvw.setTypeface(roboto_light_font);
        landmarktitletxtvw.setTypeface(roboto_light_font);

        namedesctxtvw.setTypeface(roboto_light_font);
        companytypedesctxtvw.setTypeface(roboto_light_font);
        companynamedesctxtvw.setTypeface(roboto_light_font);
        emaildesctxtvw.setTypeface(roboto_light_font);
        phonenumdesctxtvw.setTypeface(roboto_light_font);
        mobilenumdesctxtvw.setTypeface(roboto_light_font);
        adddesctxtvw.setTypeface(roboto_light_font);
        landmarkdesctxtvw.setTypeface(roboto_light_font);
        dobdesctxtvw.setTypeface(roboto_light_font);

        /*SET  DATA TO TEXTVIEW*/
        try {
            // First and last name are joined with a single space.
            namedesctxtvw.setText(SingletonActivity.stuserjson.getString("first_name")+" "+SingletonActivity.stuserjson.getString("last_name"));
            // Only company type and company name come from the profile object. Every other value
            // comes from the user object.
            companytypedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("company_type"));
            companynamedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("company_name"));
            emaildesctxtvw.setText(SingletonActivity.stuserjson.getString("email"));
            phonenumdesctxtvw.setText(SingletonActivity.stuserjson.getString("phone"));
            mobilenumdesctxtvw.setText(SingletonActivity.stuserjson.getString("mobile_num"));
            // The four address parts are joined with bare commas. For example, address "A", city
            // "B", state "C" and pincode "D" give "A,B,C,D".
            adddesctxtvw.setText(SingletonActivity.stuserjson.getString("address")+","+SingletonActivity.stuserjson.getString("city")+","+SingletonActivity.stuserjson.getString("state")+","+SingletonActivity.stuserjson.getString("pincode"));
            landmarkdesctxtvw.setText(SingletonActivity.stuserjson.getString("landmark"));
            dobdesctxtvw.setText(SingletonActivity.stuserjson.getString("dob"));
        } catch (JSONException e) {
            // A failure is only printed to the log, and the user sees no message.
            e.printStackTrace();
        }

        return view;
    }
}
