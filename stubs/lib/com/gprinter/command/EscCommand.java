// Stand-in for com.gprinter.command.EscCommand of the Gprinter printer SDK (a vendor jar served by
// no registry): it collects the ESC/POS bytes of a ticket, with the members the app calls.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    private final Vector<Byte> command = new Vector<Byte>();

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @: resets the printer's modes and clears its buffer. */
    public void addInitializePrinter() {
        add((byte) 0x1B, (byte) 0x40);
    }

    /** The text in GBK, the character set of Chinese ESC/POS printers; "\n" (LF) prints a line. */
    public void addText(String text) {
        add(text.getBytes(Charset.forName("GBK")));
    }

    /** ESC d n: prints what is buffered and feeds n lines. */
    public void addPrintAndFeedLines(byte n) {
        add((byte) 0x1B, (byte) 0x64, n);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
