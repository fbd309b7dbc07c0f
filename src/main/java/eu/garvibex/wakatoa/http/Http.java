package eu.garvibex.wakatoa.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class Http {
    /**
     * The whole response body as text. An error status throws IOException, which every caller
     * catches.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
