/*
 * Screen that only inflates the activity_live_trade layout in onCreate, with no other behaviour.
 */
package com.app.steelhaat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LiveTradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_trade);


    }
}
