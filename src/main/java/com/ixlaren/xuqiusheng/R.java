package com.ixlaren.xuqiusheng;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
}
