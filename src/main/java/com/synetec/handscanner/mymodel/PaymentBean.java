package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/** A payment asked for by a web page, handed to the payment screen. */
public class PaymentBean implements Serializable {
}
