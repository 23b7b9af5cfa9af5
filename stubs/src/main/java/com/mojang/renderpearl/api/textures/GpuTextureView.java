// Stand-in for the renderer's GpuTextureView: a texture to draw into; this stand-in keeps no pixels.
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
}
