/*
 * Concrete manager that ActiveManager creates for jigsaw events; it adds no behaviour and both
 * overrides just call the inherited methods.
 */
package com.minovex.business.active.manager;

import com.minovex.business.active.bean.ActiveInfoBean;

/**
 * 空实现。
 */
public class DefaultActiveManager extends AbstractActiveManager {

    @Override
    public ActiveInfoBean getInfo() {
        return super.getInfo();
    }

    @Override
    public int getSortIndex() {
        return super.getSortIndex();
    }
}
