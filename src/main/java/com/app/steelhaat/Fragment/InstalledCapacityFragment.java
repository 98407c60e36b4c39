/*
 * Shows the daily capacity for four materials (pellet, sponge iron, ingot and billet) in a fixed
 * table, taking the numbers from a JSON array held statically on SingletonActivity. onCreateView
 * loads two Roboto fonts from the app's assets and inflates the layout. It puts the medium font on
 * the two column headers and the light font on every row. It then walks the array and writes
 * "<capacity> mt/day" into the row whose category matches. The array has to be filled before this
 * view is created, because the fragment reads it only once and never refreshes it.
 */
package com.app.steelhaat.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InstalledCapacityFragment extends Fragment {

    Typeface roboto_light_font,roboto_medium_font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both typefaces are built from assets each time the view is created, so getActivity()
        // must already be non-null here.
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");

        /*Inflate Layout*/
        View view = inflater.inflate(R.layout.installed_capacity_fragment,container,false);

        /*TextView*/
        TextView typeofmaterialtitletxtvw = (TextView)view.findViewById(R.id.typeofmaterialtitletxtvw);
        TextView capacitytitletxtvw = (TextView)view.findViewById(R.id.capacitytitletxtvw);

        TextView pellettitletxtvw = (TextView)view.findViewById(R.id.pellettitletxtvw);
        TextView spongeirontitletxtvw = (TextView)view.findViewById(R.id.spongeirontitletxtvw);
        TextView ingotstitletxtvw = (TextView)view.findViewById(R.id.ingotstitletxtvw);
        TextView billetstitletxtvw = (TextView)view.findViewById(R.id.billetstitletxtvw);

        TextView pelletdesctxtvw = (TextView)view.findViewById(R.id.pelletdesctxtvw);
        TextView spongeirondesctxtvw = (TextView)view.findViewById(R.id.spongeirondesctxtvw);
        TextView ingotsdesctxtvw = (TextView)view.findViewById(R.id.ingotsdesctxtvw);
        TextView billetsdesctxtvw = (TextView)view.findViewById(R.id.billetsdesctxtvw);

        /*Set Fonts On TextView*/
        typeofmaterialtitletxtvw.setTypeface(roboto_medium_font);
        capacitytitletxtvw.setTypeface(roboto_medium_font);

        pellettitletxtvw.setTypeface(roboto_light_font);
        spongeirontitletxtvw.setTypeface(roboto_light_font);
        ingotstitletxtvw.setTypeface(roboto_light_font);
        billetstitletxtvw.setTypeface(roboto_light_font);

        pelletdesctxtvw.setTypeface(roboto_light_font);
        spongeirondesctxtvw.setTypeface(roboto_light_font);
        ingotsdesctxtvw.setTypeface(roboto_light_font);
        billetsdesctxtvw.setTypeface(roboto_light_font);

        /*SHOW CAPACITIES FROM THE STORED JSONARRAY*/
        try {
            // When the array is null, no row is written and every description keeps the text the
            // layout gives it.
            if (SingletonActivity.installedCapacityjsonArray!=null){

                System.out.println("InstalledCapacity 1111 ==> "+SingletonActivity.installedCapacityjsonArray);

                // Entries with a category outside the four known ones are skipped. A later entry
                // with the same category overwrites an earlier one, so two "Billet" entries with
                // capacities 50 and then 80 leave the billet row showing "80 mt/day".
                for (int i=0; i<SingletonActivity.installedCapacityjsonArray.length(); i++){

                    JSONObject installed_post=SingletonActivity.installedCapacityjsonArray.getJSONObject(i);

                    // The match ignores case, so "billet" or "BILLET" also fills this row. An
                    // entry with no "category" or "capacity" key throws JSONException.
                    if (installed_post.getString("category").equalsIgnoreCase("Billet")){
                        billetsdesctxtvw.setText(installed_post.getString("capacity")+" mt/day");
                    }
                    else if (installed_post.getString("category").equalsIgnoreCase("Sponge Iron")){
                        spongeirondesctxtvw.setText(installed_post.getString("capacity")+" mt/day");
                    }
                    else if (installed_post.getString("category").equalsIgnoreCase("Ingot")){
                        ingotsdesctxtvw.setText(installed_post.getString("capacity")+" mt/day");
                    }
                    else if (installed_post.getString("category").equalsIgnoreCase("Iron Pellet")){
                        pelletdesctxtvw.setText(installed_post.getString("capacity")+" mt/day");
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early, and rows already written keep their text. The
            // error message is shown as a toast, and the view is still returned.
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
