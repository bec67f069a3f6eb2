/*
 * Process-wide holder of a goods list, created lazily on the first getInstance call.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.List;

public final class ItemRegistry
{
    private static ItemRegistry instance = null;

    /**
     * Public, and getGoods returns this same live list, so changes made through either are shared.
     */
    public List<Goods> goods = new ArrayList<Goods>();

    protected ItemRegistry()
    {
        // Exists only to defeat instantiation.
    }

    public static synchronized ItemRegistry getInstance()
    {
        if(instance == null) {
            instance = new ItemRegistry();
        }
        return instance;
    }

    public final List<Goods> getGoods()
    {
        return goods;
    }
}
