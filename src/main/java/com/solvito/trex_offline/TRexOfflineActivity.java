/*
 * Shows the game full screen: on creation it builds a TRexOfflineView with no layout attributes
 * and makes it the whole content view.
 */
package com.solvito.trex_offline;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public final class TRexOfflineActivity extends AppCompatActivity {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TRexOfflineView view = new TRexOfflineView(this, null);
        setContentView(view);
    }
}
