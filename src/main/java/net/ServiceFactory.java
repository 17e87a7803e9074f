/*
 * Passes service interfaces to RetrofitManager.createService and returns the implementation it
 * builds.
 */
package net;

import com.quarinex.component.function.net.RetrofitManager;

public class ServiceFactory {
    public static <S> S createService(Class<S> serviceClass) {
        return RetrofitManager.createService(serviceClass);
    }
}
