// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): a plain Activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    // the engine hides the navigation buttons unless enabled; this stand-in draws no game screen to hide them from
    public void setEnableVirtualButton(boolean value) {
    }
}
