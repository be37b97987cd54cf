// Stand-in for the launcher SDK's floating button: a plain orange placeholder with its name on it.
package com.alvelix.slauncher.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class AlveLixButton extends Button {

    public AlveLixButton(Context context) {
        super(context);
        setText("AlveLix");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xD0, 0x50, 0x00));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        AlveLixLauncherClient.mSgameButton = this;
    }
}
