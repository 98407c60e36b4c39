/*
 * Shows up to three business references taken from the shared static
 * SingletonActivity.referencejsonArray, which this fragment only reads. Each time the view is
 * built it loads two Roboto fonts and inflates the layout. It then looks up the title and value
 * TextViews for three reference blocks, applies the fonts, and copies four string fields from
 * array entries 0, 1 and 2 into the matching blocks. Whatever the array holds at that moment is
 * what appears; later changes show only after the view is created again.
 */
package com.app.steelhaat.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import org.json.JSONException;

public class ReferencesFragment extends Fragment {

    /**
     * Kept as fields but used only inside onCreateView, where both are loaded again from assets on
     * every view creation.
     */
    Typeface roboto_light_font, roboto_medium_font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logs the shared array exactly as it stands when this view is built, so the output
        // matches what the blocks below will show.
        System.out.println("REFERENCE INFO JSON ARRAY IN REF FRAG IS---" + SingletonActivity.referencejsonArray);

        // Both paths are relative to the app's assets folder.
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container is passed only so the root gets the right layout params.
        View view = inflater.inflate(R.layout.references_fragment, container, false);

        RelativeLayout referenceOneRel = (RelativeLayout) view.findViewById(R.id.referenceonerel);
        RelativeLayout referenceTwoRel = (RelativeLayout) view.findViewById(R.id.referencetworel);
        RelativeLayout referenceThreeRel = (RelativeLayout) view.findViewById(R.id.referencethreerel);

        // Each block has label views (Title) and value views (Desc). If an id is absent from the
        // layout, findViewById returns null and the setTypeface calls below throw.
        TextView referenceOneTitleTxtvw = (TextView) view.findViewById(R.id.refonetitletxtvw);
        TextView companyNameRefOneTitleTxtvw = (TextView) view.findViewById(R.id.cmpnynamereftitletxtvw);
        TextView nameRefOneTitleTxtvw = (TextView) view.findViewById(R.id.namereftitletxtvw);
        TextView mobileNoRefOneTitleTxtvw = (TextView) view.findViewById(R.id.mobilenoreftitletxtvw);
        TextView emailIdRefOneTitleTxtvw = (TextView) view.findViewById(R.id.emailidreftitletxtvw);
        TextView companyNameRefOneDescTxtvw = (TextView) view.findViewById(R.id.cmpnynamerefdesctxtvw);
        TextView nameRefOneDescTxtvw = (TextView) view.findViewById(R.id.namerefdesctxtvw);
        TextView mobileNoRefOneDescTxtvw = (TextView) view.findViewById(R.id.mobilenorefdesctxtvw);
        TextView emailIdRefOneDescTxtvw = (TextView) view.findViewById(R.id.emailidrefdesctxtvw);

        TextView referenceTwoTitleTxtvw = (TextView) view.findViewById(R.id.reftwotitletxtvw);
        TextView companyNameRefTwoTitleTxtvw = (TextView) view.findViewById(R.id.cmpnynamereftwotitletxtvw);
        TextView nameRefTwoTitleTxtvw = (TextView) view.findViewById(R.id.namereftwotitletxtvw);
        TextView mobileNoRefTwoTitleTxtvw = (TextView) view.findViewById(R.id.mobilenoreftwotitletxtvw);
        TextView emailIdRefTwoTitleTxtvw = (TextView) view.findViewById(R.id.emailidreftwotitletxtvw);
        TextView companyNameRefTwoDescTxtvw = (TextView) view.findViewById(R.id.cmpnynamereftwodesctxtvw);
        TextView nameRefTwoDescTxtvw = (TextView) view.findViewById(R.id.namereftwodesctxtvw);
        TextView mobileNoRefTwoDescTxtvw = (TextView) view.findViewById(R.id.mobilenoreftwodesctxtvw);
        TextView emailIdRefTwoDescTxtvw = (TextView) view.findViewById(R.id.emailidreftwodesctxtvw);

        TextView referenceThreeTitleTxtvw = (TextView) view.findViewById(R.id.refthreetitletxtvw);
        TextView companyNameRefThreeTitleTxtvw = (TextView) view.findViewById(R.id.cmpnynamerefthreetitletxtvw);
        TextView nameRefThreeTitleTxtvw = (TextView) view.findViewById(R.id.namerefthreetitletxtvw);
        TextView mobileNoRefThreeTitleTxtvw = (TextView) view.findViewById(R.id.mobilenorefthreetitletxtvw);
        TextView emailIdRefThreeTitleTxtvw = (TextView) view.findViewById(R.id.emailidrefthreetitletxtvw);
        TextView companyNameRefThreeDescTxtvw = (TextView) view.findViewById(R.id.cmpnynamerefthreedesctxtvw);
        TextView nameRefThreeDescTxtvw = (TextView) view.findViewById(R.id.namerefthreedesctxtvw);
        TextView mobileNoRefThreeDescTxtvw = (TextView) view.findViewById(R.id.mobilenorefthreedesctxtvw);
        TextView emailIdRefThreeDescTxtvw = (TextView) view.findViewById(R.id.emailidrefthreedesctxtvw);


        // Block headings use the medium weight. Every label and value below uses the light weight.
        referenceOneTitleTxtvw.setTypeface(roboto_medium_font);
        referenceTwoTitleTxtvw.setTypeface(roboto_medium_font);
        referenceThreeTitleTxtvw.setTypeface(roboto_medium_font);

        companyNameRefOneTitleTxtvw.setTypeface(roboto_light_font);
        companyNameRefTwoTitleTxtvw.setTypeface(roboto_light_font);
        companyNameRefThreeTitleTxtvw.setTypeface(roboto_light_font);
        nameRefOneTitleTxtvw.setTypeface(roboto_light_font);
        nameRefTwoTitleTxtvw.setTypeface(roboto_light_font);
        nameRefThreeTitleTxtvw.setTypeface(roboto_light_font);
        mobileNoRefOneTitleTxtvw.setTypeface(roboto_light_font);
        mobileNoRefTwoTitleTxtvw.setTypeface(roboto_light_font);
        mobileNoRefThreeTitleTxtvw.setTypeface(roboto_light_font);
        emailIdRefOneTitleTxtvw.setTypeface(roboto_light_font);
        emailIdRefTwoTitleTxtvw.setTypeface(roboto_light_font);
        emailIdRefThreeTitleTxtvw.setTypeface(roboto_light_font);

        companyNameRefOneDescTxtvw.setTypeface(roboto_light_font);
        companyNameRefTwoDescTxtvw.setTypeface(roboto_light_font);
        companyNameRefThreeDescTxtvw.setTypeface(roboto_light_font);
        nameRefOneDescTxtvw.setTypeface(roboto_light_font);
        nameRefTwoDescTxtvw.setTypeface(roboto_light_font);
        nameRefThreeDescTxtvw.setTypeface(roboto_light_font);
        mobileNoRefOneDescTxtvw.setTypeface(roboto_light_font);
        mobileNoRefTwoDescTxtvw.setTypeface(roboto_light_font);
        mobileNoRefThreeDescTxtvw.setTypeface(roboto_light_font);
        emailIdRefOneDescTxtvw.setTypeface(roboto_light_font);
        emailIdRefTwoDescTxtvw.setTypeface(roboto_light_font);
        emailIdRefThreeDescTxtvw.setTypeface(roboto_light_font);


        // A JSONException from a missing index or key stops the fill at that statement. Fields set
        // before it keep their text, and every later one keeps its layout text. Example: with two
        // entries, blocks one and two are filled, getJSONObject(2) throws, and block three stays
        // as in the layout. If entry 0 has no "ref_email", only its company name, name and mobile
        // are set.
        try {
            // When the array is null no text is set at all, so every value view shows its layout
            // contents.
            if (SingletonActivity.referencejsonArray != null) {


                // Array position decides the block: entry 0 fills block one, 1 fills two, 2 fills
                // three. Entries past index 2 are never shown.
                companyNameRefOneDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(0).getString("ref_company_name"));
                nameRefOneDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(0).getString("ref_name"));
                mobileNoRefOneDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(0).getString("ref_mobile"));
                emailIdRefOneDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(0).getString("ref_email"));

                companyNameRefTwoDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(1).getString("ref_company_name"));
                nameRefTwoDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(1).getString("ref_name"));
                mobileNoRefTwoDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(1).getString("ref_mobile"));
                emailIdRefTwoDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(1).getString("ref_email"));

                companyNameRefThreeDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(2).getString("ref_company_name"));
                nameRefThreeDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(2).getString("ref_name"));
                mobileNoRefThreeDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(2).getString("ref_mobile"));
                emailIdRefThreeDescTxtvw.setText(SingletonActivity.referencejsonArray.getJSONObject(2).getString("ref_email"));

            }
        } catch (JSONException e) {
            // The failure is only printed. The user sees no message, and the partly filled view is
            // still returned.
            e.printStackTrace();
        }

        return view;
    }
}
