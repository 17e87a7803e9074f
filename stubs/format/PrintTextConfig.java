// Stand-in for the ZCS (Z90) SDK's text format (size, alignment, font, style, spacing), named as
// the app names it.
package format;

import android.text.Layout;

import com.zcs.sdk.print.PrnTextFont;
import com.zcs.sdk.print.PrnTextStyle;

public class PrintTextConfig {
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
