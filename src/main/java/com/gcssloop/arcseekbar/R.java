package com.gcssloop.arcseekbar;

public final class R {
	private R() {}

	public static final class array {
		public static final int arc_colors_default = 0x7f030001;

		private array() {}
	}

	public static final class attr {
		public static final int arc_border_color = 0x7f040030;
		public static final int arc_border_width = 0x7f040031;
		public static final int arc_colors = 0x7f040032;
		public static final int arc_max = 0x7f040033;
		public static final int arc_min = 0x7f040034;
		public static final int arc_open_angle = 0x7f040035;
		public static final int arc_progress = 0x7f040036;
		public static final int arc_rotate_angle = 0x7f040037;
		public static final int arc_shadow_radius = 0x7f040038;
		public static final int arc_thumb_color = 0x7f040039;
		public static final int arc_thumb_mode = 0x7f04003a;
		public static final int arc_thumb_radius = 0x7f04003b;
		public static final int arc_thumb_shadow_color = 0x7f04003c;
		public static final int arc_thumb_shadow_radius = 0x7f04003d;
		public static final int arc_thumb_width = 0x7f04003e;
		public static final int arc_width = 0x7f04003f;

		private attr() {}
	}

	public static final class id {
		public static final int FILL = 0x7f090004;
		public static final int FILL_STROKE = 0x7f090005;
		public static final int STROKE = 0x7f090010;

		private id() {}
	}

	public static final class styleable {
		public static final int[] ArcSeekBar;
		public static final int ArcSeekBar_arc_border_color = 0;
		public static final int ArcSeekBar_arc_border_width = 1;
		public static final int ArcSeekBar_arc_colors = 2;
		public static final int ArcSeekBar_arc_max = 3;
		public static final int ArcSeekBar_arc_min = 4;
		public static final int ArcSeekBar_arc_open_angle = 5;
		public static final int ArcSeekBar_arc_progress = 6;
		public static final int ArcSeekBar_arc_rotate_angle = 7;
		public static final int ArcSeekBar_arc_shadow_radius = 8;
		public static final int ArcSeekBar_arc_thumb_color = 9;
		public static final int ArcSeekBar_arc_thumb_mode = 10;
		public static final int ArcSeekBar_arc_thumb_radius = 11;
		public static final int ArcSeekBar_arc_thumb_shadow_color = 12;
		public static final int ArcSeekBar_arc_thumb_shadow_radius = 13;
		public static final int ArcSeekBar_arc_thumb_width = 14;
		public static final int ArcSeekBar_arc_width = 15;

		static {
			ArcSeekBar = new int[]{
			0x7f040030, 0x7f040031, 0x7f040032, 0x7f040033, 0x7f040034, 0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f04003d, 0x7f04003e, 0x7f04003f
			};
		}

		private styleable() {}
	}
}
