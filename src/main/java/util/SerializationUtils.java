/*
 * Converts an object to one Base64 line and back using Java object streams; this is the format
 * CacheUtils uses to store objects.
 */
package util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/** 对象与字符串互转：Java 序列化后 Base64。 */
public final class SerializationUtils {

    private SerializationUtils() {
    }

    public static String serialize(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String text) throws StreamCorruptedException, ClassNotFoundException, IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // The cast is unchecked, so a wrong T fails only where the caller uses the result.
            return (T) in.readObject();
        }
    }
}
