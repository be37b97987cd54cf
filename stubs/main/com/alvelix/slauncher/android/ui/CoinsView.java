// Stand-in for the launcher SDK's coins screen: it holds the game's add-coin callback.
package com.alvelix.slauncher.android.ui;

import com.alvelix.callback.IRequestAddCoin;

public class CoinsView {

    public static IRequestAddCoin mAddCoin = null;
}
