// Stand-in for the ZCS (Z90) SDK's text style choice.
package com.zcs.sdk.print;

public enum PrnTextStyle {
    NORMAL, BOLD, ITALIC
}
