// Stand-in for Matisse's thumbnail loader (obfuscated as com.zhihu.matisse.a.a.b; gallery picker, not rebuilt): the stand-in picker lists the images by name and loads no thumbnails.
package com.zhihu.matisse.a.a;

public class b {
}
