/*
 * Login screen that talks to LSLoginPresenter through the LSLoginContract.View callbacks and
 * switches between password login, which shows an image captcha, and SMS login, which shows a
 * countdown verification-code button. A tap on submit passes through the privacy-agreement check
 * kept in CrossSpUtils. It then clears LoginManager's stored info and hands the form fields and
 * mode to the presenter. The presenter answers through the view methods: it can open platform
 * selection or the update screen, whose results come back in onActivityResult, or report the
 * outcome through onLoginResult. Each captcha refresh makes a new random code that is shared by
 * the image request and the presenter. A nested span type opens the protocol pages and drops its
 * context when the activity is destroyed.
 */
package com.quarinex.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarinex.common.base.BSBaseActivity
import com.quarinex.common.function.LoginManager
import com.quarinex.common.function.model.LSLoginInfoModel
import com.quarinex.common.update.UpdateManager
import com.quarinex.common.view.clear.ClearEditText
import com.quarinex.common.view.countdown.CountDownButton
import com.quarinex.component.function.net.host.ServerHostUtils
import com.quarinex.component.util.AppUtils
import com.quarinex.component.util.crosssp.CrossSpUtils
import com.quarinex.component.util.statusbar.StatusBarUtil
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.login.R
import com.quarinex.login.presenter.LSLoginContract
import com.quarinex.login.presenter.LSLoginPresenter
import com.quarinex.monitor.Monitor
import com.quarinex.pushspeak.SpeakServiceUtils
import com.quarinex.router.Router
import com.daldenia.app.developer.util.DevelopHelper
import api.ApiWrapper
import app.config3.AppConfig
import privacy.PrivacyConfig as LoginChannelUtils
import imageload.ImageLoadOptions
import push.PushConfig
import router.Route
import app.config3.AppConfig as ThemeConfig
import app.router.url.UrlBuilder

@Route(path = "login")
class LSLoginActivity : BSBaseActivity<LSLoginContract.View, LSLoginPresenter>(), LSLoginContract.View, View.OnClickListener {

    /**
     * Only switchLoginMode changes this. It is sent with every login and platform login, and it
     * decides whether onResume reloads the captcha and whether username edits or countdown ends
     * restyle the code button.
     */
    private var loginMode: Int = MODE_PASSWORD
    /**
     * Replaced on every refreshCaptcha. The same value builds the image URL and is given to the
     * presenter, so the displayed image and the submitted code belong together.
     */
    private var captchaCode: String? = null
    /**
     * Request codes that onActivityResult uses to tell the platform-selection result from the
     * update result.
     */
    private val selectPlatformRequestCode = 1000
    private val updateRequestCode = 1001

    companion object {
        const val MODE_PASSWORD: Int = 0x0
        const val MODE_SMS: Int = 0x1

        /**
         * Flips the checkbox and stores 1 for agreed or 2 for not agreed. For example, an
         * unselected box becomes selected and stores 1. toLogin accepts only 1, so an unset value
         * (read as 0) and 2 both block login.
         */
        private fun toggleProtocolAgreed(activity: LSLoginActivity, view: View) {
            val updateSelected = !view.isSelected
            if (updateSelected) {
                CrossSpUtils.putInt(activity, "login_privacy_policy_agreed_type", 1)
            } else {
                CrossSpUtils.putInt(activity, "login_privacy_policy_agreed_type", 2)
            }
            view.isSelected = updateSelected
        }
    }

    /**
     * Presenter-driven entry to the same toggle as the tv_type_switch button.
     */
    override fun switchLoginType() {
        // 密码登录/短信登录切换
        switchLoginMode()
    }

    override fun clearPassword() {
        findViewById<ClearEditText>(R.id.et_password).apply {
            setText("")
            requestFocus()
        }
    }

    /**
     * The chosen platform returns through onActivityResult under selectPlatformRequestCode as the
     * "platformNum" extra.
     */
    override fun showPlatformList(ssoUserVoList: ArrayList<LSLoginInfoModel.Platform>) {
        Router.getInstance().build("selectplatform")
                .withParcelableArrayList("platformList", ssoUserVoList)
                .navigation(this@LSLoginActivity, selectPlatformRequestCode)
    }

    override fun startCountDown() {
        findViewById<CountDownButton>(R.id.tv_get_ver_code).start()
    }

    override fun setUserNameText(mobile: String) {
        findViewById<ClearEditText>(R.id.et_username).setText(mobile)
    }

    override fun setPasswordText(password: String) {
        findViewById<ClearEditText>(R.id.et_password).setText(password)
    }

    /**
     * On RESULT_OK, onActivityResult calls the presenter's onUpdateSuccess for this request code.
     */
    override fun navigateToUpdate(token: String) {
        Router.getInstance().build("lsupdate")
                .withString("token", token)
                .navigation(this, updateRequestCode)
    }

    /**
     * The activity finishes in both cases. On failure, it first unbinds the push alias for the
     * userId held by LoginManager.
     */
    override fun onLoginResult(success: Boolean) {
        if (success){
            Router.getInstance().build("main").navigation(mContext)
        } else {
            PushConfig.pushClient?.unbindAlias(LoginManager.getInstance().getLsLoginInfoModel().userId)
        }
        finish()
    }

    override fun reloadCaptcha() {
        refreshCaptcha()
    }

    override fun setUserInfo(name: String) {
        findViewById<ClearEditText>(R.id.et_username).setText(name)
    }

    override fun createPresenter(): LSLoginPresenter = LSLoginPresenter()

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * The agreement checkbox is missing here because it has its own lambda listener set in
     * onCreate.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit -> {
                toLogin()
            }
            R.id.tv_forget_password -> {
                navigateToForget()
            }
            R.id.tv_type_switch -> {
                switchLoginMode()
            }
            R.id.tv_get_ver_code -> {
                // Sends the username text as typed. Nothing here checks for an empty value.
                presenter?.sendVerifyCode(findViewById<ClearEditText>(R.id.et_username).text.toString())
            }
            R.id.img_refresh_yzcode -> {
                refreshCaptcha()
            }
        }
    }

    /**
     * Order matters: make the code, load the image built from it, then give the code to the
     * presenter. Leaving out the last step would leave the presenter with the previous code while
     * a new image shows.
     */
    private fun refreshCaptcha() {
        captchaCode = ApiWrapper.getRandom12Code()
        Glide.with(mContext).asBitmap().load(presenter.getCaptchaUrl(captchaCode)).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(ImageLoadOptions.defaultOptions())
                .into(findViewById<ImageView>(R.id.img_yz_code))
        presenter.setCaptchaCode(captchaCode)
    }

    private fun navigateToForget() {
        Router.getInstance().build("forget").navigation(mContext)
    }

    /**
     * The monitor call after the if runs whether or not the agreement check passed.
     */
    private fun toLogin() {
        // 检查协议同意状态
        if (LoginChannelUtils.NEED_CHECK_PRIVACY && CrossSpUtils.getInt(this, "login_privacy_policy_agreed_type", 0) != 1) {
            // 协议未同意，弹出提示
            shakeProtocolCheckbox()
        } else {
            // 执行登录
            LoginManager.getInstance().clearLoginInfo()
            // The password field holds the SMS code in SMS mode, so the second argument is either
            // a password or a code, depending on loginMode. The et_yzVode text is sent in both
            // modes.
            mPresenter?.login(
                findViewById<ClearEditText>(R.id.et_username).text.toString(),
                findViewById<ClearEditText>(R.id.et_password).text.toString(),
                loginMode,
                findViewById<ClearEditText>(R.id.et_yzVode).text.toString()
            )
        }

        // 记录登录点击事件
        Monitor.onMonitorMethod(this, "com.quarinex.login.activity.LSLoginActivity",
                "com.quarinex.login.activity.LSLoginActivity", "toLogin", false, arrayOf<Any>(), null, Void.TYPE, 0,
                "登录点击事件", "150487", "800581", "0001", arrayOf("param"), arrayOf(""), arrayOf(""))
    }


    /**
     * When no privacy check is required, the agreement row is hidden, and toLogin skips the check
     * as well.
     */
    private fun initPrivacyProtocol() {
        if (!LoginChannelUtils.NEED_CHECK_PRIVACY) {
            findViewById<LinearLayout>(R.id.ll_shake).visibility = View.GONE
            return
        }
        // 隐私协议
        var iAgree = SpannableString("我已阅读并同意")
        val userProtocol = SpannableString("用户协议")
        val privacyProtocol = SpannableString("隐私政策")
        // 注册点击事件的监听器
        val protocolClickableSpan =
            ProtocolClickableSpan(mContext, AppConfig.getAppMetaDataString("appProtocolServer"))
        val privacyClickableSpan =
            ProtocolClickableSpan(mContext, AppConfig.getAppMetaDataString("appProtocolPrivacy"))

        // 设置样式
        userProtocol.setSpan(protocolClickableSpan, 0, userProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyProtocol.setSpan(privacyClickableSpan, 0, privacyProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 绑定Activity声明周期，进行context及时释放
        lifecycle.addObserver(protocolClickableSpan)
        lifecycle.addObserver(privacyClickableSpan)

        // 显示上次是否同意隐私协议
        val agreedType = CrossSpUtils.getInt(
            this@LSLoginActivity,
            "login_privacy_policy_agreed_type", 0
        )
        // Only a stored 1 shows as ticked. A stored 0 or 2 shows unticked.
        findViewById<ImageView>(R.id.ck_protocol_agree).setSelected(agreedType == 1)

        // 设置文本
        findViewById<TextView>(R.id.tv_protocol).append(iAgree)
        // The spans are appended after the lead-in text, so the line reads lead-in, user
        // agreement, separator, privacy policy. Because this appends, it must run only once per
        // view.
        findViewById<TextView>(R.id.tv_protocol).append(userProtocol)
        findViewById<TextView>(R.id.tv_protocol).append("、")
        findViewById<TextView>(R.id.tv_protocol).append(privacyProtocol)

        // 处理ClickableSpan
        findViewById<TextView>(R.id.tv_protocol).setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Gives the toast and shakes the whole agreement row, not only the checkbox.
     */
    private fun shakeProtocolCheckbox() {
        showToast("请勾选同意后再进行登录")
        val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.login_translate_checkbox_shake)
        (findViewById<LinearLayout>(R.id.ll_shake).startAnimation(shakeAnimation))
    }


    /**
     * Reuses the password field as the SMS-code field and swaps the captcha row for the code
     * button, and back again. The field is cleared on each switch so a password never shows as
     * plain text.
     */
    private fun switchLoginMode() {
        when (loginMode) {
            MODE_PASSWORD -> {
                loginMode = MODE_SMS
                findViewById<TextView>(R.id.tv_verification_or_pwd_title).text = "短信验证码"
                (findViewById<ClearEditText>(R.id.et_password)).apply {
                    // Plain text without the password variation, so the SMS code stays visible.
                    inputType = InputType.TYPE_CLASS_TEXT
                    setText("")
                    hint = "请输入短信验证码"
                }
                findViewById<TypeFaceTextView>(R.id.tv_type_switch).text = "账号密码登录"
                findViewById<TextView>(R.id.tv_yzCode_title).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lin_zy_code).visibility = View.GONE
                // 更新获取验证码按钮状态
                updateVerCodeButton()
            }
            MODE_SMS -> {
                // Hides the code button, shows the captcha row again and loads a new captcha,
                // because the earlier code may no longer match.
                loginMode = MODE_PASSWORD
                findViewById<TextView>(R.id.tv_verification_or_pwd_title).text = "密码"
                (findViewById<ClearEditText>(R.id.et_password)).apply {
                    // Adding TYPE_TEXT_VARIATION_PASSWORD masks the input again.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    setText("")
                    hint = "请输入密码"
                }
                findViewById<TypeFaceTextView>(R.id.tv_type_switch).text = "短信验证码登录"
                findViewById<CountDownButton>(R.id.tv_get_ver_code).visibility = View.GONE
                findViewById<TextView>(R.id.tv_yzCode_title).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lin_zy_code).visibility = View.VISIBLE
                refreshCaptcha()
            }
        }
    }

    // 短信登录时，根据是否已输入账号更新获取验证码按钮的颜色和选中状态
    private fun updateVerCodeButton() {
        // Shows the button every time it is called. Colour and selection are worked out only while
        // it is enabled and shows the idle "获取验证码" text. Any other state only clears the
        // selection.
        val verCodeButton = findViewById<CountDownButton>(R.id.tv_get_ver_code)
        verCodeButton.visibility = View.VISIBLE
        if (verCodeButton.isEnabled && TextUtils.equals(verCodeButton.text.toString(), "获取验证码")) {
            // An empty username gives the grey, unselected look. Any typed character gives the
            // dark, selected look.
            if (TextUtils.isEmpty(findViewById<ClearEditText>(R.id.et_username).text.toString())) {
                verCodeButton.setTextColor(resources.getColor(R.color.ls_login_55585B))
                verCodeButton.isSelected = false
            } else {
                verCodeButton.setTextColor(Color.parseColor("#14181C"))
                verCodeButton.isSelected = true
            }
            return
        }
        verCodeButton.isSelected = false
    }

    /**
     * Sets up the agreement row, clears any stored login info, checks for updates, wires the
     * listeners and then starts the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPrivacyProtocol()

        // 状态栏
        StatusBarUtil.setColor(this, 0, R.color.transparent, null)
        StatusBarUtil.setLightMode(this)
        LoginManager.getInstance().clearLoginInfo()
        SpeakServiceUtils.managerSpeakService(mContext, false)
        // 检查更新
        UpdateManager.checkVersionOnStart(this)

        // Masked by default because loginMode starts as MODE_PASSWORD.
        findViewById<ClearEditText>(R.id.et_password).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // The themed submit text colour is used only when a value is configured.
        if (!TextUtils.isEmpty(ThemeConfig.getTitleBarTextColor()))
            findViewById<TypeFaceTextView>(R.id.tv_submit).setTextColor(Color.parseColor(ThemeConfig.getTitleBarTextColor()))

        findViewById<TypeFaceTextView>(R.id.tv_submit).setOnClickListener(this@LSLoginActivity)
        findViewById<TypeFaceTextView>(R.id.tv_forget_password).setOnClickListener(this@LSLoginActivity)
        findViewById<TypeFaceTextView>(R.id.tv_type_switch).setOnClickListener(this@LSLoginActivity)
        findViewById<CountDownButton>(R.id.tv_get_ver_code).setOnClickListener(this@LSLoginActivity)
        findViewById<ImageView>(R.id.img_refresh_yzcode).setOnClickListener(this@LSLoginActivity)
        // The checkbox is handled by the companion toggle, which saves the choice right away.
        findViewById<ImageView>(R.id.ck_protocol_agree).setOnClickListener { v -> toggleProtocolAgreed(this, v) }


        var welcomeText = "欢迎使用" + AppUtils.getAppName(this) + AppConfig.getAppMetaDataString("loginWelcomeText")
        // Appends a test-environment marker to the welcome text when ServerHostUtils reports a
        // test server.
        findViewById<TextView>(R.id.tv_logo_name).setText(welcomeText + if (ServerHostUtils.isTestEvn()) "【测试环境】" else "")
        val developHelper: DevelopHelper = DevelopHelper()
        developHelper.bind(this, findViewById<TextView>(R.id.tv_logo_name)!!)

        // handleIntent runs before initData, so the intent's data is in place before the presenter
        // initialises.
        mPresenter?.handleIntent(intent)
        mPresenter?.initData()

        // Only afterTextChanged does anything. In SMS mode it restyles the code button on each
        // edit, so the button follows whether the username is empty.
        findViewById<ClearEditText>(R.id.et_username).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                //短信登录，更新验证码button状态
                if (loginMode == MODE_SMS) {
                    updateVerCodeButton()
                }
            }

        })
        // When a countdown ends in SMS mode, the button is evaluated again so it can return to its
        // selectable look.
        findViewById<CountDownButton>(R.id.tv_get_ver_code).setCountDownListener(object : CountDownButton.OnCountDownListener{
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                //短信登录，更新验证码button状态
                if (loginMode == MODE_SMS) {
                    updateVerCodeButton()
                }
            }
        })

        // Calls the loginOut action of the VoiceCallComponent through CC every time this screen is
        // created.
        CC.obtainBuilder("VoiceCallComponent").setActionName("loginOut").build().call()
    }

    /**
     * Each return to the screen reloads the captcha in password mode and unbinds the push alias.
     * Any error from the unbind is ignored.
     */
    override fun onResume() {
        super.onResume()

        if (loginMode == MODE_PASSWORD) {
            //密码登录，更新验证码
            refreshCaptcha()
        }

        try {
            // 每次回到登录页都解绑推送别名
            PushConfig.pushClient?.unbindAlias("")
        } catch (ignored: Throwable) {
        }

        // Matches the onMonitorExit call in onPause, so each visible period is recorded as one
        // enter/exit pair.
        Monitor.onMonitorEnter(this, "com.quarinex.login.activity.LSLoginActivity",
                "com.quarinex.login.activity.LSLoginActivity", "onResume", false, arrayOf<Any>(), null, Void.TYPE, 0,
                "登录", "150487", "150487", "0001", arrayOf("param"), arrayOf(""), arrayOf(""))
    }

    override fun onPause() {
        super.onPause()
        Monitor.onMonitorExit(this, "com.quarinex.login.activity.LSLoginActivity",
                "com.quarinex.login.activity.LSLoginActivity", "onPause", false, arrayOf<Any>(), null, Void.TYPE, 0,
                "登录", "150487", "150487", "0001", arrayOf("param"), arrayOf(""), arrayOf(""))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Non-OK results are ignored, so a cancelled platform selection leaves the user on the form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == updateRequestCode) {
            mPresenter?.onUpdateSuccess()
        } else if (requestCode == selectPlatformRequestCode) {
            // 选择平台
            val platformNum = data?.getStringExtra("platformNum")
            // platformNum is passed as read. It is null if the result came back without data or
            // without that extra.
            mPresenter?.loginWithPlatform(
                    platformNum,
                loginMode,
                findViewById<ClearEditText>(R.id.et_yzVode).text.toString()
            )

        }
    }

    /**
     * ProtocolClickableSpan实现lifecycleObserver接口，在onDestroy时释放传入的context
     */
    class ProtocolClickableSpan(private var context: Context?, private val url: String) : ClickableSpan(), DefaultLifecycleObserver {

        /**
         * Opens the protocol URL with hideFeedback=1 added, using the context held since
         * construction.
         */
        override fun onClick(widget: View) {
            UrlBuilder.create(url)
                .addParam("hideFeedback", "1")
                .navigate(context!!)
        }

        /**
         * Draws the link in the theme's button colour without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.setColor(context!!.getResources().getColor(R.color.ls_button_color_ffba00))
            ds.setUnderlineText(false)
        }

        /**
         * Called through the activity lifecycle registration, so the span stops holding the
         * activity.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            this.context = null
        }
    }

    /**
     * After the normal back handling, calls finishAllActivity as well.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAllActivity()
    }

}
