// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here):
// a plain Activity that keeps the one setting AppActivity gives it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    private boolean enableVirtualButton = true;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }
}
