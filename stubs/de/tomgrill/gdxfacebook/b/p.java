// Stand-in for gdx-facebook's Result (obfuscated as de.tomgrill.gdxfacebook.b.p; Facebook sign-in, not rebuilt): what a successful call answers.
package de.tomgrill.gdxfacebook.b;

public class p {
}
