// Stand-in for Gprinter's printing service interface com.gprinter.aidl.GpService (not served by
// any registry). The code only hands it on; nothing here binds to a printer service.
package com.gprinter.aidl;

/**
 * No methods are declared, unlike Gprinter's interface, which opens ports and sends commands.
 */
public interface GpService extends android.os.IInterface {
}
