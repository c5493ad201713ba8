package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int CardView[] = {
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                attr.cardBackgroundColor,
                attr.cardCornerRadius,
                attr.cardElevation,
                attr.cardMaxElevation,
                attr.cardPreventCornerOverlap,
                attr.cardUseCompatPadding,
                attr.contentPadding,
                attr.contentPaddingBottom,
                attr.contentPaddingLeft,
                attr.contentPaddingRight,
                attr.contentPaddingTop
        };

        public static final int CardView_android_minWidth = 0;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }

    public static final class style {

        private style() {
        }

        public static final int Base_CardView = 0x7f0f000b;

        public static final int CardView = 0x7f0f00a3;

        public static final int CardView_Dark = 0x7f0f00a4;

        public static final int CardView_Light = 0x7f0f00a5;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f05005a;

        public static final int cardview_default_elevation = 0x7f05005b;

        public static final int cardview_default_radius = 0x7f05005c;
    }

    public static final class color {

        private color() {
        }

        public static final int cardview_dark_background = 0x7f04017a;

        public static final int cardview_light_background = 0x7f04017b;

        public static final int cardview_shadow_end_color = 0x7f04017c;

        public static final int cardview_shadow_start_color = 0x7f04017d;
    }

    public static final class attr {

        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f020052;

        public static final int cardCornerRadius = 0x7f020053;

        public static final int cardElevation = 0x7f020054;

        public static final int cardMaxElevation = 0x7f020055;

        public static final int cardPreventCornerOverlap = 0x7f020056;

        public static final int cardUseCompatPadding = 0x7f020057;

        public static final int cardViewStyle = 0x7f020058;

        public static final int contentPadding = 0x7f020078;

        public static final int contentPaddingBottom = 0x7f020079;

        public static final int contentPaddingLeft = 0x7f02007a;

        public static final int contentPaddingRight = 0x7f02007b;

        public static final int contentPaddingTop = 0x7f02007c;
    }
}
