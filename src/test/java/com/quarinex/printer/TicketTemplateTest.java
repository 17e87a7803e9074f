package com.quarinex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.blankj.utilcode.util.Utils;
import com.dralezo.logic.print.TicketFixedTemp;
import com.dralezo.logic.print.TicketTransformer;
import com.google.gson.Gson;
import com.quarinex.printer.luanch.PrinterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import prefs.PreferenceUtil;

/**
 * PR3: the backend's fixed receipt template rendered into one bitmap a ticket at the paper's
 * printable width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTemplateTest {
    private static final String TICKET = "{\"saleTag\":0,"
            + "\"cutLine\":{\"title\":\"顾客联\"},"
            + "\"header\":{\"orderNo\":\"S001-20261215-0001\",\"storeName\":\"Harbour Road Store\","
            + "\"dataRow\":[\"收银员：Ann\",\"收银机编号：07\",\"时间：2026-12-15 10:02\"]},"
            + "\"body\":[%s],"
            + "\"payInfo\":[{\"left\":{\"t\":\"应付\",\"c\":\"#000000\"},\"right\":{\"t\":\"20.50\",\"c\":\"#000000\"}},"
            + "{\"left\":{\"t\":\"现金\"},\"right\":{\"t\":\"50.00\"},\"middle\":{\"t\":\"-\",\"c\":\"#FF0000\"}}],"
            + "\"other\":{\"remark\":\"谢谢惠顾\",\"userinfo\":[\"会员：138****0000\"],\"footerRemark\":\"欢迎再来\"}}";
    private static final String ITEM = "{\"name\":{\"t\":\"Green tea 500ml\"},\"num\":{\"t\":\"1\"},"
            + "\"retailPrice\":{\"t\":\"3.50\"},\"payable\":{\"t\":\"3.50\"},\"actualPay\":{\"t\":\"3.50\"}}";

    private static List<Bitmap> render(int paperWidth, int items) {
        Context app = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtil.putInt("printer_paper_width", paperWidth);
        PrinterConfig.refreshConfig();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < items; i++) {
            body.append(i == 0 ? "" : ",").append(ITEM);
        }
        TicketFixedTemp temp = new Gson().fromJson(String.format(TICKET, body), TicketFixedTemp.class);
        return new TicketTransformer(app).transformerFixTemp2Paper(temp);
    }

    @Test
    public void ticketBecomesOneBitmapAtThePaperWidth() {
        List<Bitmap> bitmaps = render(80, 2);

        assertEquals(1, bitmaps.size());
        Bitmap ticket = bitmaps.get(0);
        assertEquals(512, ticket.getWidth());
        assertTrue(ticket.getHeight() > 200);
        int dark = 0;
        for (int y = 0; y < ticket.getHeight(); y++) {
            for (int x = 0; x < ticket.getWidth(); x++) {
                if (Color.red(ticket.getPixel(x, y)) < 128) {
                    dark++;
                }
            }
        }
        assertTrue("printed pixels: " + dark, dark > 500);
    }

    @Test
    public void narrowPaperUses384PixelsAndMoreGoodsMakeALongerTicket() {
        Bitmap one = render(50, 1).get(0);
        Bitmap five = render(50, 5).get(0);

        assertEquals(384, one.getWidth());
        assertTrue(five.getHeight() > one.getHeight());
    }

    @Test
    public void noTemplateGivesNoBitmaps() {
        assertTrue(new TicketTransformer(RuntimeEnvironment.getApplication()).transformerFixTemp2Paper(null).isEmpty());
    }
}
