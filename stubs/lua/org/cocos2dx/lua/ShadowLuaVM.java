// Stand-in for the engine's Lua VM (native, not here): a Robolectric shadow of AndroidUtils that
// keeps, in order, each chunk handed to excuteLuaCode and logs it.
package org.cocos2dx.lua;

import android.util.Log;

import com.talnenix.t427.AndroidUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AndroidUtils.class)
public class ShadowLuaVM {

    public static final List<String> chunks = new ArrayList<>();

    @Implementation
    protected static void excuteLuaCode(String luaCode) {
        Log.d("Lua", luaCode);
        chunks.add(luaCode);
    }
}
