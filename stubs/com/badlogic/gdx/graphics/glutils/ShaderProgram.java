// Stand-in for libGDX ShaderProgram under its real name.
package com.badlogic.gdx.graphics.glutils;

public class ShaderProgram extends q {
	public ShaderProgram(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/**
	 * Ignored, even for names libGDX would reject.
	 */
	public void setUniformf(String name, float value) {
	}

	public void setUniformf(String name, float value1, float value2) {
	}
}
