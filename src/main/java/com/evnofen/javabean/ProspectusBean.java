/*
 * Holds a single private string field and exposes no accessor for it.
 */
package com.evnofen.javabean;

public class ProspectusBean {

    private String picurl;
}
