// Stand-in for the launcher SDK's account register screen: a plain activity whose result the caller gets.
package com.alvelix.slauncher.android.ui;

import android.app.Activity;

public class AlveLixRegisterActivity extends Activity {
}
