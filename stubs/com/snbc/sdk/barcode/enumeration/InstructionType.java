// Stand-in for the SNBC barcode printer SDK's com.snbc.sdk.barcode.enumeration.InstructionType: the printer command languages (BPL-T/-Z/-E/-C/-A).
package com.snbc.sdk.barcode.enumeration;

public enum InstructionType {
    BPLT, BPLZ, BPLE, BPLC, BPLA
}
