/*
 * Shows a Throwable as a toast: showError passes no default text, and showErrorMessage picks the
 * text through messageOrDefault and hands it to ToastUtil.
 */
package app.error;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.R;

import toast.ToastUtil;

public class ErrorToaster {

    public static void showError(Context mContext, Throwable e){
        showErrorMessage(mContext,e,null);
    }
    public static void showErrorMessage(Context mContext, Throwable e, String defaultMessage){
        final String messageString = messageOrDefault(mContext,e,defaultMessage);
        ToastUtil.show(mContext,messageString);
    }

    /**
     * The text is chosen in this order: a null context yields an empty string. Otherwise the
     * exception's non-empty message is used, then the given default, then the default_error_tip
     * string resource.
     */
    private static String messageOrDefault(Context mContext, Throwable e, String defaultMessage) {
        if(mContext == null){
            return "";
        }
        if(defaultMessage ==null){
            defaultMessage=mContext.getString(R.string.default_error_tip);
        }
        String message=defaultMessage;
        if(e != null && !TextUtils.isEmpty(e.getMessage())) {
            message = e.getMessage();
        }
        return  message;
    }
}
