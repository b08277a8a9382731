/*
 * Single-method interface, so a lambda can serve as the callback.
 */
package com.synetec.handscannerupdate.interface_modle;

/**
 * Hands back the MD5 of the device id once it is known.
 */
public interface IDeviceSucess {
    void sucess(String deviceIDMD5);
}
