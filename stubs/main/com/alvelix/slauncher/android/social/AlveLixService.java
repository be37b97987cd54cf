// Stand-in for the launcher SDK's service: it holds the game's logout callback.
package com.alvelix.slauncher.android.social;

import com.alvelix.logout.IRequestLogout;

public class AlveLixService {

    public static IRequestLogout logoutGame = null;
}
