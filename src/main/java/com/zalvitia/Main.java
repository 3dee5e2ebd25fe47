/*
 * Stores this activity in SharedData as the shared context, starts OverlayShowingService, and
 * finishes at once without showing a screen.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvitia.utils.SharedData;

public class Main extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        SharedData.getInstanse().setContext(this);
        
        Intent svc = new Intent(this, OverlayShowingService.class);

		startService(svc);
        finish();
    }
}
