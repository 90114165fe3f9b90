/*
 * Downloads an HTTP resource into memory and returns it decoded as UTF-8 text, or "" when anything
 * fails. The connection, the stream and the last body bytes live in static fields, so every call
 * shares them. Failures are passed to the caller's listener according to the exception type.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class HttpFetcher {
    private static byte[] data = new byte[0];
    private static InputStream stream;
    private static HttpConnection connection;

    static {
        stream = null;
        connection = null;
    }

    public static String fetchText(String url, ConnectionListener listener) {
        String result = "";
        try {
            connection = (HttpConnection) Connector.open(url);
            stream = ((InputConnection) connection).openInputStream();

            long contentLength = ((ContentConnection) connection).getLength();

            // A negative length means the server sent none, so the loop reads until the stream
            // ends instead.
            if (contentLength < 0L) {
                contentLength = Long.MAX_VALUE; // no length given: read to the end of the stream
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            long remaining = contentLength;
            // The loop reads at most 1024 bytes per call and never more than remain. For a length
            // of 2500 it asks for 1024, 1024 and then 452 bytes, assuming each read returns a full
            // chunk.
            while (remaining > 0L) {
                int chunk = remaining < buffer.length ? (int) remaining : buffer.length;
                int read = stream.read(buffer, 0, chunk);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                remaining -= read;
            }
            data = out.toByteArray();

            try {
                result = new String(data, "UTF-8");
            } catch (Exception ignored) {
                result = "";
            }
        } catch (SecurityException e) {
            listener.reset();
        } catch (ConnectionNotFoundException e) {
            listener.setState(2);
        } catch (Exception e) {
            listener.addListener(listener);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
                return result;
            }
        }

        return result;
    }
}
