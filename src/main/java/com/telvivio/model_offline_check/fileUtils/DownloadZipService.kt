package com.telvivio.model_offline_check.fileUtils

import android.app.Service
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telvivio.model_offline_check.dao.DaoMaster
import com.telvivio.model_offline_check.dao.DaoSession
import okhttp3.OkHttpClient
import okhttp3.Request
import offlinedata.AppConfigStore
import org.greenrobot.greendao.AbstractDao
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Bound service that downloads a plan's data package (extra "zipurl") and unpacks it into the
 * local data package database of the current flow ([AppConfigStore.getDatabasePath]).
 *
 * The package is a zip with one entry per table: "<TABLENAME>.json" holding a JSON array of rows
 * (field names of the entity, e.g. GOODS_DETAILS_MODEL.json for GoodsDetailsModel), and
 * "SYS_PARAM.json" holding the plan's system parameters as one JSON object. When the package is
 * in the database, [updateProgressListner] is called with (tables written, tables in package).
 */
class DownloadZipService : Service() {

    inner class LocalBinder : Binder() {
        val service: DownloadZipService
            get() = this@DownloadZipService
    }

    private val binder = LocalBinder()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var finished: Pair<Int, Int>? = null

    /** Called on the main thread once the package is unpacked (also when set after that). */
    var updateProgressListner: ((Int, Int) -> Unit)? = null
        set(value) {
            field = value
            finished?.let { value?.invoke(it.first, it.second) }
        }

    override fun onBind(intent: Intent): IBinder {
        val url = intent.getStringExtra("zipurl")
        if (url != null) {
            Thread { download(url) }.start()
        }
        return binder
    }

    private fun download(url: String) {
        try {
            val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + url)
                response.body!!.bytes()
            }
            val tables = unpack(bytes, File(AppConfigStore.getDatabasePath()))
            mainHandler.post {
                AppConfigStore.getInstance().clearCache()
                finished = Pair(tables, tables)
                updateProgressListner?.invoke(tables, tables)
            }
        } catch (e: Exception) {
            mainHandler.post { ToastUtils.showShort("数据包下载失败:" + e.message) }
        }
    }

    companion object {
        private const val SUFFIX = ".json"

        /** Writes the zip's tables into a new database file; returns the number of tables written. */
        @JvmStatic
        fun unpack(zip: ByteArray, dbFile: File): Int {
            val entries = LinkedHashMap<String, String>()
            ZipInputStream(zip.inputStream()).use { zin ->
                var entry = zin.nextEntry
                while (entry != null) {
                    if (!entry.isDirectory && entry.name.endsWith(SUFFIX)) {
                        val out = ByteArrayOutputStream()
                        zin.copyTo(out)
                        entries[File(entry.name).name.removeSuffix(SUFFIX)] = out.toString("UTF-8")
                    }
                    entry = zin.nextEntry
                }
            }
            AppConfigStore.getInstance().close()
            dbFile.parentFile?.mkdirs()
            if (dbFile.exists()) dbFile.delete()
            val db = SQLiteDatabase.openOrCreateDatabase(dbFile, null)
            var written = 0
            try {
                db.beginTransaction()
                DaoMaster.createAllTables(org.greenrobot.greendao.database.StandardDatabase(db), true)
                db.execSQL("CREATE TABLE IF NOT EXISTS " + AppConfigStore.SYS_PARAM_TABLE + " (PARAM_CODE TEXT PRIMARY KEY, PARAM_VALUE TEXT)")
                val session: DaoSession = DaoMaster(db).newSession()
                val gson = Gson()
                for ((table, json) in entries) {
                    if (table == AppConfigStore.SYS_PARAM_TABLE) {
                        val params: JsonObject = JsonParser.parseString(json).asJsonObject
                        for ((code, value) in params.entrySet()) {
                            db.execSQL(
                                "INSERT OR REPLACE INTO " + AppConfigStore.SYS_PARAM_TABLE + " (PARAM_CODE, PARAM_VALUE) VALUES (?, ?)",
                                arrayOf<Any?>(code, if (value.isJsonNull) null else value.asString)
                            )
                        }
                        written++
                        continue
                    }
                    val dao = session.allDaos.firstOrNull { it.tablename == table } ?: continue
                    @Suppress("UNCHECKED_CAST")
                    val typed = dao as AbstractDao<Any, *>
                    val rows = JsonParser.parseString(json).asJsonArray.map { gson.fromJson(it, dao.entityClass() as Class<Any>) }
                    typed.insertInTx(rows)
                    written++
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                db.close()
            }
            return written
        }

        private fun AbstractDao<*, *>.entityClass(): Class<*> =
            (javaClass.genericSuperclass as java.lang.reflect.ParameterizedType).actualTypeArguments[0] as Class<*>
    }
}
