/*
 * Part of the stand-in web server (stubs/, not the phone application): the contacts backup
 * (Query5.aspx id=contacts), kept per user id in memory.
 *   type=1  stores the user's DATA with its key and save flag (a new backup replaces the old one);
 *           DATA is ContactSyncCanvas's format: a count (6 digits), then per field value
 *           contact(6) field id(6) attributes(6) data type(6) length(6) and that many chars.
 *   type=2  answers "0000011" + the stored DATA. A user with no backup, or a key other than the one
 *           the backup was made with (the data cannot be decrypted), gets the failure answer in the
 *           form ContactSyncCanvas reads: "0000010", one filler character, then the message text.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public final class ContactServices {

    /** One user's backup as uploaded. */
    public static final class Backup {
        public final String data;
        public final String key;
        public final boolean save;
        /** Number of field values in data. */
        public final int count;

        Backup(String data, String key, boolean save, int count) {
            this.data = data;
            this.key = key;
            this.save = save;
            this.count = count;
        }
    }

    /** user id -> backup */
    private final Map<String, Backup> backups = new HashMap<>();

    void register(StandInServer server) {
        server.register("query5.aspx", "contacts", this::contacts);
    }

    /** The backup of a user id, or null. */
    public synchronized Backup backupOf(String userId) {
        return backups.get(userId);
    }

    private synchronized String contacts(StandInServer.Request r) {
        String user = r.get("user");
        if ("1".equals(r.get("type"))) {
            String data = r.get("data");
            int count = countRecords(data);
            if (count < 0) {
                return failure("通讯录数据格式错误。");
            }
            backups.put(user, new Backup(data, r.get("key"), "1".equals(r.get("save")), count));
            return StandInServer.ok(Integer.toString(count));
        }
        Backup b = backups.get(user);
        if (b == null) {
            return failure("您还没有备份通讯录。");
        }
        if (!b.key.equals(r.get("key"))) {
            return failure("密钥不正确，无法解密通讯录。");
        }
        return "0000011" + b.data;
    }

    /** The failure answer ContactSyncCanvas reads: status, one filler character, the text. */
    private static String failure(String message) {
        return "0000010" + " " + message;
    }

    /** Number of records in DATA, or -1 when it does not follow the format. */
    static int countRecords(String data) {
        try {
            int n = Integer.parseInt(data.substring(0, 6));
            int pos = 6;
            for (int i = 0; i < n; i++) {
                for (int k = 0; k < 4; k++) {
                    Integer.parseInt(data.substring(pos, pos + 6));
                    pos += 6;
                }
                pos += 6 + Integer.parseInt(data.substring(pos, pos + 6));
            }
            return pos == data.length() ? n : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
