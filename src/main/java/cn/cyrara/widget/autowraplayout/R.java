package cn.cyrara.widget.autowraplayout;

public final class R {

    public static final class attr {
        public static final int autowrap_gridCellGravity = 2130968651;
        public static final int autowrap_gridCellHeight = 2130968652;
        public static final int autowrap_gridCellWidth = 2130968653;
        public static final int autowrap_gridLineColor = 2130968654;
        public static final int autowrap_gridLineWidth = 2130968655;
        public static final int autowrap_stickFirst = 2130968656;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] AutoWrapGridLayout = {R.attr.autowrap_gridCellGravity, R.attr.autowrap_gridCellHeight, R.attr.autowrap_gridCellWidth, R.attr.autowrap_gridLineColor, R.attr.autowrap_gridLineWidth, R.attr.autowrap_stickFirst};
        public static final int AutoWrapGridLayout_autowrap_gridCellGravity = 0;
        public static final int AutoWrapGridLayout_autowrap_gridCellHeight = 1;
        public static final int AutoWrapGridLayout_autowrap_gridCellWidth = 2;
        public static final int AutoWrapGridLayout_autowrap_gridLineColor = 3;
        public static final int AutoWrapGridLayout_autowrap_gridLineWidth = 4;
        public static final int AutoWrapGridLayout_autowrap_stickFirst = 5;

        private styleable() {
        }
    }

    private R() {
    }
}
