// Stand-in for the launcher SDK's callback of the same name.
package com.alvelix.callback;

public interface IRequestAddCoin {
    void onSuccess();

    void onError();
}
