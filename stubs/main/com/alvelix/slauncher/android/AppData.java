// Stand-in for the launcher SDK's app data: the login screen only names the type.
package com.alvelix.slauncher.android;

public class AppData {
}
