// Stand-in for the Cocos2d-x engine's activity (a native renderer, not rebuilt here): it only shows
// the engine's view and hands out the running activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // No native library or renderer starts here, unlike in the engine.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public static Context getContext() {
        return sContext;
    }

    // The engine hides the system bars here; the stand-in has no full-screen mode to restore.
    public static void setSystemUI() {
    }
}
