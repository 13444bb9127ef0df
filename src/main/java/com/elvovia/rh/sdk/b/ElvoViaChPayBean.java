package com.elvovia.rh.sdk.b;

/**
 * Pay result handed to IElvoViaOverallCallInter.onPayResult. The game only names the type.
 */
public class ElvoViaChPayBean {
}
