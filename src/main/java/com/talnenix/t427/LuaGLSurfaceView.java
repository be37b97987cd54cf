/*
 * Cocos2dxGLSurfaceView subclass that only passes its Context to the parent.
 */
package com.talnenix.t427;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

    public LuaGLSurfaceView(Context context) {
        super(context);
    }
}
