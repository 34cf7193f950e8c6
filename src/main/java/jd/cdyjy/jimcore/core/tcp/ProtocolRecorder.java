/*
 * Records protocol traffic and exports the local database for debugging. Outbound, inbound and
 * HTTP records go to per-day private files named by the format methods. save appends one line per
 * call while record is true, and read loads a file back as a list of lines. copyDBFile exports the
 * database through SQLCipher to a file on external storage, and copyDBFile2 copies the raw
 * database file byte for byte to the same path. Both report the result with a Toast, so they need
 * a Context that can show one.
 */
package jd.cdyjy.jimcore.core.tcp;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jd.cdyjy.commonlib.JDNDKToolUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.db.DbHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 记录 客户端上行 到 服务器 协议包，和 下行 解包的现场，用于定位分析数据走向问题
 *
 */
public class ProtocolRecorder {

    /**
     * Gates only save; read and the copy methods run regardless of this flag.
     */
    public static boolean record = true;

    public static class ProtocolData implements Serializable {
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("method")
        @Expose
        public String method;
        @SerializedName("requestHeaderSize")
        @Expose
        public int requestHeaderSize;
        @SerializedName("postDateSize")
        @Expose
        public int postDateSize;
        @SerializedName("responseHeaderSize")
        @Expose
        public int responseHeaderSize;
        @SerializedName("responseContentSize")
        @Expose
        public int responseContentSize;
        @SerializedName("http")
        @Expose
        public String http;
    }

    public static String formatUpFileName(String date) {
        return String.format("up_protocol_%s", date);
    }

    public static String formatUpFileName() {
        // All three no-argument variants use this yyyy-MM-dd pattern, which gives one file per day
        // for each kind. The String overloads rebuild the name for a given day so it can be read.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return String.format("up_protocol_%s", date);
    }

    public static String formatDownFileName(String date) {
        return String.format("down_protocol_%s", date);
    }

    public static String formatDownFileName() {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return String.format("down_protocol_%s", date);
    }

    public static String formatHttpFileName() {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return String.format("http_protocol_%s", date);
    }
    public static String formatHttpFileName(String date) {
        return String.format("http_protocol_%s", date);
    }

    public static void save(Context context, String fileName, String protocol) {
        if (record) {
            OutputStream out = null;
            try {
                // MODE_APPEND keeps earlier records in the day's file, and each call adds the text
                // plus a newline, so read later sees one entry per line. Open and write failures
                // are swallowed, so a lost record leaves no trace.
                out = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
                out.write(protocol.getBytes());
                out.write("\n".getBytes());
                out.flush();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
    }

    private static ArrayList<String> stream2StringList(InputStream is) throws IOException {
        ArrayList<String> strList = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        String line = reader.readLine();
        // The size check runs before each add, so at most 1001 lines are returned: after the
        // 1001st add the size is 1001 and the loop stops.
        while (line != null && strList.size() <= 1000) {
            strList.add(line);
            line = reader.readLine();
        }
        return strList;
    }

    public static ArrayList<String> read(Context context, String fileName) {
        // Stays null, not an empty list, when the file is missing or reading fails; an existing
        // empty file gives an empty list.
        ArrayList<String> strList = null;
        InputStream in = null;
        try {
            in = context.openFileInput(fileName);
            strList = stream2StringList(in);
        } catch (FileNotFoundException e) {
            e.toString();
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {

                }
            }
        }
        return strList;
    }


    public static void copyDBFile(Context ctx) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/timline.db";
            File file = new File(path);
            // Any earlier export at this path is removed first, so the attach below starts from a
            // new file rather than opening the old one.
            if (file.exists()) {
                file.delete();
            }
            SQLiteDatabase db = DbHelper.db().getDatabase();
            // The open database is keyed with the key from JDNDKToolUtil. The external file is
            // then attached under the alias timline, sqlcipher_export copies the main database's
            // schema and data into it, and DETACH releases the file. These statements must run in
            // this order.
            db.execSQL("PRAGMA key = '" + JDNDKToolUtil.getTimlineKey() + "'");
            db.execSQL("ATTACH DATABASE '" + path + "' AS timline KEY ''");
            db.rawExecSQL("SELECT sqlcipher_export('timline')");
            db.execSQL("DETACH DATABASE timline");
            Toast.makeText(ctx, "数据库拷贝成功：\n" + path, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.toString();
            // Any failure, including an unwritable external path, ends here and shows the
            // exception text.
            Toast.makeText(ctx, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    public static void copyDBFile2 (Context ctx) {
        try {
            String dbFilePath;
            File dbFile = App.getAppContext().getDatabasePath("timline2.db");
            // Only timline2.db in the app's database directory is copied; if it is missing, the
            // user is told and nothing is deleted.
            if (dbFile != null && dbFile.exists()) {
                dbFilePath = dbFile.getAbsolutePath();
            } else {
                Toast.makeText(ctx, "数据库未创建", Toast.LENGTH_LONG).show();
                return;
            }
            // copy db
            String path = Environment.getExternalStorageDirectory() + "/timline.db";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            if (dbFile.exists()) {
                InputStream is = new FileInputStream(dbFilePath);
                FileOutputStream fos = new FileOutputStream(path);
                // Copies in 1024-byte chunks until read returns -1, writing only len bytes each
                // time so the last partial chunk is not padded.
                byte[] temp = new byte[1024];
                int len = 0;
                while ((len = is.read(temp)) != -1) {
                    fos.write(temp, 0, len);
                }
                is.close();
                fos.close();
            }
            Toast.makeText(ctx, "数据库拷贝成功：\n" + path, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(ctx, "数据库拷贝失败：\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
