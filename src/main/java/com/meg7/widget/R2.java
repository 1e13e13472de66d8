package com.meg7.widget;

public final class R2 {
    public static final class Attr {
        public static final int shape = 2130772074;
        public static final int svg_raw_resource = 2130772075;
    }

    public static final class Drawable {
        public static final int ic_launcher = 2130837624;
    }

    public static final class Id {
        public static final int circle = 2131099674;
        public static final int rectangle = 2131099675;
        public static final int svg = 2131099676;
    }

    public static final class String {
        public static final int app_name = 2131427341;
    }

    public static final class Style {
        public static final int AppBaseTheme = 2131492995;
        public static final int AppTheme = 2131492996;
    }

    /**
     * The index constants point into the CustomShapeImageView array. Index 0 holds the same value
     * as Attr.shape, and index 1 the same as Attr.svg_raw_resource. Reordering the array without
     * updating the indexes would read the wrong attribute.
     */
    public static final class Styleable {
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int[] CustomShapeImageView = new int[]{2130772074, 2130772075};
    }
}
