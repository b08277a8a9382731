package com.synetec.handscanner.mymodel;

/** A row of a product demand panel. */
public class ProdDemandInfoModle {
}
