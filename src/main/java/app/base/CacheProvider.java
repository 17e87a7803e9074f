/*
 * An interceptor provider that also exposes a string-keyed map of cached values and an integer
 * page type.
 */
package app.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.quarinex.component.interceptor.Interceptor.InterceptorProvider;

public interface CacheProvider extends InterceptorProvider {

    @NotNull Map<String, Object> provideCache();

    int getPageType();
}
