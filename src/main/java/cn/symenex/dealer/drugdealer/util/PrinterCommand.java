/*
 * Enumerates two printer command types, ESC and TSC, for selection.
 */
package cn.symenex.dealer.drugdealer.util;

public enum PrinterCommand {
    ESC,
    TSC;
}
