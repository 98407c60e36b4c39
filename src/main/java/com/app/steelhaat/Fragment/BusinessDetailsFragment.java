/*
 * Shows the signed-in user's business profile and bank details. The values are read from JSON held
 * in static fields of SingletonActivity, so stuserprofjson must already hold the profile object
 * when this view is created. The fragment inflates a layout of paired title and value text views,
 * applies Roboto fonts loaded from assets, and then copies the JSON fields into the value views.
 * It makes no network call of its own, and the shared JSON state is only read here.
 */
package com.app.steelhaat.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDetailsFragment extends Fragment {

    Typeface roboto_light_font,roboto_medium_font;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dumps both shared JSON objects to standard output on every view creation.
        System.out.println("ST USER JSON IN BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserjson);
        System.out.println("ST USER PROF JSON IN BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);

        // Both typefaces are loaded from the APK assets on each onCreateView, so the asset paths
        // must exist or creation fails.
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.business_details_fragment, container, false);

        // Title labels; their texts come from the layout, and only their fonts are set here.
        TextView pannotxtvw = (TextView) v.findViewById(R.id.pannotxtvw);
        TextView cintitletxtvw = (TextView) v.findViewById(R.id.cintitletxtvw);
        TextView vattintitletxtvw = (TextView) v.findViewById(R.id.vattintitletxtvw);
        TextView ecccodetitletxtvw = (TextView) v.findViewById(R.id.ecccodetitletxtvw);
        TextView exciserangetitletxtvw = (TextView) v.findViewById(R.id.exciserangetitletxtvw);
        TextView excisedivisiontitletxtvw = (TextView) v.findViewById(R.id.excisedivisiontitletxtvw);
        TextView billingaddtitletxtvw = (TextView) v.findViewById(R.id.billingaddtitletxtvw);
        TextView citytitletxtvw = (TextView) v.findViewById(R.id.citytitletxtvw);
        TextView statetitletxtvw = (TextView) v.findViewById(R.id.statetitletxtvw);
        TextView pincodetitletxtvw = (TextView) v.findViewById(R.id.pincodetitletxtvw);
        TextView excisecommisioneratetitletxtvw = (TextView) v.findViewById(R.id.excisecommisioneratetitletxtvw);
        TextView establishingdatetitletxtvw = (TextView) v.findViewById(R.id.establishingdatetitletxtvw);
        TextView bankdetailstitletxt = (TextView) v.findViewById(R.id.bankdetailstitletxt);
        TextView banknametitletxtvw = (TextView) v.findViewById(R.id.banknametitletxtvw);
        TextView bankbranchtitletxtvw = (TextView) v.findViewById(R.id.bankbranchtitletxtvw);
        TextView bankaccnumtitletxtvw = (TextView) v.findViewById(R.id.bankaccnumtitletxtvw);
        TextView ifsctitletxtvw = (TextView) v.findViewById(R.id.ifsctitletxtvw);

        // Value views that receive the profile data below; the excise range, division and
        // commissionerate views get a font but no text in this method.
        TextView pannotxtvw_desc = (TextView) v.findViewById(R.id.pannodesctxtvw);
        TextView cindesctxtvw = (TextView) v.findViewById(R.id.cindesctxtvw);
        TextView vattindesctxtvw = (TextView) v.findViewById(R.id.vattindesctxtvw);
        TextView ecccodedesctxtvw = (TextView) v.findViewById(R.id.ecccodedesctxtvw);
        TextView exciserangedesctxtvw = (TextView) v.findViewById(R.id.exciserangedesctxtvw);
        TextView excisedivisiondesctxtvw = (TextView) v.findViewById(R.id.excisedivisiondesctxtvw);
        TextView billingadddesctxtvw = (TextView) v.findViewById(R.id.billingadddesctxtvw);
        TextView citydesctxtvw = (TextView) v.findViewById(R.id.citydesctxtvw);
        TextView statedesctxtvw = (TextView) v.findViewById(R.id.statedesctxtvw);
        TextView pincodedesctxtvw = (TextView) v.findViewById(R.id.pincodedesctxtvw);
        TextView excisecommisioneratedesctxtvw = (TextView) v.findViewById(R.id.excisecommisioneratedesctxtvw);
        TextView establishingdatedesctxtvw = (TextView) v.findViewById(R.id.establishingdatedesctxtvw);

        TextView banknamedesctxtvw = (TextView) v.findViewById(R.id.banknamedesctxtvw);
        TextView bankbranchdesctxtvw = (TextView) v.findViewById(R.id.bankbranchdesctxtvw);
        TextView bankaccnumdesctxtvw = (TextView) v.findViewById(R.id.bankaccnumdesctxtvw);
        TextView ifscdesctxtvw = (TextView) v.findViewById(R.id.ifscdesctxtvw);

        pannotxtvw.setTypeface(roboto_light_font);
        cintitletxtvw.setTypeface(roboto_light_font);
        vattintitletxtvw.setTypeface(roboto_light_font);
        ecccodetitletxtvw.setTypeface(roboto_light_font);
        exciserangetitletxtvw.setTypeface(roboto_light_font);
        excisedivisiontitletxtvw.setTypeface(roboto_light_font);
        billingaddtitletxtvw.setTypeface(roboto_light_font);
        citytitletxtvw.setTypeface(roboto_light_font);
        statetitletxtvw.setTypeface(roboto_light_font);
        pincodetitletxtvw.setTypeface(roboto_light_font);
        excisecommisioneratetitletxtvw.setTypeface(roboto_light_font);
        establishingdatetitletxtvw.setTypeface(roboto_light_font);

        // Only the bank section heading uses the medium weight; every other label and value uses
        // the light weight.
        bankdetailstitletxt.setTypeface(roboto_medium_font);

        banknametitletxtvw.setTypeface(roboto_light_font);
        bankbranchtitletxtvw.setTypeface(roboto_light_font);
        bankaccnumtitletxtvw.setTypeface(roboto_light_font);
        ifsctitletxtvw.setTypeface(roboto_light_font);

        pannotxtvw_desc.setTypeface(roboto_light_font);
        cindesctxtvw.setTypeface(roboto_light_font);
        vattindesctxtvw.setTypeface(roboto_light_font);
        ecccodedesctxtvw.setTypeface(roboto_light_font);
        exciserangedesctxtvw.setTypeface(roboto_light_font);
        excisedivisiondesctxtvw.setTypeface(roboto_light_font);
        billingadddesctxtvw.setTypeface(roboto_light_font);
        citydesctxtvw.setTypeface(roboto_light_font);
        statedesctxtvw.setTypeface(roboto_light_font);
        pincodedesctxtvw.setTypeface(roboto_light_font);
        excisecommisioneratedesctxtvw.setTypeface(roboto_light_font);
        establishingdatedesctxtvw.setTypeface(roboto_light_font);

        banknamedesctxtvw.setTypeface(roboto_light_font);
        bankbranchdesctxtvw.setTypeface(roboto_light_font);
        bankaccnumdesctxtvw.setTypeface(roboto_light_font);
        ifscdesctxtvw.setTypeface(roboto_light_font);

        // All lookups share one try block, so the first missing key throws JSONException and skips
        // every field after it, while the fields already set keep their text.
        try {
            // These four fields are set with no null check, so a JSON null shows as the text
            // "null".
            pannotxtvw_desc.setText(SingletonActivity.stuserprofjson.getString("pan"));
            cindesctxtvw.setText(SingletonActivity.stuserprofjson.getString("cin"));
            vattindesctxtvw.setText(SingletonActivity.stuserprofjson.getString("vat"));
            ecccodedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("excise_ecc_code"));
            // getString turns a JSON null into the string "null", so this check skips server nulls
            // and leaves the layout's default text; for example, a null billing_city leaves
            // citydesctxtvw unchanged.
            if(!SingletonActivity.stuserprofjson.getString("billing_address").equalsIgnoreCase("null")){
            billingadddesctxtvw.setText(SingletonActivity.stuserprofjson.getString("billing_address"));}
            if(!SingletonActivity.stuserprofjson.getString("billing_city").equalsIgnoreCase("null")){
            citydesctxtvw.setText(SingletonActivity.stuserprofjson.getString("billing_city"));}
            if(!SingletonActivity.stuserprofjson.getString("billing_state").equalsIgnoreCase("null")){
            statedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("billing_state"));}
            if(!SingletonActivity.stuserprofjson.getString("billing_pincode").equalsIgnoreCase("null")){
            pincodedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("billing_pincode"));}
            if(!SingletonActivity.stuserprofjson.getString("establishment_date").equalsIgnoreCase("null")){
            establishingdatedesctxtvw.setText(SingletonActivity.stuserprofjson.getString("establishment_date"));}
            // Each pass overwrites the same four views, so only the last bank entry stays visible;
            // with two entries, the second one is shown. An empty or absent array leaves the
            // layout's default bank text.
            if (SingletonActivity.bank_data_ja != null && SingletonActivity.bank_data_ja.length() > 0) {
                for (int i = 0; i < SingletonActivity.bank_data_ja.length(); i++) {
                    JSONObject obj_bank_details = SingletonActivity.bank_data_ja.getJSONObject(i);

                    banknamedesctxtvw.setText(obj_bank_details.getString("bank_account_name").trim());
                    bankbranchdesctxtvw.setText(obj_bank_details.getString("bank_branch_name").trim());
                    bankaccnumdesctxtvw.setText(obj_bank_details.getString("bank_account_number").trim());
                    ifscdesctxtvw.setText(obj_bank_details.getString("bank_ifsc_code").trim());
                }
            }

        }catch (JSONException e){
            // The error is only printed, and the view is still returned with whatever was filled
            // in before the failure.
            e.printStackTrace();
        }
        return v;
    }
}
