/*
 * Declares an empty public class with no members.
 */
package com.synetec.wms.task.deliver_task;

public class A {
}
