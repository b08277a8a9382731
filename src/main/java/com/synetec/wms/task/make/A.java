/*
 * Declares an empty public class with no fields or methods.
 */
package com.synetec.wms.task.make;

public class A {
}
