/*
 * Single-method callback; implementations must handle a null file.
 */
package com.synetec.handscannerupdate.interface_modle;

import java.io.File;

/**
 * Hands back the compressed picture, or null when there was none.
 */
public interface ImageselectorUtilsSucess {
    void sucess(File file);
}
