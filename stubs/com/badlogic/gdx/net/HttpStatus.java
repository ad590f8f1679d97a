// Stand-in for libGDX HttpStatus.
package com.badlogic.gdx.net;

public class HttpStatus {
	final int code;
	public HttpStatus(int code) { this.code = code; }
	public int getStatusCode() { return code; }
}
