// Stand-in for Gprinter's com.gprinter.command.GpUtils (not served by any registry): the same
// byte-list conversion as com.tools.command.GpUtils.
package com.gprinter.command;

public class GpUtils extends com.tools.command.GpUtils {
}
