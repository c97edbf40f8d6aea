/*
 * Starts MainActivity with a MainMsg under "msg" and, optionally, an "adFrom" string. It also
 * provides read-once getters for the receiving side. Each getter removes its extra after reading
 * it, so a second call on the same Intent returns null. Both getters also return null for a null
 * Intent or when reading throws.
 */
package com.minovex.route.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.route.msg.MainMsg;

public class MainRouter {

    public static MainMsg getMainMsg(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // The catch also covers a ClassCastException when some other type is stored under
            // "msg".
            MainMsg mainMsg = (MainMsg) intent.getSerializableExtra("msg");
            // Removing the extra means a later read of the same Intent gets null instead of
            // handling the message again.
            intent.removeExtra("msg");
            return mainMsg;
        } catch (Exception e) {
            return null;
        }
    }

    public static void startMain(Context context, MainMsg msg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    public static void startMainFromAd(Context context, MainMsg msg, String adFrom) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msg", msg);
        // A null or empty adFrom is not stored, so getAdFrom returns null in both cases.
        if (!TextUtils.isEmpty(adFrom)) {
            intent.putExtra("adFrom", adFrom);
        }
        context.startActivity(intent);
    }

    public static String getAdFrom(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            String adFrom = intent.getStringExtra("adFrom");
            intent.removeExtra("adFrom");
            return adFrom;
        } catch (Exception e) {
            return null;
        }
    }

}
