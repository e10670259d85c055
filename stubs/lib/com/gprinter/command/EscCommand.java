// Stand-in for com.gprinter.command.EscCommand of the Gprinter printer SDK (a vendor jar served by
// no registry). The app only declares a field of this type.
package com.gprinter.command;

public class EscCommand {
}
