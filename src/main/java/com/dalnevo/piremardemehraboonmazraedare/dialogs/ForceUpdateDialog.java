/*
 * Shows a titleless dialog that the back button and outside taps cannot close. It has two buttons:
 * one only cancels it, the other calls Utils.openAppRating and then cancels. Both views must exist
 * in layout_force_update_dialog, because their listeners are set right after findViewById.
 */
package com.dalnevo.piremardemehraboonmazraedare.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.dalnevo.piremardemehraboonmazraedare.Other.Utils;
import com.dalnevo.piremardemehraboonmazraedare.R;

public class ForceUpdateDialog extends Dialog {
    LinearLayout lCancel_force_update , lUpdate_force;

    public ForceUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_force_update_dialog);
        setCancelable(false);

        lCancel_force_update = findViewById(R.id.lCancel_force_update);
        lUpdate_force = findViewById(R.id.lUpdate_force);


        lCancel_force_update.setOnClickListener(v -> {
            cancel();
        });

        lUpdate_force.setOnClickListener(v -> {
            Utils.openAppRating(getContext());
            cancel();
        });
    }
}
