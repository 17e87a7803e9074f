/*
 * Response bean that carries its payload one level down, in content.result, and judges success and
 * login expiry from the inherited code string together with its own success flag.
 */
package com.quarinex.common.net.bean;

import android.text.TextUtils;

import com.daldenia.component.network.bean.AppGenericBean;

import model.PosModel;

public class AppBean4ContentResult<T> extends AppGenericBean<T> {

    private boolean success;
    private Content<T> content;

    @Override
    public boolean isExpireLogin() {
        return TextUtils.equals("1024", this.code);
    }

    /**
     * Either signal is enough: code "0" or success true; TextUtils.equals gives false for a null
     * code, so then only the flag can make the call succeed.
     */
    @Override
    public boolean isSuccessful() {
        return TextUtils.equals("0", this.code) || this.success;
    }

    public Content<T> getContent() {
        return content;
    }

    public void setContent(Content<T> content) {
        this.content = content;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Content<T> implements PosModel {

        private T result;

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }
    }

}
