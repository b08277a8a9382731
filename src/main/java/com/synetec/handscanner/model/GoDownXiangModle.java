package com.synetec.handscanner.model;

/** A box code of a stock-in or stock-out row. */
public class GoDownXiangModle {
}
