/*
 * Each broadcast it receives triggers the same redraw of the widgets; the intent is never read, so
 * every registered action has the same effect.
 */
package com.ralretra.weatherforecastlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretra.weatherforecastlive.utils.WidgetRefresher;

// Redraws the widgets on each clock action it is registered for, so their date and time follow it.
public class ClockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetRefresher.refreshWidgets(context);
    }
}
