/*
 * Serializable, so it can be passed between screens in an Intent.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/** The shop a part is shown for. */
public class ShopCompanyInfo implements Serializable {
    public String companyname;
    public String micrologo;
    public String telephone;
}
