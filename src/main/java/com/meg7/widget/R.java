package com.meg7.widget;

public final class R {
    public static final class attr {
        public static final int shape = 2130772074;
        public static final int svg_raw_resource = 2130772075;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837624;
    }

    public static final class id {
        public static final int circle = 2131099674;
        public static final int rectangle = 2131099675;
        public static final int svg = 2131099676;
    }

    public static final class string {
        public static final int app_name = 2131427341;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492995;
        public static final int AppTheme = 2131492996;
    }

    /**
     * The index constants point into the CustomShapeImageView array. Reordering the array without
     * updating the indexes would read the wrong attribute.
     */
    public static final class styleable {
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int[] CustomShapeImageView = new int[]{attr.shape, attr.svg_raw_resource};
    }
}
