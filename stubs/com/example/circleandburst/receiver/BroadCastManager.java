/* Stand-in for the circle-and-burst community module (not in this tree): its broadcasts, sent within the app. */
package com.example.circleandburst.receiver;

import android.content.Context;
import android.content.Intent;

public class BroadCastManager {

    private static final BroadCastManager instance = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return instance;
    }

    public void sendBroadCast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
