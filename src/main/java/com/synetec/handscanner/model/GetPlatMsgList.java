package com.synetec.handscanner.model;

import java.io.Serializable;

/** A platform message, handed to its detail screen. */
public class GetPlatMsgList implements Serializable {
}
