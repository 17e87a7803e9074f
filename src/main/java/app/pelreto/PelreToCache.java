/*
 * Wraps one named key-value store with get, put, remove and prefix helpers that ignore empty keys.
 * It also keeps a CMS registry list in static memory with a timestamp. Keys written with the
 * prefixed put must be read with the prefixed get, because both prepend the store name. The
 * registry list counts as fresh for ten minutes after setCmsRegistryList stamps it.
 */
package app.pelreto;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.cms.config.entry.CmsRegistryList;
import com.quarinex.component.util.cache.AppKVCache;
import com.quarinex.component.util.cache.AppKVDbEntity;

import java.util.Iterator;
import java.util.List;

public class PelreToCache {
   private static final String cacheName = "kw_cms_config";
   /**
    * 600000 ms is ten minutes; getRegistryCache compares against the same literal rather than this
    * field.
    */
   public static final int expireMillis = 600000;
   /**
    * Starts at zero, so getRegistryCache returns null until setCmsRegistryList is first called.
    */
   public static long registryTime = 0L;
   public static CmsRegistryList registryList;

   public static void clearCache(Context context) {
      AppKVCache.clear(cacheName, false);
   }

   public static String getCache(Context context, String key) {
      return TextUtils.isEmpty(key) ? null : AppKVCache.get(cacheName, key, false);
   }

   public static String getPrefixedCache(Context context, String key) {
      return TextUtils.isEmpty(key) ? null : AppKVCache.get(cacheName, "kw_cms_config" + key, false);
   }

   public static boolean hasCache(Context context, String key) {
      return TextUtils.isEmpty(key) ? false : AppKVCache.contains(cacheName, key, false);
   }

   public static void removeCache(Context context, String key) {
      if (!TextUtils.isEmpty(key)) {
         AppKVCache.remove(cacheName, key, false);
      }

   }

   /**
    * Loads every entry and removes each one whose key starts with the prefix; an empty prefix
    * removes nothing.
    */
   public static void removeCacheByPrefix(Context context, String prefix) {
      if (!TextUtils.isEmpty(prefix)) {
         List<AppKVDbEntity> cacheEntities = AppKVCache.getAll(cacheName, false);
         if (cacheEntities != null && !cacheEntities.isEmpty()) {
            Iterator<AppKVDbEntity> iterator = cacheEntities.iterator();

            while(iterator.hasNext()) {
               AppKVDbEntity appKVDbEntity = iterator.next();
               String cacheKey = appKVDbEntity.getCacheKey();
               if (!TextUtils.isEmpty(cacheKey) && cacheKey.startsWith(prefix)) {
                  AppKVCache.remove(cacheName, cacheKey, false);
               }
            }
         }
      }

   }

   public static void putCache(Context context, String key, String jsonString) {
      if (!TextUtils.isEmpty(key)) {
         AppKVCache.put(cacheName, key, jsonString, false);
      }

   }

   public static CmsRegistryList getRegistryCache() {
      // Example: stamped at t, a call at t + 599999 returns the list, while a call at t + 600000
      // returns null.
      return System.currentTimeMillis() - registryTime < 600000L ? registryList : null;
   }

   public static void putPrefixedCache(Context context, String key, String jsonString) {
      // Guards the value, not the key: an empty jsonString writes nothing, while an empty key
      // stores under the bare store name.
      if (!TextUtils.isEmpty(jsonString)) {
         AppKVCache.put(cacheName, "kw_cms_config" + key, jsonString, false);
      }

   }

   public static void setCmsRegistryList(CmsRegistryList registryList2) {
      registryList = registryList2;
      registryTime = System.currentTimeMillis();
   }
}
