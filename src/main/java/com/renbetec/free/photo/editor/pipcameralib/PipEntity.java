/*
 * Groups the two float offsets and three int ids of one choice; RecycleAdapter shows iconId as
 * each row's image resource.
 */
package com.renbetec.free.photo.editor.pipcameralib;

public class PipEntity {
    float dx;
    float dy;
    int maskId;
    int shadeId;
    int iconId;

    public PipEntity(float dx, float dy, int maskId, int shadeId, int iconId) {
        this.dx = dx;
        this.dy = dy;
        this.maskId = maskId;
        this.shadeId = shadeId;
        this.iconId = iconId;
    }
}
