/*
 * Settings screen for a Bluetooth receipt printer that shows the linked device name, paper width,
 * print brand and goods line spacing, and reads and writes them through PrinterConfig and
 * PreferenceUtil. onCreate wires the rows, buttons and switch, and onResume reloads the labels
 * every time the screen comes back to the foreground, so values changed on the paper-width or
 * printer screens appear here. The title bar's test action handles the ZIJIANG brand by rendering
 * the window into a bitmap and passing it to a component call. Every other brand gets a bundled
 * JSON template, parsed into PrintBean rows and sent as text. The spacing stepper keeps its
 * current value as text in goodsLineSpaceText and saves each change as a float.
 */
package com.quarinex.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.titlebar.TitleBarAction;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.mine.R;
import com.quarinex.mine.dialog.BluetoothBrandListDialog;
import com.quarinex.printer.base.model.PrintBean;
import com.quarinex.printer.base.model.PrintBrand;
import com.quarinex.printer.luanch.PrinterConfig;
import com.quarinex.router.Router;
import com.quarinex.router.util.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import router.Route;
import prefs.PreferenceUtil;

/**
 * Registers the screen with the router under this path, the same way openPrinterSettings reaches
 * another screen by the path string "printersetting".
 */
@Route(path = "bluetoothsetting")
public class LSBluetoothSettingActivity extends BSBaseActivity<BSBaseView, BSBasePresenterImpl<BSBaseView>> implements BSBaseView {

    /**
     * View references are assigned in onCreate from ids in the layout that getLayoutId returns;
     * they are null before that point.
     */
    public TitleBarLayout titleBar;
    public RelativeLayout printerPaperWidthLayout;
    public RelativeLayout bluetoothSelectLayout;
    public TypeFaceTextView bluetoothNameText;
    public TypeFaceTextView printWidthText;

    /**
     * printModeText is rewritten both in onResume and when a brand is picked in the dialog, so the
     * two places must apply the same name replacement.
     */
    public RelativeLayout printModeLayout;
    public TypeFaceTextView printModeText;

    /**
     * goodsLineSpaceLayout is shown only while goodsLineSpaceSwitch is checked, and
     * goodsLineSpaceText holds the current spacing as plain text that onClick parses back.
     */
    public RelativeLayout goodsLineSpaceLayout;
    public TypeFaceTextView goodsLineSpaceText;
    public SwitchMaterial goodsLineSpaceSwitch;

    /**
     * The minus and plus buttons both route to the activity's onClick, which tells them apart by
     * view id.
     */
    public Button decreaseButton;
    public Button increaseButton;
    /**
     * Built from the string "0.1" so the step is exactly one tenth; repeated add and subtract then
     * give values such as 1.1 or 0.9 with no binary rounding drift.
     */
    private BigDecimal lineSpaceStep = new BigDecimal("0.1");

    //普通渲染模版
    private String normalTemplateJson = "[{\"content\":\"#测试内容\",\"locate\":\"M\",\"size\":\"2\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"7282540338317445\",\"barType\":\"2\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"728254033831@7445@\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"示例超市\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"预计送达时间（立即）: 2021-09-28 11:26:24\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\"备注\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\" 【如遇缺货】： 缺货时电话与我沟通 收餐人隐私号 13000000000_0000，手机号 130****0000\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\" 商品规格      单价   数量\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\"1 蒙牛风味酸牛奶圆周杯100g*8（草莓果粒） \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"220036       13.80    1排\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"2 红心柚(A级)1.3-1.7kg/个 \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"103206       18.90    1份\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"3 新疆糖豆冬枣(特级)240-250g/盒 \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"103135        8.50    1份\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\"商品总计     41.20    3件\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\"优惠金额            13.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"配送费               5.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"包装费               1.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"餐盒费               0.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"买家实付            34.20\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"下单时间 2021-09-28 10:56\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"1\"},{\"content\":\"示例用户(女士)\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"13000000001_0000\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"测试测试测试@#示例市示例区示例街道示例小区\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\"温馨提示\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"1.商品收货时请当面核对数量与品质\\n2.鲜活易腐商品请在合适温度环境下储存\\n3.食用商品请在其保鲜期内及时食用\\n--------------------------------\\n热门招聘：\\n店员：4500-8600元(奖金上不封顶)\\n就近分配、包吃住、晋升空间大\\n招聘热线：13000000002（同微信）\\n--------------------------------\\n团购及企业合作热线：010-00000000\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"客服电话： 13000000003\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\\n\\n\\n\\n\\n\\n\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"}]";
    //宽沿渲染模版
    private String wideTemplateJson = "[{\"content\":\"#测试内容\",\"locate\":\"M\",\"size\":\"2\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"7282540338317445\",\"barType\":\"2\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"728254033831@7445@\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"示例超市\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"预计送达时间（立即）: 2021-09-28 11:26:24\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\"备注\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\" 【如遇缺货】： 缺货时电话与我沟通 收餐人隐私号 13000000000_0000，手机号 130****0000\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\" 商品规格                     单价      数量\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\"1 蒙牛风味酸牛奶圆周杯100g*8（草莓果粒） \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"220036                      13.80       1排\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"2 红心柚(A级)1.3-1.7kg/个 \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"103206                      18.90       1份\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"3 新疆糖豆冬枣(特级)240-250g/盒 \",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"103135                       8.50       1份\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\" 商品总计                   41.20       3件\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"2\",\"lineSpace\":\"1\"},{\"content\":\" 优惠金额                             13.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\" 配送费                                5.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\" 包装费                                1.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\" 餐盒费                                0.00\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\" 买家实付                             34.20\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\" 下单时间                  2021-09-28 10:56\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"1\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"1\"},{\"content\":\"示例用户(女士)\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"13000000001_0000\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"测试测试测试@#示例市示例区示例街道示例小区\",\"locate\":\"L\",\"size\":\"1\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"1\",\"lineSpace\":\"0\"},{\"content\":\"温馨提示\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"1.商品收货时请当面核对数量与品质\\n2.鲜活易腐商品请在合适温度环境下储存\\n3.食用商品请在其保鲜期内及时食用\\n--------------------------------\\n热门招聘：\\n店员：4500-8600元(奖金上不封顶)\\n就近分配、包吃住、晋升空间大\\n招聘热线：13000000002（同微信）\\n--------------------------------\\n团购及企业合作热线：010-00000000\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"客服电话： 13000000003\",\"locate\":\"L\",\"size\":\"0\",\"bold\":\"1\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"},{\"content\":\"\\n\\n\\n\\n\\n\\n\",\"locate\":\"M\",\"size\":\"0\",\"bold\":\"0\",\"barcode\":\"\",\"barType\":\"1\",\"space\":\"0\",\"result\":\"\",\"lineType\":\"0\",\"lineSpace\":\"0\"}]";

    /**
     * Lookups come after super.onCreate so the base class has run first; listeners are attached
     * before syncGoodsLineSpaceView so that restoring the switch state goes through the same
     * listener as a user tap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        printerPaperWidthLayout = (RelativeLayout) findViewById(R.id.rl_printer_paper_width);
        bluetoothSelectLayout = (RelativeLayout) findViewById(R.id.rl_bluetooth_select);
        bluetoothNameText = (TypeFaceTextView) findViewById(R.id.tv_bluetooth_name);
        printWidthText = (TypeFaceTextView) findViewById(R.id.tv_print_width);
        printModeLayout = (RelativeLayout) findViewById(R.id.rl_print_mode);
        printModeText = (TypeFaceTextView) findViewById(R.id.tv_print_mode);
        goodsLineSpaceLayout = findViewById(R.id.rl_goods_line_space);
        goodsLineSpaceText = findViewById(R.id.tv_goods_line_space);
        goodsLineSpaceSwitch = findViewById(R.id.rb_goods_line_space);
        decreaseButton = findViewById(R.id.bt_jian);
        increaseButton = findViewById(R.id.bt_jia);

        // Each row listener only forwards to a public method, so the same actions can also be
        // started from elsewhere.
        findViewById(R.id.rl_printer_paper_width).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaperWidthSettings();
            }
        });
        findViewById(R.id.rl_bluetooth_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrinterSettings();
            }
        });
        findViewById(R.id.rl_print_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrandDialog();
            }
        });

        // The anonymous listener calls the outer onClick explicitly, because an unqualified
        // onClick here would resolve to the listener's own method and recurse.
        findViewById(R.id.bt_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSBluetoothSettingActivity.this.onClick(v);
            }
        });
        findViewById(R.id.bt_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSBluetoothSettingActivity.this.onClick(v);
            }
        });
        //设置状态栏颜色
        StatusBarUtil.setStatusBarBackground(this, titleBar,
                R.drawable.bzui_titlebar_background, 255, true);
        // Sets the title text and standard back behaviour before the extra test-print action is
        // added on the right side.
        TitleBarUtil.setTitleBar(titleBar, this, "蓝牙打印机设置", null, true);
        titleBar.addAction(new TitleBarAction("打印测试") {
            @Override
            public View getActionView(ViewGroup parent) {
                // The cast assumes the base action view is a TextView; it is recoloured white and
                // padded 20 px on each side to sit on the title bar background.
                TextView view = (TextView) super.getActionView(parent);
                view.setTextColor(Color.WHITE);
                view.setPadding(20, 0, 20, 0);
                return view;
            }

            @SuppressLint("CheckResult")
            @Override
            public void performAction(View view) {
                // The brand is read at tap time, so a brand chosen in the dialog during this visit
                // is used only once PrinterConfig reports it.
                if (PrinterConfig.getPrintBrand() == PrintBrand.ZIJIANG) {
                    // this brand gets a screenshot of the page printed as a bitmap
                    Observable.just(LSBluetoothSettingActivity.this.getWindow().getDecorView().getRootView())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .map(new Function<View, Bitmap>() {
                                @Override
                                public Bitmap apply(View view) throws Exception {
                                    // Capture and scaling run on an io thread via subscribeOn, and
                                    // observeOn keeps the result there, so printBitmap is also
                                    // called off the main thread.
                                    Bitmap bitmap = ImageUtils.view2Bitmap(view);
                                    // scale the screenshot to 384 px wide
                                    float scaleValue = (384.0f/bitmap.getWidth());
                                    // The same factor is used on both axes to keep the aspect
                                    // ratio; for example a 1080 px wide capture gives 384/1080 ≈
                                    // 0.356, so a 1920 px tall capture ends up about 683 px tall.
                                    return ImageUtils.scale(bitmap, scaleValue, scaleValue);
                                }
                            })
                            .subscribe(bitmap -> printBitmap(bitmap), e -> onPrintError(e));
                } else {
                    // Non-bitmap brands get freshly parsed template rows on every tap, so each
                    // test print uses a new list chosen by the current paper width.
                    PrinterConfig.getPrinter().printText(LSBluetoothSettingActivity.this.mContext, LSBluetoothSettingActivity.this.loadPrintBeans());
                }
            }

            // Error consumer for the Rx chain: any failure while capturing or scaling reaches
            // here, which logs it and shows a short failure toast instead of leaving the error
            // unhandled.
            private void onPrintError(Throwable e) throws Exception {
                e.printStackTrace();
                ToastUtils.showShort("打印失败");
            }

            // Sends the scaled bitmap to another module through a component call identified only
            // by component and action name strings, with the bitmap under the "bitmap" parameter.
            private void printBitmap(Bitmap bitmap) throws Exception {
                CC.obtainBuilder("SquirrelsPrinterComponent")
                        .setActionName("printBitmap")
                        .addParam("bitmap", bitmap)
                        .build()
                        .call();
            }
        });

        // Every switch change is saved straight to PrinterConfig, and the spacing label is
        // refreshed from the stored value so it appears correctly when the row becomes visible.
        goodsLineSpaceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrinterConfig.setEnableGoodsLineSpace(isChecked);
                goodsLineSpaceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Concatenating with an empty string turns the float into text, for example 1.0f
                // becomes "1.0", which onClick later parses as a BigDecimal.
                goodsLineSpaceText.setText("" + PrinterConfig.getPrintGoodsLineSpace());
            }
        });
        // Runs once after all listeners are in place, to match the switch and row visibility to
        // the saved setting.
        syncGoodsLineSpaceView();
    }

    /**
     * setChecked fires the change listener only when the checked state actually changes, so a
     * saved true flips the default unchecked switch and the listener also fills the label, while a
     * saved false fires nothing.
     */
    private void syncGoodsLineSpaceView() {
        goodsLineSpaceSwitch.setChecked(PrinterConfig.isEnableGoodsLineSpace());
        // Visibility is set here explicitly because, when the saved value equals the switch's
        // current state, the listener that normally toggles the row is not called.
        goodsLineSpaceLayout.setVisibility(goodsLineSpaceSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }
    /**
     * Chooses the template by paper width: exactly 80 selects the wide layout with longer column
     * padding, and any other width, such as 50 or 58, falls back to the normal one.
     */
    private List<PrintBean> loadPrintBeans() {
        String json;
        if (PrinterConfig.getTextWidth() == 80) {
            json = wideTemplateJson;
        } else {
            json = normalTemplateJson;
        }
        // Gson needs the TypeToken to know the element type of the generic list; without it the
        // rows would not be built as PrintBean objects.
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<PrintBean>>() {
        }.getType());
    }

    /**
     * Opens the printer selection screen through the router; the name shown here updates in
     * onResume when the user comes back.
     */
    public void openPrinterSettings() {
        Router.getInstance().build("printersetting").navigation(this);
    }

    @Override
    public BSBasePresenterImpl<BSBaseView> createPresenter() {
        return new BSBasePresenterImpl<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_setting;
    }

    /**
     * Labels are reloaded here rather than once in onCreate, so returning from the paper-width or
     * printer screens shows the values saved there.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shows the stored link name, or empty text when the stored name is empty.
        bluetoothNameText.setText(TextUtils.isEmpty(PreferenceUtil.getBluetoothLinkName()) ? "" : PreferenceUtil.getBluetoothLinkName());

        // Width is shown with a unit suffix, so a stored width of 58 appears as "58mm".
        printWidthText.setText(PrinterConfig.getTextWidth() + "mm");
        // One part of the brand name is replaced for display only, and showBrandDialog applies the
        // same replacement to keep the label consistent.
        printModeText.setText(PrinterConfig.getPrintBrand().getName().replace("资江", "精臣B3S"));

        // Reloads the spacing label whether or not the row is visible, so onClick always starts
        // from the saved value.
        goodsLineSpaceText.setText("" + PrinterConfig.getPrintGoodsLineSpace());
    }

    /**
     * Starts the paper-width screen with an explicit intent; the new width appears through
     * onResume.
     */
    public void openPaperWidthSettings() {
        startActivity(new Intent(this, LSPrinterPaperWidthActivity.class));
    }

    /**
     * The dialog callback updates the brand label right away, before onResume runs again, and
     * skips everything if the label view or the chosen brand is null.
     */
    public void showBrandDialog() {
        BluetoothBrandListDialog.newInstance(new BluetoothBrandListDialog.OnBrandSelectedListener() {
            @Override
            public void onBrandSelected(PrintBrand printBrand) {
                if (printModeText != null && printBrand != null) {
                    printModeText.setText(printBrand.getName().replace("资江", "精臣B3S"));
                    // Brand id 1 forces a 50 mm width: the preference is written first, then the
                    // label is set, then PrinterConfig.refresh is called, so anything refresh
                    // reads from preferences already sees 50.
                    if (printBrand.getId() == 1) {
                        PreferenceUtil.putInt("printer_paper_width", 50);
                        printWidthText.setText("50mm");
                        PrinterConfig.refresh();
                    }
                }
            }
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Shared handler for the minus and plus buttons: it parses the label, applies one step, shows
     * the result and saves it as a float.
     */
    public void onClick(View view) {
        // If the label cannot be parsed, for example when it is empty, the stack trace is printed
        // and the value falls back to 1, so a plus press then shows "1.1".
        BigDecimal out = BigDecimal.ONE;
        try {
            out = new BigDecimal(goodsLineSpaceText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view.getId() == R.id.bt_jian) {
            // Decreasing is allowed only while the value is above 0.5, so 0.6 goes to 0.5 and a
            // further minus press returns early without changing or saving anything.
            if (out.compareTo(new BigDecimal("0.5")) > 0) {
                out = out.subtract(lineSpaceStep);
            } else {
                return;
            }
        } else if (view.getId() == R.id.bt_jia) {
            // Increasing has no upper bound in this method; for example 1.0 plus 0.1 becomes 1.1.
            out = out.add(lineSpaceStep);
        }
        // toPlainString keeps the label in plain decimal form that the next press can parse again,
        // and the same value is saved to PrinterConfig as a float.
        goodsLineSpaceText.setText(out.toPlainString());
        PrinterConfig.setPrintGoodsLineSpace(out.floatValue());
    }
}
