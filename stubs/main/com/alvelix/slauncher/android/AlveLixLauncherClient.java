// Stand-in for the launcher SDK's client (a sign-in and billing service, not rebuilt here): it keeps
// the game, server and role, and opens the login and quick purchase screens.
package com.alvelix.slauncher.android;

import android.app.Activity;
import android.content.Intent;

import com.alvelix.slauncher.android.ui.QuickPurchaseView;
import com.alvelix.slauncher.android.ui.SLoginActivity;

public class AlveLixLauncherClient {

    public static AlveLixButton mSgameButton = null;

    private static AlveLixLauncherClient instance = null;

    public int gameId = 0;
    public int serverId = 0;
    public int roleId = 0;

    public static AlveLixLauncherClient getInstance(Activity activity) {
        if (instance == null) {
            instance = new AlveLixLauncherClient();
        }
        return instance;
    }

    public void setClientData(Activity activity, int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void ShowLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SLoginActivity.class), requestCode);
    }

    public void ShowQuickPurchaseItem(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, QuickPurchaseView.class), requestCode);
    }
}
