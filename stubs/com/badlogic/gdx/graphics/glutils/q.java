// Stand-in for libGDX ShaderProgram (obfuscated name): there is no GL, so it compiles nothing and its uniforms go nowhere.
package com.badlogic.gdx.graphics.glutils;

public class q {
	public q(String vertexShader, String fragmentShader) {
	}

	/** getUniformLocation */
	public int a(String name) {
		// Always 0, where libGDX gives -1 for an unknown uniform.
		return 0;
	}

	/** setUniformf */
	public void a(String name, float value) {
	}

	/** bind */
	public void d() {
	}
}
