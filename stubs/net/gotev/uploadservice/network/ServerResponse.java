// Stand-in for net.gotev.uploadservice.network.ServerResponse of gotev android-upload-service
// (not obtainable here): status code and body of the server's reply to an upload.
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

public final class ServerResponse {

	private final int code;
	private final byte[] body;

	public ServerResponse(int code, byte[] body) {
		this.code = code;
		this.body = body == null ? new byte[0] : body;
	}

	public int getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}

	public String getBodyString() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
