/*
 * Opens HomeActivity with a HomeBackMsg stored under the "homeMsg" extra, and reads it back on the
 * receiving side. The write and the read share that key, so both must change together. The
 * transition variant also plays custom enter and exit animations.
 */
package com.minovex.route.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.route.msg.HomeBackMsg;

public class HomeRouter {

    public static HomeBackMsg getHomeMsg(Intent intent) {
        // Returns null when the extra is absent; any other type stored under "homeMsg" makes the
        // cast throw ClassCastException.
        return (HomeBackMsg) intent.getSerializableExtra("homeMsg");
    }

    public static void startHome(Context context, HomeBackMsg msg) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("homeMsg", msg);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity for overridePendingTransition, which runs after
     * startActivity, so a non-Activity context throws ClassCastException.
     */
    public static void startHomeWithTransition(Context context, HomeBackMsg msg) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("homeMsg", msg);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.activity_result_in, R.anim.activity_result_out);
    }

}
