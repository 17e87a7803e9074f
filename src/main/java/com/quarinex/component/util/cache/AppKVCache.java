/*
 * Each call first resolves an account string and hands it, with the file name and key, to
 * KvCacheHelper. So one key can hold separate values for each account and for no account. contains
 * does a full read and tests for null, and clear lists the entries through getAll and then deletes
 * them one at a time.
 */
package com.quarinex.component.util.cache;

import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.ComponentHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Text values kept in the key-value cache database under a file name. With bindAccount the value
 * belongs to the logged-in account (its uid), otherwise to no account ("").
 */
public class AppKVCache {

    private static String account(boolean bindAccount) {
        if (!bindAccount) {
            return "";
        }
        AuthAccount authAccount = ComponentHub.getInstance().getAuthAccount();
        String uid = authAccount == null ? null : authAccount.getUid();
        // A bound call with no logged-in account, or with a null uid, falls back to "", the same
        // slot that unbound values use.
        return uid == null ? "" : uid;
    }

    public static boolean put(String fileName, String key, String value, boolean bindAccount) {
        return KvCacheHelper.INSTANCE.insertValue(fileName, key, value, account(bindAccount));
    }

    public static String get(String fileName, String key, boolean bindAccount) {
        return KvCacheHelper.INSTANCE.getValue(fileName, key, null, account(bindAccount));
    }

    public static boolean contains(String fileName, String key, boolean bindAccount) {
        return get(fileName, key, bindAccount) != null;
    }

    public static boolean remove(String fileName, String key, boolean bindAccount) {
        return KvCacheHelper.INSTANCE.deleteValue(fileName, key, account(bindAccount));
    }

    public static List<AppKVDbEntity> getAll(String fileName, boolean bindAccount) {
        List<AppKVDbEntity> entities = bindAccount
                ? KvCacheHelper.INSTANCE.getEntities(fileName, account(true))
                : KvCacheHelper.INSTANCE.getAllEntities(fileName);
        return entities == null ? new ArrayList<AppKVDbEntity>() : entities;
    }

    /** Removes every value of the file (of the account, with bindAccount). */
    public static void clear(String fileName, boolean bindAccount) {
        for (AppKVDbEntity entity : getAll(fileName, bindAccount)) {
            // Each delete uses the entity's own account, with null read as "", so it targets the
            // row getAll returned rather than a row under the caller's account.
            KvCacheHelper.INSTANCE.deleteValue(fileName, entity.getCacheKey(),
                    entity.getCacheAccount() == null ? "" : entity.getCacheAccount());
        }
    }
}
