/*
 * Reads the current mode from PowerManager rather than from the intent, so a repeated or late
 * broadcast still leads to the state the device is in now.
 */
package com.ralretra.weatherforecastlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ralretra.weatherforecastlive.utils.WidgetRefresher;
import com.ralretra.weatherforecastlive.widgets.WidgetHelper;

// Stops the clock ticks in power-save mode and starts them again when it ends.
public class PowerSaveModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            WidgetHelper.unregisterClockReceiver(context);
        } else {
            WidgetHelper.registerClockReceiver(context);
            // A redraw is sent at once because the time shown may have gone stale while ticks were
            // stopped.
            WidgetRefresher.refreshWidgets(context);
        }
    }
}
