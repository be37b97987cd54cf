// Stand-in for the launcher SDK's quick purchase screen (billing, not rebuilt here): it shows the
// item that Connection keeps and answers unpaid, calling no purchase callback.
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alvelix.callback.IRequestQuickPurchase;
import com.alvelix.slauncher.android.network.Connection;

public class QuickPurchaseView extends Activity {

    public static IRequestQuickPurchase mQuickPurchase = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView item = new TextView(this);
        item.setText(Connection.quickPurchaseItemName + " (" + Connection.quickPurchaseItemId + "): "
                + Connection.quickPurchaseAmount);
        setContentView(item);
    }
}
