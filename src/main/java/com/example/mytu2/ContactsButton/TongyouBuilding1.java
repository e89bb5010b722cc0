/*
 * Screen where the user types a name and a description, then hands both on to GroupBuilding
 * together with the btongshe flag it was started with. onCreate reads the flag before init wires
 * the finish button and the back image to the shared onClick, which dispatches on view id.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

public class TongyouBuilding1 extends Activity implements View.OnClickListener{
    private Boolean btongyou;
    private EditText tongyounameet,tongyoumiaoshuet;
    private TextView tongyouname,tongyoumiaoshu;
    private Button tongyoufinish;
    private ImageView tybuildback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout draw under a translucent status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tongyou_building);
        Intent intent=getIntent();
        // getExtras() must be non-null here; the flag is stored only to be forwarded unchanged.
        btongyou=intent.getExtras().getBoolean("btongshe");
        init();
    }
    private void init(){
        tongyounameet=(EditText)findViewById(R.id.tongyou_nameet);
        tongyoumiaoshuet=(EditText)findViewById(R.id.tongyou_miaoshuet);
        tongyoufinish=(Button)findViewById(R.id.tongyou_finish);
        tybuildback=(ImageView)findViewById(R.id.tybuild_img_back);
        tongyoufinish.setOnClickListener(this);
        tybuildback.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tongyou_finish:
                Intent intent = new Intent(TongyouBuilding1.this, GroupBuilding.class);
                intent.putExtra("btongshe",btongyou);
                intent.putExtra("tongyouname",tongyounameet.getText().toString());
                // Texts are sent exactly as typed, empty strings included, and this screen stays
                // on the back stack under GroupBuilding.
                intent.putExtra("tongyoumiaoshu",tongyoumiaoshuet.getText().toString());
                startActivity(intent);
                break;
            case R.id.tybuild_img_back:
                // Back closes the screen without sending anything on.
                finish();
                break;
        }
    }
}
