/*
 * On application start, reads an asset, decodes its text with OooO00o_2.OooO0O0 and adds each
 * string of the resulting JSON array to OooO00o_3 of the shared OooO0O0_2 instance. It then starts
 * a background HandlerThread that runs OooO0OO_2 after one second, and registers activity
 * lifecycle callbacks.
 */
package com.hm.speedremoveads;

import OooO00o.OooO00o_2;

import OooO0OO.OooO0O0_2;
import OooO0OO.OooO0OO_2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class RMApplication extends ThemeApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
        OooO0O0_2 instance = OooO0O0_2.OooO00o();

        instance.getClass();
        try {
            // Read the encoded asset, decode it and collect its JSON array entries
            InputStream open = getAssets().open(OooO00o_2.OooO0O0("", ""));
            StringBuffer buffer = new StringBuffer();
            // If the asset stream is null, the buffer stays empty and the decode step below is
            // skipped.
            if (open != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined with no separator, so line breaks in the asset do not reach
                    // the decoder.
                    buffer.append(readLine);
                }
                open.close();
            }
            if (!TextUtils.isEmpty(buffer.toString())) {
                String decoded = OooO00o_2.OooO0O0(buffer.toString(), OooO00o_2.OooO0O0("", ""));
                JSONArray jSONArray = new JSONArray(decoded);
                for (int i = 0; i < jSONArray.length(); i++) {
                    instance.OooO00o_3.add(jSONArray.getString(i));
                }
            }
        } catch (Exception e) {
            // Any failure is caught here, so the thread and callbacks below are still set up, and
            // entries added before the failure stay.
            e.printStackTrace();
        }
        HandlerThread handlerThread = new HandlerThread(OooO00o_2.OooO0O0("", ""));
        handlerThread.start();
        // The task runs on the new thread's looper, not the main thread, 1000 ms after this call.
        new Handler(handlerThread.getLooper()).postDelayed(new OooO0OO_2(this, 1), 1000L);
        registerActivityLifecycleCallbacks(new OooO0OO.OooO00o_2());
    }
}
