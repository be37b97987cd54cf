// Stand-in for the launcher SDK's user.
package com.alvelix.slauncher.data;

public class User {

    public final String username;
    public final int uid;
    public int cash = 0;

    public User(int uid, String username) {
        this.uid = uid;
        this.username = username;
    }
}
