/*
 * Declares an empty public class that has no fields, methods or constructors.
 */
package com.synetec.wms.task.urgent;

public class A {

}
