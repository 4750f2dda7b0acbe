package com.syvitix.ControlUtil;

public final class R {
	public static final class attr {
        public static final int ptrAdapterViewBackground = 0x7f0100da;
        public static final int ptrAnimationStyle = 0x7f0100d6;
        public static final int ptrDrawable = 0x7f0100d0;
        public static final int ptrDrawableBottom = 0x7f0100dc;
        public static final int ptrDrawableEnd = 0x7f0100d2;
        public static final int ptrDrawableStart = 0x7f0100d1;
        public static final int ptrDrawableTop = 0x7f0100db;
		public static final int ptrHeaderBackground = 0x7f0100cb;
		public static final int ptrHeaderSubTextColor = 0x7f0100cd;
		public static final int ptrHeaderTextAppearance = 0x7f0100d4;
        public static final int ptrHeaderTextColor = 0x7f0100cc;
        public static final int ptrListViewExtrasEnabled = 0x7f0100d8;
        public static final int ptrMode = 0x7f0100ce;
		public static final int ptrOverScroll = 0x7f0100d3;
        public static final int ptrRefreshableViewBackground = 0x7f0100ca;
		public static final int ptrRotateDrawableWhilePulling = 0x7f0100d9;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f0100d7;
		public static final int ptrShowIndicator = 0x7f0100cf;
		public static final int ptrSubHeaderTextAppearance = 0x7f0100d5;
    }
	public static final class drawable {
		public static final int default_ptr_flip=0x7f020072;
		public static final int default_ptr_rotate=0x7f020073;
		public static final int indicator_arrow=0x7f02008f;
		public static final int indicator_bg_bottom=0x7f020090;
		public static final int indicator_bg_top=0x7f020091;
		public static final int progress_1=0x7f02009d;
		public static final int progress_2=0x7f02009e;
		public static final int progress_3=0x7f02009f;
		public static final int progress_4=0x7f0200a0;
		public static final int progress_5=0x7f0200a1;
		public static final int progress_6=0x7f0200a2;
		public static final int progress_7=0x7f0200a3;
		public static final int progress_8=0x7f0200a4;
	}
	public static final class layout {
		public static final int customprogressdialog=0x7f03001f;
		public static final int menuitem=0x7f03003c;
		public static final int pull_to_refresh_header_horizontal=0x7f030045;
		public static final int pull_to_refresh_header_vertical=0x7f030046;
	}
	public static final class string {
		public static final int app_name=0x7f06001d;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f060017;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060018;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f060019;
		public static final int pull_to_refresh_pull_label=0x7f060014;
		public static final int pull_to_refresh_refreshing_label=0x7f060015;
		public static final int pull_to_refresh_release_label=0x7f060016;
	}
	public static final class style {
        public static final int CustomDialog = 0x7f0900bd;
		public static final int CustomProgressDialog=0x7f0900bf;
	}
	public static final class styleable {
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] PullToRefresh = { 0x7f0100ca, 0x7f0100cb,
                0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0,
                0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5,
                0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da,
                0x7f0100db, 0x7f0100dc };
	}
	public static final class anim {
		public static final int progress_round=0x7f04001a;
		public static final int slide_in_from_bottom=0x7f040021;
		public static final int slide_in_from_top=0x7f040022;
		public static final int slide_out_to_bottom=0x7f040023;
		public static final int slide_out_to_top=0x7f040024;
		public static final int tdx_vcertical_in;
		public static final int tdx_vcertical_out;

		static {
			tdx_vcertical_in=0x7f040025;
			tdx_vcertical_out=0x7f040026;
		}
	}
	public static final class dimen {
		public static final int header_footer_left_right_padding=0x7f080058;
		public static final int header_footer_top_bottom_padding=0x7f080059;
		public static final int indicator_corner_radius=0x7f08005d;
		public static final int indicator_internal_padding=0x7f08005e;
		public static final int indicator_right_padding=0x7f08005f;
	}
	public static final class id {
		public static final int both=0x7f0d003f;
		public static final int disabled=0x7f0d0040;
		public static final int flip=0x7f0d0046;
		public static final int loadingImageView=0x7f0d008d;
		public static final int manualOnly=0x7f0d0041;
		public static final int pullDownFromTop=0x7f0d0042;
		public static final int pullFromEnd=0x7f0d0043;
		public static final int pullFromStart=0x7f0d0044;
		public static final int pullUpFromBottom=0x7f0d0045;
		public static final int rotate=0x7f0d0047;
		public static final int webview=0x7f0d0021;
        public static final int gridview=0x7f0d000d;
		public static final int scrollview=0x7f0d0018;
		public static final int pull_to_refresh_text=0x7f0d00e1;
		public static final int pull_to_refresh_sub_text=0x7f0d00e2;
		public static final int pull_to_refresh_image=0x7f0d00df;
		public static final int pull_to_refresh_progress=0x7f0d00e0;
		public static final int id_tv_loadingmsg=0x7f0d008e;
		public static final int SpaceText=0x7f0d00d0;
		public static final int ItemImage=0x7f0d00d1;
		public static final int ItemText=0x7f0d00d2;
		public static final int loopviewpager_createposition;
		public static final int fl_inner=0x7f0d00de;
		public static final int loopviewpager_destroyposition;

		static {
			loopviewpager_createposition=0x7f0d0011;
			loopviewpager_destroyposition=0x7f0d0012;
		}
    }
}
