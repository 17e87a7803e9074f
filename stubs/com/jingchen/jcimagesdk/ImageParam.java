// Stand-in for the JC image SDK's result type (com.jingchen.jcimagesdk.ImageParam): an image
// of width x height with its data.
package com.jingchen.jcimagesdk;

public class ImageParam {
    public int width;
    public int height;
    public byte[] data;
}
