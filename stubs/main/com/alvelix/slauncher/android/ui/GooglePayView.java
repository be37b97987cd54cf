// Stand-in for the launcher SDK's store purchase screen: it holds the game's purchase callback.
package com.alvelix.slauncher.android.ui;

import com.alvelix.callback.IRequestPurchase;

public class GooglePayView {

    public static IRequestPurchase mPurchase = null;
}
