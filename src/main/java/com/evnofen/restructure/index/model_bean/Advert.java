/*
 * Holds one advert's display order and the address it points to.
 */
package com.evnofen.restructure.index.model_bean;

/**
 * 广告
 */

public class Advert {

    public int showOrder;
    public String url;
}
