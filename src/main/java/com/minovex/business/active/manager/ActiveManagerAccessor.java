/*
 * Lets code outside the package assign the DAO that ActiveManager's trophy methods need.
 */
package com.minovex.business.active.manager;

import com.minovex.data.db.dao.ActiveMedalDao;

public final class ActiveManagerAccessor {
    public static void setActiveDao(ActiveManager activeManager, ActiveMedalDao activeDao) {
        activeManager.activeDao = activeDao;
    }
}
