/*
 * Guesses a file's format from its first bytes rather than its name, matching their hex text
 * against a fixed table of known prefixes.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public final class FileTypeHelper {
    public final Context context;

    public FileTypeHelper(Context context) {
        this.context = context;
    }

    // the extension that the file's first bytes tell, "" when they tell none
    public static String detectExtension(File file) {
        byte[] head = new byte[8];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // A file shorter than eight bytes leaves the rest of head at zero. It still
                // matches when the part that was read holds a whole signature.
                in.read(head);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
        String hex = "";
        for (byte b : head) {
            // Each byte becomes two lowercase hex digits, so the eight bytes give sixteen
            // characters to test by prefix.
            hex += String.format("%02x", b);
        }
        String[][] signatures = {{"89504e47", "png"}, {"ffd8ff", "jpg"}, {"47494638", "gif"},
                {"25504446", "pdf"}, {"504b0304", "zip"}, {"52494646", "webp"}};
        for (String[] signature : signatures) {
            // The first matching entry in table order wins; a file that matches none gives "".
            if (hex.startsWith(signature[0])) {
                return signature[1];
            }
        }
        return "";
    }
}
