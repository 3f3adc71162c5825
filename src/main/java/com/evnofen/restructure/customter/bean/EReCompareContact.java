/*
 * Declares an empty class with no fields or methods.
 */
package com.evnofen.restructure.customter.bean;

public class EReCompareContact {
}
