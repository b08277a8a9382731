package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * A chosen key of a basis list; the closing-date screen only holds one.
 */
public class KeyModel implements Serializable {
}
