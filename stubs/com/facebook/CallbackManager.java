package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook core SDK's CallbackManager (not served here). No Facebook activity
 * is ever started, so no activity result belongs to it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
