// Stand-in for the ZCS (Z90) SDK's text format (com.zcs.sdk.print.PrnStrFormat): size, alignment,
// font, style, spacing.
package com.zcs.sdk.print;

import android.text.Layout;

public class PrnStrFormat {
    public int textSize = 24;
    public Layout.Alignment ali = Layout.Alignment.ALIGN_NORMAL;
    public PrnTextFont font = PrnTextFont.DEFAULT;
    public PrnTextStyle style = PrnTextStyle.NORMAL;
    public float letterSpacing;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setAli(Layout.Alignment ali) {
        this.ali = ali;
    }

    public void setFont(PrnTextFont font) {
        this.font = font;
    }

    public void setStyle(PrnTextStyle style) {
        this.style = style;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }
}
