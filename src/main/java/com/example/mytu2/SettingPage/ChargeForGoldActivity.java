/*
 * Shows six top-up amounts and opens PayWaysActivity for the one tapped. Each amount row puts the
 * same number string into both "VIPSPRICES" and "vipType", and also sets "Corn" to "corn". Tapping
 * rl_chargefor_gold closes the screen. This activity does not finish after starting payment, so
 * the menu is still there when the user comes back.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mytu2.R;

public class ChargeForGoldActivity extends Activity implements View.OnClickListener {
    private LinearLayout charge1,charge6,charge12,charge30,charge50,charge98;
    private RelativeLayout rl_chargefor_gold;
    /**
     * Replaced on every click, so extras from an earlier tap never carry over.
     */
    Intent chargeNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_charge_and_gold);
        charge1 = (LinearLayout) findViewById(R.id.charge1);
        charge6 = (LinearLayout) findViewById(R.id.charge6);
        charge12 = (LinearLayout) findViewById(R.id.charge12);
        charge30 = (LinearLayout) findViewById(R.id.charge30);
        charge50 = (LinearLayout) findViewById(R.id.charge50);
        charge98 = (LinearLayout) findViewById(R.id.charge98);
        rl_chargefor_gold = (RelativeLayout) findViewById(R.id.rl_chargefor_gold);

        charge1.setOnClickListener(this);
        charge6.setOnClickListener(this);
        charge12.setOnClickListener(this);
        charge30.setOnClickListener(this);
        charge50.setOnClickListener(this);
        charge98.setOnClickListener(this);
        rl_chargefor_gold.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The Intent is also built for the close case, but there it is never started.
        chargeNumbers = new Intent(this,PayWaysActivity.class);
        switch (v.getId()) {
            case R.id.rl_chargefor_gold:
                finish();
                break;
            case R.id.charge1:
                // For example, tapping charge6 sends VIPSPRICES "6" and vipType "6". The price and
                // the type are always the same string.
                chargeNumbers.putExtra("VIPSPRICES", "1");
                chargeNumbers.putExtra("vipType","1");
                chargeNumbers.putExtra("Corn","corn");
                // The payment screen is started without a request code, so no result comes back to
                // this activity.
                startActivity(chargeNumbers);
                break;
            case R.id.charge6:
                chargeNumbers.putExtra("VIPSPRICES", "6");
                chargeNumbers.putExtra("vipType","6");
                chargeNumbers.putExtra("Corn","corn");
                startActivity(chargeNumbers);
                break;
            case R.id.charge12:
                chargeNumbers.putExtra("VIPSPRICES", "12");
                chargeNumbers.putExtra("vipType","12");
                chargeNumbers.putExtra("Corn","corn");
                startActivity(chargeNumbers);
                break;
            case R.id.charge30:
                chargeNumbers.putExtra("VIPSPRICES", "30");
                chargeNumbers.putExtra("vipType","30");
                chargeNumbers.putExtra("Corn","corn");
                startActivity(chargeNumbers);
                break;
            case R.id.charge50:
                chargeNumbers.putExtra("VIPSPRICES", "50");
                chargeNumbers.putExtra("vipType","50");
                chargeNumbers.putExtra("Corn","corn");
                startActivity(chargeNumbers);
                break;
            case R.id.charge98:
                chargeNumbers.putExtra("VIPSPRICES", "98");
                chargeNumbers.putExtra("vipType","98");
                chargeNumbers.putExtra("Corn","corn");
                startActivity(chargeNumbers);
                break;
        }
    }
}
