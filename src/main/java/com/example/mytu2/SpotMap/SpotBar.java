/*
 * Shows the spotsonbar layout as a plain activity with no further behaviour.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.os.Bundle;

import com.example.mytu2.R;

public class SpotBar extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spotsonbar);
    }
}
