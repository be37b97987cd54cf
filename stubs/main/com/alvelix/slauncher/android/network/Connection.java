// Stand-in for the launcher SDK's account server (a sign-in and billing service, not rebuilt here):
// accounts, the last login and the quick purchase item live in memory.
package com.alvelix.slauncher.android.network;

import com.alvelix.network.Credentials;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.data.User;
import com.alvelix.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Connection {

    public static final String ACCOUNT_SGAME = "sgame";
    public static final String ACCOUNT_DEVICEID = "deviceid";
    public static final String ACCOUNT_MOBILE = "mobile";

    public static boolean mIsFirstLogin = true;

    public static String quickPurchaseItemId = null;
    public static String quickPurchaseItemName = null;
    public static int quickPurchaseAmount = 0;

    // Accounts by type and name, and their users by the credentials issued to them.
    private static final Map<String, Credentials> accounts = new HashMap<>();
    private static final Map<Credentials, User> users = new HashMap<>();

    private static Credentials credentials = null;
    private static User currentUser = null;

    public interface IRequestHandler {
        void onError(Error error, String json);

        void onComplete(RequestResult result);
    }

    public static Credentials getCredentials() {
        return credentials;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void RegisterOpenIdUser(String token, String userName, String type, String fullName,
            String eMail, IRequestHandler handler) {
        if (Utils.isEmpty(userName)) {
            handler.onError(new Error(1, "Tên đăng nhập trống"), null);
            return;
        }
        String key = type + ":" + userName;
        Credentials account = accounts.get(key);
        int code = 0;
        if (account == null) {
            account = new Credentials(type, UUID.randomUUID().toString(), UUID.randomUUID().toString());
            accounts.put(key, account);
            users.put(account, new User(users.size() + 1, userName));
            code = 1;
        }
        login(account, code, handler);
    }

    public static void LoginSgameAccount(String token, String secret, IRequestHandler handler) {
        for (Credentials account : users.keySet()) {
            if (ACCOUNT_SGAME.equals(account.userType) && account.getOAuthToken().equals(token)
                    && account.getOAuthTokenSecret().equals(secret)) {
                login(account, 0, handler);
                return;
            }
        }
        handler.onError(new Error(1, "Sai thông tin đăng nhập"), null);
    }

    private static void login(Credentials account, int code, IRequestHandler handler) {
        credentials = account;
        currentUser = users.get(account);
        mIsFirstLogin = false;
        handler.onComplete(new RequestResult(code));
    }

    public static void makeInfoQuickPurchase(String itemId, String itemName, int amount) {
        quickPurchaseItemId = itemId;
        quickPurchaseItemName = itemName;
        quickPurchaseAmount = amount;
    }
}
