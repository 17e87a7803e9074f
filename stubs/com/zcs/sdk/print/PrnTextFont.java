// Stand-in for the ZCS (Z90) SDK's text font choice.
package com.zcs.sdk.print;

public enum PrnTextFont {
    DEFAULT, DEFAULT_BOLD
}
