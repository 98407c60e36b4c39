package com.app.steelhaat.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.steelhaat.APIName;
import com.app.steelhaat.AddNewOfferLiveTradeActivity;
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SellActivity;
import com.app.steelhaat.SingletonActivity;
import com.app.steelhaat.UtilsDialog;

/**
 * Sell page 0, "Today's Offer". The list, its rows (view, edit, delete, promo) and the promotion
 * dialogs live in SellActivity; this page hands it its ListView and asks it for the list.
 */
public class SellTodaysOfferFragment extends Fragment {
    ListView selltodaysofferlistvw;
    RelativeLayout sellrelative, addpromorelative;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr;
    UtilsDialog util = new UtilsDialog();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sell_todays_offer, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        selltodaysofferlistvw = (ListView) rootView.findViewById(R.id.selltodaysofferlistvw);
        sellrelative = (RelativeLayout) rootView.findViewById(R.id.sellrelative);
        addpromorelative = (RelativeLayout) rootView.findViewById(R.id.addpromorelative);

        sellrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode: the form is in edit mode only while isUpdateClicked is set.
                SingletonActivity.isUpdateClicked = false;
                startActivity(new Intent(getActivity(), AddNewOfferLiveTradeActivity.class));
            }
        });

        addpromorelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SellActivity) getActivity()).AddNewPromoDialog();
            }
        });
        return rootView;
    }

    /**
     * Fetched on every resume, so the list is fresh after the offer form closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SellActivity) getActivity()).selltodaysofferlistvw = selltodaysofferlistvw;
        if (NetworkUtility.checkConnectivity(getActivity())) {
            String url = APIName.URL + "/seller/getTodaysOffer?user_code=" + userCodestr;
            System.out.println("SELLER TODAY'S OFFER URL IS---" + url);
            ((SellActivity) getActivity()).SellerTodaysOfferAPI(url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }
    }
}
