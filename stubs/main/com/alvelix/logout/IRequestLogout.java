// Stand-in for the launcher SDK's logout callback.
package com.alvelix.logout;

public interface IRequestLogout {
    void onError();

    void onBeginLogout();
}
