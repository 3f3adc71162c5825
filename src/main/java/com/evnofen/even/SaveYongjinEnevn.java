package com.evnofen.even;

/**
 * Fields are package-private, so only classes in com.evnofen.even can read or set them.
 */
public class SaveYongjinEnevn {
    int what;

    String message;
}
