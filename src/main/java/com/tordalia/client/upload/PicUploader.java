/*
 * Builds a text header and a body from a file, posts the body as a raw octet-stream and wraps the
 * reply in an Apache HttpResponse. A caller joins buildHeader and readBytes with buildBody and
 * sends the result with post. Read and network failures come back as null.
 */
package com.tordalia.client.upload;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts one file to the upload server: a text header (name: value lines, ending in an empty line)
 * followed by the file's bytes.
 */
public class PicUploader {

	public static String buildHeader(String fileName, String contentType, String userId, String description, long length,
			boolean thumbnail) {
		// Values go in as they are, null as "null"; e.g. a.jpg with length 2048 and no thumbnail
		// gives lines such as "length: 2048" and "thumbnail: false", then the blank line that ends
		// the header.
		return "fileName: " + fileName + "\r\ncontentType: " + contentType + "\r\nuserId: " + userId + "\r\ndescription: "
				+ description + "\r\nlength: " + length + "\r\nthumbnail: " + thumbnail + "\r\n\r\n";
	}

	/** The file's MIME type from its name, image/jpeg when unknown. */
	public static String describeFile(File file) {
		// The type is chosen by extension only, e.g. "x.png" gives image/png.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type == null ? "image/jpeg" : type;
	}

	/** The file's bytes; null when it can't be read. */
	public static byte[] readBytes(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Stops at the end of the stream, where read returns -1.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static byte[] buildBody(String header, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header bytes use the platform's default charset.
		byte[] head = header.getBytes();
		out.write(head, 0, head.length);
		// Null content, as from a failed readBytes, leaves a body holding only the header.
		if (content != null) {
			out.write(content, 0, content.length);
		}
		return out.toByteArray();
	}

	/** The server's answer (status and body); null when the server can't be reached. */
	public static HttpResponse post(String url, byte[] body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// From status 400 on, the body comes from the error stream; with no stream at all the
			// entity is empty.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
			response.setEntity(new ByteArrayEntity(in == null ? new byte[0] : readAll(in)));
			conn.disconnect();
			return response;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
