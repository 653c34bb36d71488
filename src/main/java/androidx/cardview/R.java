package androidx.cardview;

public final class R {

    public static final class attr {

        public static final int cardBackgroundColor = 2130968795;
        public static final int cardCornerRadius = 2130968796;
        public static final int cardElevation = 2130968797;
        public static final int cardMaxElevation = 2130968799;
        public static final int cardPreventCornerOverlap = 2130968800;
        public static final int cardUseCompatPadding = 2130968801;
        public static final int cardViewStyle = 2130968802;
        public static final int contentPadding = 2130968978;
        public static final int contentPaddingBottom = 2130968979;
        public static final int contentPaddingLeft = 2130968981;
        public static final int contentPaddingRight = 2130968982;
        public static final int contentPaddingTop = 2130968984;
        private attr() {
        }
    }

    public static final class color {

        public static final int cardview_dark_background = 2131099831;
        public static final int cardview_light_background = 2131099832;
        public static final int cardview_shadow_end_color = 2131099833;
        public static final int cardview_shadow_start_color = 2131099834;
        private color() {
        }
    }

    public static final class dimen {

        public static final int cardview_compat_inset_shadow = 2131165344;
        public static final int cardview_default_elevation = 2131165345;
        public static final int cardview_default_radius = 2131165346;
        private dimen() {
        }
    }

    public static final class style {

        public static final int Base_CardView = 2132148278;
        public static final int CardView = 2132148559;
        public static final int CardView_Dark = 2132148560;
        public static final int CardView_Light = 2132148561;
        private style() {
        }
    }

    public static final class styleable {

        public static final int CardView[] = {
            16843071, 16843072, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800,
            2130968801, 2130968978, 2130968979, 2130968981, 2130968982, 2130968984
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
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
        private styleable() {
        }
    }

    private R() {
    }
}
