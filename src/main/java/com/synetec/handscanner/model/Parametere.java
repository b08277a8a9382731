/*
 * Name and Value pair; Value is Object, so any type can be sent.
 */
package com.synetec.handscanner.model;

/** One named parameter of a Paramats. */
public class Parametere {
    public String Name;
    public Object Value;

    /**
     * No-argument constructor leaves both fields null, for reflective creation.
     */
    public Parametere() {
    }

    public Parametere(String name, Object value) {
        Name = name;
        Value = value;
    }
}
