/*
 * Shows the bound card number from the idNumber extra and opens Activity_BindCardSetPassWord with
 * type 2 from the change-card button. This screen stays on the back stack while listening on the
 * default EventBus, and finishes itself when the string event closebindcard arrives, so a later
 * screen of the flow can close it.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * The bound bank card: shows the card number passed as "idNumber". "更换银行卡" verifies the card
 * password (Activity_BindCardSetPassWord type 2) and then binds a new card; this screen closes
 * when Activity_BindCard posts "closebindcard".
 */
public class Activity_BindCardOK extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcardok);
        // Registered in onCreate and unregistered in onDestroy, so events arrive for the
        // activity's whole life, also while later screens cover it.
        EventBus.getDefault().register(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.cardnumber)).setText(getIntent().getStringExtra("idNumber"));
        findViewById(R.id.changecard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_BindCardOK.this, Activity_BindCardSetPassWord.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted String; any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if ("closebindcard".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep a reference to the finished activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
