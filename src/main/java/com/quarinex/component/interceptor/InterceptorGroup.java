package com.quarinex.component.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its interceptors in the order added; the first that returns true takes the link. When none
 * does, the fallback given as excludeSelf is asked last.
 */
public class InterceptorGroup implements Interceptor {

    private final List<Interceptor> interceptors;

    private InterceptorGroup(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public boolean intercept(InterceptorProvider ip, String url, String from, Interceptor excludeSelf) {
        for (Interceptor interceptor : interceptors) {
            if (interceptor.intercept(ip, url, from, excludeSelf)) {
                return true;
            }
        }
        return excludeSelf != null && excludeSelf.intercept(ip, url, from, null);
    }

    public static class InterceptorBuilder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public InterceptorBuilder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Interceptor build() {
            return new InterceptorGroup(new ArrayList<>(interceptors));
        }
    }
}
