// Stand-in for Gprinter's com.gprinter.command.LabelCommand (not served by any registry): the same
// TSPL label builder as com.tools.command.LabelCommand, whose commands and constants it shares.
package com.gprinter.command;

public class LabelCommand extends com.tools.command.LabelCommand {
}
