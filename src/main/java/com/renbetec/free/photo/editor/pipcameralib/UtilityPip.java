/*
 * Holds the static data for the frame choices as four arrays of matching size: 35 icon drawables,
 * 35 coordinate pairs, 35 mask drawables and 35 shade drawables. Nothing here ties them together
 * at runtime, so their matching order is kept only by editing them side by side.
 */
package com.renbetec.free.photo.editor.pipcameralib;

import com.renbetec.free.photo.editor.R;

public class UtilityPip {

    /**
     * Icon drawables numbered 000 through 034, one per choice; icon i lines up with pair i in pos
     * and with entry i in the mask and shade lists.
     */
    public static final int[] pipRecyclerIdArray = new int[]{
            R.drawable.pip_recylcer_000,
            R.drawable.pip_recylcer_001,
            R.drawable.pip_recylcer_002,
            R.drawable.pip_recylcer_003,
            R.drawable.pip_recylcer_004,
            R.drawable.pip_recylcer_005,
            R.drawable.pip_recylcer_006,
            R.drawable.pip_recylcer_007,
            R.drawable.pip_recylcer_008,
            R.drawable.pip_recylcer_009,
            R.drawable.pip_recylcer_010,
            R.drawable.pip_recylcer_011,
            R.drawable.pip_recylcer_012,
            R.drawable.pip_recylcer_013,
            R.drawable.pip_recylcer_014,
            R.drawable.pip_recylcer_015,
            R.drawable.pip_recylcer_016,
            R.drawable.pip_recylcer_017,
            R.drawable.pip_recylcer_018,
            R.drawable.pip_recylcer_019,
            R.drawable.pip_recylcer_020,
            R.drawable.pip_recylcer_021,
            R.drawable.pip_recylcer_022,
            R.drawable.pip_recylcer_023,
            R.drawable.pip_recylcer_024,
            R.drawable.pip_recylcer_025,
            R.drawable.pip_recylcer_026,
            R.drawable.pip_recylcer_027,
            R.drawable.pip_recylcer_028,
            R.drawable.pip_recylcer_029,
            R.drawable.pip_recylcer_030,
            R.drawable.pip_recylcer_031,
            R.drawable.pip_recylcer_032,
            R.drawable.pip_recylcer_033,
            R.drawable.pip_recylcer_034
    };
    /**
     * Seventy floats laid out as 35 pairs, one line each, so pair i is pos[2 * i] and pos[2 * i +
     * 1]; pair 0 is 223f and 222f, and pair 19 is 11f and 0f. A choice added or removed here must
     * add or remove a whole pair, or every later pair shifts onto the wrong choice.
     */
    public static final float[] pos = new float[]{
            223f, 222f,
            49f, 136f,
            192f, 224f,
            176f, 84f,
            4f, 74f,
            41f, 232f,
            48f, 278f,
            48f, 250f,
            303f, 22f,
            14f, 160f,
            194f, 261f,
            124f, 308f,
            118f, 240f,
            125f, 105f,
            243f, 85f,
            100f, 189f,
            303f, 220f,
            113f, 266f,
            146f, 215f,
            11f, 0f,
            122f, 151f,
            163f, 50f,
            130f, 165f,
            220f, 274f,
            0f, 111f,
            143f, 145f,
            128f, 211f,
            48f, 243f,
            77f, 140f,
            93f, 179f,
            165f, 35f,
            154f, 276f,
            140f, 220f,
            163f, 142f,
            30f, 21f
    };
    /**
     * Mask drawables in the same order as the icons, one per choice; the length must stay equal to
     * the icon array's and to half of pos.
     */
    public static final int[] maskIdList = new int[]{
            R.drawable.mask_bubble,
            R.drawable.mask_beer_mug,
            R.drawable.mask_lens,
            R.drawable.mask_phone_cam,
            R.drawable.mask_one_hand,
            R.drawable.mask_color_bottle,
            R.drawable.mask_fish_bowl,
            R.drawable.mask_water_bottle,
            R.drawable.mask_wine,
            R.drawable.mask_love_potion,
            R.drawable.mask_love_hands,
            R.drawable.mask_red_bottle,
            R.drawable.mask_water_drop,
            R.drawable.mask_macbook,
            R.drawable.mask_makeup_mirror,
            R.drawable.mask_lab,
            R.drawable.mask_milk_bottle,
            R.drawable.mask_oil_lamp,
            R.drawable.mask_glass_water,
            R.drawable.mask_steam_window,
            R.drawable.mask_water_heart,
            R.drawable.mask_dropplet,
            R.drawable.mask_peeling,
            R.drawable.mask_calendar,
            R.drawable.mask_book,
            R.drawable.mask_light_bulb,
            R.drawable.mask_cam_rec,
            R.drawable.mask_car_mirror,
            R.drawable.mask_alarm_clock,
            R.drawable.mask_jar,
            R.drawable.mask_coffee_love,
            R.drawable.mask_big_bottle,
            R.drawable.mask_flame_heart,
            R.drawable.mask_dropplet_trans,
            R.drawable.mask_empty_milk_bottle
    };
    /**
     * Shade drawables, paired index by index with maskIdList, so entry 0 here goes with entry 0
     * there; inserting a choice means the icon, pos, mask and shade arrays all gain an entry at
     * the same index to keep the four in step.
     */
    public static final int[] shadeIdList = new int[]{
            R.drawable.shade_bubble,
            R.drawable.shade_beer_mug,
            R.drawable.shade_lens,
            R.drawable.shade_phone_cam,
            R.drawable.shade_one_hand,
            R.drawable.shade_color_bottle,
            R.drawable.shade_fish_bowl,
            R.drawable.shade_water_bottle,
            R.drawable.shade_wine,
            R.drawable.shade_love_potion,
            R.drawable.shade_love_hands,
            R.drawable.shade_red_bottle,
            R.drawable.shade_water_drop,
            R.drawable.shade_macbook,
            R.drawable.shade_makeup_mirror,
            R.drawable.shade_lab,
            R.drawable.shade_milk_bottle,
            R.drawable.shade_oil_lamp,
            R.drawable.shade_glass_water,
            R.drawable.shade_steam_glass,
            R.drawable.shade_water_heart,
            R.drawable.shade_droplet,
            R.drawable.shade_peeling,
            R.drawable.shade_calendar,
            R.drawable.shade_book,
            R.drawable.shade_light_bulb,
            R.drawable.shade_cam_rec,
            R.drawable.shade_car_mirror,
            R.drawable.shade_alarm_clock,
            R.drawable.shade_jar,
            R.drawable.shade_coffee_love,
            R.drawable.shade_big_bottle,
            R.drawable.shade_flame_heart,
            R.drawable.shade_dropplet_trans,
            R.drawable.shade_empty_milk_bottle6

    };
}
